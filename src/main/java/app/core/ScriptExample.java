/*
 * Runs scripts through ScriptInterpreter with a Host that keeps settings in a map and prints print
 * calls. run wires the pieces in a fixed order: the interpreter is built on the host, registered
 * as the host's engine, given the script as a LineBuffer, then run over its lines. main runs
 * SCRIPT on one host and prints the settings it collected, then runs MISTAKE on a fresh host and
 * prints the interpreter's recorded failure next to that host's settings.
 */
package app.core;

import java.util.HashMap;
import java.util.Vector;

/**
 * Runs two short scripts through ScriptInterpreter with a small host: the first uses every kind
 * of operator, a loop, an if, a function, a host call and host settings; the second holds a
 * mistake and prints the failure the interpreter records.
 */
public final class ScriptExample {

    /**
     * The Java escape \\\" reaches the script as a backslash and a quote, which the tokenizer's
     * string reading turns into a plain quote; the L suffix makes 3000000000L a long, as those
     * digits do not fit an int.
     */
    private static final String SCRIPT =
            "# each kind of operator, and their precedence\n"
            + "print(\"1 + 2 * 3 =\", 1 + 2 * 3, \"; (1 + 2) * 3 =\", (1 + 2) * 3, \"; 1 - 2 * 3 - 4 =\", 1 - 2 * 3 - 4)\n"
            + "print(\"17 / 5 =\", 17 / 5, \"; 17 % 5 =\", 17 % 5, \"; 1.5 * 2 =\", 1.5 * 2, \"; 3000000000L + 1 =\", 3000000000L + 1)\n"
            + "print(\"1 + 6 & 3 =\", 1 + 6 & 3, \"; 5 | 2 ^ 7 =\", 5 | 2 ^ 7, \"; ~5 =\", ~5, \"; -4 * 2 =\", -4 * 2)\n"
            + "print(\"1 + 1 << 3 =\", 1 + 1 << 3, \"; -16 >> 2 =\", -16 >> 2, \"; -16 >>> 28 =\", -16 >>> 28)\n"
            + "print(\"2 < 3 && 3 >= 4 || 5 != 6 =\", 2 < 3 && 3 >= 4 || 5 != 6, \"; !0 =\", !0, \"; 2 <= 1 + 1 == 1 =\", 2 <= 1 + 1 == 1)\n"
            + "print(\"\\\"a\\\" + 1 =\", \"a\" + 1, \"; 3 > 2 =\", 3 > 2)\n"
            + "# a loop that skips 3 and stops after 6\n"
            + "i = 0\n"
            + "total = 0\n"
            + "while i < 10\n"
            + "i = i + 1\n"
            + "if i == 3 then continue\n"
            + "if i > 6 then break\n"
            + "total = total + i\n"
            + "endwhile\n"
            + "print(\"total of 1..6 without 3 =\", total)\n"
            + "if total > 20\n"
            + "print(\"total is big\")\n"
            + "else\n"
            + "print(\"total is small\")\n"
            + "endif\n"
            + "function area(int w, int h)\n"
            + "return w * h\n"
            + "endfunction\n"
            + "print(\"area(3, 4) =\", area(3, 4))\n"
            + "speed = 5\n"
            + "slot[2] = speed * 2\n"
            + "print(\"slot[2] =\", slot[2])";

    /**
     * The second line puts two operands side by side with no operator between them, which is the
     * failure main reports.
     */
    private static final String MISTAKE =
            "x = 1\n"
            + "y = x 2\n"
            + "z = x + 1";

    /** Keeps the script's settings (name[arg] for indexed ones) and offers print. */
    static final class Host extends ScriptHost {

        final HashMap<String, Object> settings = new HashMap<String, Object>();

        Object callWithArg(final String name, final Object arg) throws Exception {
            // Indexed settings share the map with plain ones under a key of the name and the
            // bracketed arg, e.g. slot with arg 2 gives slot[2]; setWithArgs builds keys the same
            // way, so a read finds what a set stored.
            final String key = (arg == null) ? name : name + "[" + arg + "]";
            // containsKey rather than a null check on get, so a setting stored as null still reads
            // back.
            if (!settings.containsKey(key))
                throw new Exception("the host has no setting " + key);
            return settings.get(key);
        }

        Object callWithArgs(final String name, final Vector<?> args) throws Exception {
            if (!name.equals("print"))
                throw new Exception("the host has no function " + name);
            final StringBuilder text = new StringBuilder();
            // Each argument is followed by a space, the last one included.
            for (Object arg : args)
                text.append(arg).append(' ');
            System.out.println(text);
            return null;
        }

        void setWithArgs(final String name, final Object arg, final Object value) {
            settings.put((arg == null) ? name : name + "[" + arg + "]", value);
        }
    }

    private ScriptExample() {
    }

    static ScriptInterpreter run(final ScriptHost host, final String script) {
        final ScriptInterpreter interpreter = new ScriptInterpreter(host);
        // Must come before runBlock, as host callbacks reach the interpreter through the static
        // getEngine.
        host.setEngine(interpreter);
        final LineBuffer lines = new LineBuffer(script);
        interpreter.setSource(lines);
        // Both bounds are line indexes, first to last; the split keeps empty trailing lines, so
        // size counts them.
        interpreter.runBlock(0, lines.size() - 1);
        return interpreter;
    }

    public static void main(final String[] args) {
        final Host host = new Host();
        run(host, SCRIPT);
        System.out.println("host settings: " + host.settings);

        // A fresh host, so settings left by SCRIPT do not show in this run's output.
        final Host mistakeHost = new Host();
        // The first four entries of getState are printed as message, line, line text and token.
        final String[] state = run(mistakeHost, MISTAKE).getState();
        System.out.println("failure: message " + state[0] + ", line " + state[1] + " \"" + state[2]
                + "\", token " + state[3] + "; the script went on: " + mistakeHost.settings);
    }
}
