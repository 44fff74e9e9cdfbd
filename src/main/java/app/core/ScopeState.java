package app.core;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A function recorded by functionDefinition: the header line (count), the line of its closing
 * keyword (index), the parameter names in order (items) and a default value per name (table).
 */
final class ScopeState {

    int count;

    int index;

    final Vector<String> items = new Vector<String>();

    final Hashtable<String, Object> table = new Hashtable<String, Object>();

    /** The defining interpreter is handed in; nothing reads it back. */
    ScopeState(final ScriptInterpreter owner) {
    }
}
