package app.core;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A function recorded by functionDefinition: the header line, the line of its closing keyword,
 * the parameter names in order and a default value per name.
 */
final class FunctionInfo {

    int headerLine;

    int endLine;

    final Vector<String> paramNames = new Vector<String>();

    final Hashtable<String, Object> paramDefaults = new Hashtable<String, Object>();

    /** The defining interpreter is handed in; nothing reads it back. */
    FunctionInfo(final ScriptInterpreter owner) {
    }
}
