package dorlalia.com.twinkle.util;

/**
 * Fixed short values, 0 and 2, offered through getters.
 */
public final class ShortConstants {

    /**
     * {@code 0}.
     */

    private static final short zeroValue = 0;

    public static final ShortConstants INSTANCE = new ShortConstants();

    public final short getZeroValue() {
        return zeroValue;
    }

    /**
     * {@code 2}.
     */

    private static final short twoValue = 2;

    public final short getTwoValue() {
        return twoValue;
    }

    private ShortConstants() {

    }
}
