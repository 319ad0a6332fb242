/*
 * Hands out increasing integers from one static counter shared by every caller.
 */
package dorlalia.com.twinkle.util;

public final class SequenceCounter {

    public static final SequenceCounter INSTANCE = new SequenceCounter();

    private static int counter = 1100;

    public final int next() {
        // The post-increment returns the current value, so the first call gives 1100 and the next
        // gives 1101.
        return counter++;
    }

    private SequenceCounter() {

    }
}
