package app.core;

/**
 * Thrown by break and continue (raiseBreak) and caught by whileStatement, which reads which of
 * the two it was from the interpreter.
 */
final class BreakException extends Exception {

    BreakException(final ScriptInterpreter interpreter) {
    }
}
