package app.core;

/**
 * The script's lines and the index of the current one. A line outside the script is null, which
 * the tokenizer reads as the end of input.
 */
final class LineBuffer {

    private final String[] lines;

    private int index;

    LineBuffer(final String text) {
        lines = text.split("\r?\n", -1);
    }

    String current() {
        return lineAt(index);
    }

    int getIndex() {
        return index;
    }

    void setIndex(final int newIndex) {
        index = newIndex;
    }

    String lineAt(final int lineIndex) {
        return (lineIndex >= 0 && lineIndex < lines.length) ? lines[lineIndex] : null;
    }

    int size() {
        return lines.length;
    }
}
