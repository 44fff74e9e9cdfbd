package app.core;

/**
 * Stand-in for the interpreter's hidden string table (its messages and type names). This build
 * does not hold that text, so each index answers a placeholder that names it; whatever needs the
 * real text, such as Class.forName on a type name, takes the interpreter's own error path.
 */
final class StringTable {

    private StringTable() {
    }

    static String getString(final int index) {
        return "<string " + index + ">";
    }
}
