package app.core;

/**
 * Reads one script line into tokens. tokenType is the code the interpreter switches on and
 * tokenValue the token's text, or for a literal its value in the literal's class. A name followed
 * by ( is a call (9600), by [ an invoke (9650); a # outside a string starts a comment; the end of
 * the line is 9300 and a null line, past the script, is 9200. Other characters, such as ( ) , [ ],
 * are their own character code.
 */
final class Tokenizer {

    private static final String[] WORDS = { "if", "then", "else", "elseif", "endif", "function",
            "endfunction", "while", "endwhile", "break", "continue", "return", "int", "byte",
            "boolean", "string", "short", "long", "double", "float", "char", "object" };

    private static final int[] WORD_TYPES = { 9700, 9875, 9850, 9876, 9800, 9900, 10000, 10100,
            10200, 10110, 10120, 10450, 10300, 10310, 10320, 10400, 10410, 10420, 10425, 10426,
            10427, 10430 };

    // Longer operators come first, so >>> is not read as >> and >.
    private static final String[] OPERATORS = { ">>>", "<<", ">>", "<=", ">=", "==", "!=", "&&",
            "||", "+", "-", "*", "/", "%", "<", ">", "!", "=", "&", "|", "^", "~" };

    private static final int[] OPERATOR_TYPES = { 12600, 12400, 12500, 11700, 11600, 11100, 11200,
            10900, 11000, 10500, 10600, 10700, 10800, 10850, 11500, 11300, 11800, 11900, 12000,
            12100, 12200, 12300 };

    int tokenType;

    Object tokenValue;

    private String line;

    private int pos;

    private boolean pushedBack;

    Tokenizer(final String input) {
        setInput(input);
    }

    /** Starts over on input; the first token comes with the next call to next. */
    void setInput(final String input) {
        line = input;
        pos = 0;
        pushedBack = false;
    }

    /** The next call to next leaves the current token in place. */
    void pushBack() {
        pushedBack = true;
    }

    void next() {
        if (pushedBack) {
            pushedBack = false;
            return;
        }
        if (line == null) {
            set(9200, null);
            return;
        }
        while (pos < line.length() && Character.isWhitespace(line.charAt(pos)))
            pos++;
        if (pos >= line.length() || line.charAt(pos) == '#') {
            pos = line.length();
            set(9300, null);
            return;
        }
        final int start = pos;
        final char c = line.charAt(pos);
        if (Character.isJavaIdentifierStart(c)) {
            while (pos < line.length() && Character.isJavaIdentifierPart(line.charAt(pos)))
                pos++;
            readWord(line.substring(start, pos));
        } else if (Character.isDigit(c)) {
            while (pos < line.length() && (Character.isDigit(line.charAt(pos)) || line.charAt(pos) == '.'))
                pos++;
            readNumber(line.substring(start, pos));
        } else if (c == '"' || c == '\'') {
            final StringBuilder text = new StringBuilder();
            for (pos++; pos < line.length() && line.charAt(pos) != c; pos++) {
                // a backslash takes the next character as it is
                if (line.charAt(pos) == '\\' && pos + 1 < line.length())
                    pos++;
                text.append(line.charAt(pos));
            }
            pos++;
            if (c == '"')
                set(9500, text.toString());
            else
                set(9170, Character.valueOf(text.charAt(0)));
        } else {
            for (int i = 0; i < OPERATORS.length; i++) {
                if (line.startsWith(OPERATORS[i], pos)) {
                    pos += OPERATORS[i].length();
                    set(OPERATOR_TYPES[i], OPERATORS[i]);
                    return;
                }
            }
            pos++;
            set(c, String.valueOf(c));
        }
    }

    private void readWord(final String word) {
        if (word.equals("true") || word.equals("false")) {
            set(9120, Boolean.valueOf(word));
            return;
        }
        if (word.equals("null")) {
            set(9125, null);
            return;
        }
        for (int i = 0; i < WORDS.length; i++) {
            if (WORDS[i].equals(word)) {
                set(WORD_TYPES[i], word);
                return;
            }
        }
        int after = pos;
        while (after < line.length() && Character.isWhitespace(line.charAt(after)))
            after++;
        final char following = (after < line.length()) ? line.charAt(after) : ' ';
        set(following == '(' ? 9600 : following == '[' ? 9650 : 9000, word);
    }

    /** A suffix L, F, D, B or S gives long, float, double, byte or short; else a dot gives double. */
    private void readNumber(final String digits) {
        final char suffix = (pos < line.length()) ? Character.toUpperCase(line.charAt(pos)) : ' ';
        if ("LFDBS".indexOf(suffix) >= 0)
            pos++;
        switch (suffix) {
            case 'L': set(9140, Long.valueOf(digits)); break;
            case 'F': set(9160, Float.valueOf(digits)); break;
            case 'D': set(9150, Double.valueOf(digits)); break;
            case 'B': set(9110, Byte.valueOf(digits)); break;
            case 'S': set(9130, Short.valueOf(digits)); break;
            default:
                if (digits.indexOf('.') >= 0)
                    set(9150, Double.valueOf(digits));
                else
                    set(9100, Integer.valueOf(digits));
        }
    }

    private void set(final int type, final Object value) {
        tokenType = type;
        tokenValue = value;
    }

    public String toString() {
        return tokenType + " " + tokenValue;
    }
}
