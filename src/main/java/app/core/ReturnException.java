package app.core;

/**
 * Thrown by a return statement after the interpreter has stored the value; runBlock catches it
 * and answers that value.
 */
final class ReturnException extends Exception {

    ReturnException(final ScriptInterpreter interpreter) {
    }
}
