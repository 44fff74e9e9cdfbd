/*
 * Checks the script tokenizer and interpreter end to end. Most tests run a script through
 * ScriptExample.run and read a result back from the host's settings map with run, so variables,
 * indexed slots and host calls all show up there. The last test reads the interpreter's state to
 * see how a failed line is recorded and what happens to the lines after it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ScriptInterpreterTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own host, but several runs
     * within one test share it.
     */
    private final ScriptExample.Host host = new ScriptExample.Host();

    private Object run(final String script, final String name) {
        ScriptExample.run(host, script);
        return host.settings.get(name);
    }

    @Test
    public void tokenizerReadsTypesValuesCommentsAndPushBack() {
        // Each next() result is compared pairwise with the arrays. The trailing "# (note" reads as
        // one token with a null value, the same type the comment-only line gets later.
        final Tokenizer token = new Tokenizer("f(x, \"a\\\"b\", 'c') >>> 3L 2.5 true null # (note");
        final int[] types = { 9600, 40, 9000, 44, 9500, 44, 9170, 41, 12600, 9140, 9150, 9120, 9125, 9300 };
        final Object[] values = { "f", "(", "x", ",", "a\"b", ",", 'c', ")", ">>>", 3L, 2.5, true, null, null };
        for (int i = 0; i < types.length; i++) {
            token.next();
            assertEquals(types[i], token.tokenType);
            assertEquals(values[i], token.tokenValue);
        }
        token.setInput("slot[1] = 4");
        token.next();
        assertEquals(9650, token.tokenType);
        // pushBack makes the next call return the same token again, here "slot".
        token.pushBack();
        token.next();
        assertEquals("slot", token.tokenValue);
        token.setInput("  # a comment line");
        token.next();
        assertEquals(9300, token.tokenType);
        token.setInput(null);
        token.next();
        assertEquals(9200, token.tokenType);
    }

    @Test
    public void operatorsFollowPrecedenceAndAssociateLeft() {
        // 2 * 3 binds first and subtraction goes left to right: 1 - 6 - 4 = -9.
        assertEquals(-9, run("r = 1 - 2 * 3 - 4", "r"));
        // Integer division and left order: 7 / 2 = 3, times 2 = 6, and 6 % 4 = 2.
        assertEquals(2, run("r = 7 / 2 * 2 % 4", "r"));
        // Addition binds tighter than & and <<: 7 & 3 = 3, and 2 << 3 = 16.
        assertEquals(3, run("r = 1 + 6 & 3", "r"));
        assertEquals(16, run("r = 1 + 1 << 3", "r"));
        assertEquals(1, run("r = 2 < 3 && 3 >= 4 || 5 != 6", "r"));
        assertEquals(9, run("r = (1 + 2) * 3", "r"));
        // Unary minus applies to 4, and !0 is 1, giving -8 + 1 = -7.
        assertEquals(-7, run("r = -4 * 2 + !0", "r"));
        assertEquals(3000000001L, run("r = 3000000000L + 1", "r"));
        assertEquals("a1", run("r = \"a\" + 1", "r"));
        assertEquals(1, run("r = -(2 + 1) + 4", "r"));
        // !(0) is 1 and ~2 is -3, so the sum is -2.
        assertEquals(-2, run("r = !(1 - 1) + ~(1 + 1)", "r"));
        assertEquals(1, run("r = 'a' < 'b' && true == true", "r"));
        assertEquals("ab", run("r = \"a\" + 'b'", "r"));
    }

    @Test
    public void whileSkipsOnContinueAndLeavesOnBreak() {
        // i runs from 1 to 6, skipping 3, so total = 1 + 2 + 4 + 5 + 6 = 18. The break comes at 7,
        // and the line after endwhile still runs.
        final String script = "i = 0\ntotal = 0\nwhile i < 10\ni = i + 1\nif i == 3 then continue\n"
                + "if i > 6 then break\ntotal = total + i\nendwhile\nafter = 1";
        assertEquals(18, run(script, "total"));
        assertEquals(7, host.settings.get("i"));
        assertEquals(1, host.settings.get("after"));
    }

    /**
     * The timeout fails the test instead of hanging if a branch never finishes.
     */
    @Test(timeout = 10000)
    public void ifRunsOnlyTheBranchThatHolds() {
        final String script = "x = 2\nif x > 3\ny = 1\nelseif x > 1\ny = 2\nelse\ny = 3\nendif\n"
                + "if x == 5 then y = 9\nz = y";
        assertEquals(2, run(script, "z"));
        assertEquals(1, run("a = 3000000000L\nif a == 3000000000L then r = 1", "r"));
        // A zero condition takes the else branch even with no endif at the end of the script.
        assertEquals(3, run("if 0\ny = 1\nelse\ny = 3", "y"));
    }

    @Test
    public void functionsTakeParametersAndReturnValues() {
        final String script = "function area(int w, int h)\nreturn w * h\nendfunction\n"
                + "r = area(3, 4) + 1\nw = 0";
        assertEquals(13, run(script, "r"));
        assertEquals(0, host.settings.get("w"));
    }

    @Test
    public void hostIsCalledReadAndSet() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final PrintStream console = System.out;
        // System.out is swapped to capture print, and finally restores it even if run throws.
        System.setOut(new PrintStream(out, true));
        try {
            run("speed = 5\nslot[2] = speed * 2\nprint(\"slot\", slot[2])", "speed");
        } finally {
            System.setOut(console);
        }
        assertEquals(10, host.settings.get("slot[2]"));
        // print joins its arguments with a space, and the slot value is stored under the key
        // "slot[2]".
        assertEquals("slot 10", out.toString().trim());
    }

    @Test
    public void failureIsRecordedAndTheScriptGoesOn() {
        // "y = x 2" fails, yet z is still set from the next line, so one failure does not stop the
        // script.
        final ScriptInterpreter interpreter = ScriptExample.run(host, "x = 1\ny = x 2\nz = x + 1");
        assertEquals(StringTable.getString(45), interpreter.getState()[0]);
        assertEquals("1", interpreter.getState()[1]);
        assertEquals("y = x 2", interpreter.getState()[2]);
        assertEquals(2, host.settings.get("z"));
        assertEquals("the host has no function nothing",
                ScriptExample.run(host, "nothing(1)").getState()[0]);
        assertEquals(StringTable.getString(85), ScriptExample.run(host, "x = (1").getState()[0]);
        // A run with no failure leaves the state null.
        assertNull(ScriptExample.run(host, "x = 1").getState());
    }
}
