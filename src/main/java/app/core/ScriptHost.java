package app.core;

import java.util.Vector;

/**
 * The caller's side of ScriptInterpreter. Names the script does not define are read, called and
 * set here; the interpreter running at the moment (a function's own one during its call) is kept
 * for host callbacks.
 */
abstract class ScriptHost {

    private static ScriptInterpreter engine;

    static ScriptInterpreter getEngine() {
        return engine;
    }

    void setEngine(final ScriptInterpreter interpreter) {
        engine = interpreter;
    }

    /** Reads name, or name[arg] when arg is not null. */
    abstract Object callWithArg(String name, Object arg) throws Exception;

    /** Calls the host function name with the script's arguments. */
    abstract Object callWithArgs(String name, Vector<?> args) throws Exception;

    /** Sets name, or name[arg] when arg is not null, to value. */
    abstract void setWithArgs(String name, Object arg, Object value) throws Exception;
}
