package dorlalia.com.twinkle.util;

/**
 * Fixed integer codes: -33, -352, -325, 322 and -356. Their order is part of the getter names.
 */
public final class ResultCodes {

    /**
     * {@code -33}.
     */

    private static final int firstCode = -33;

    public static final int getFirstCode() {
        return firstCode;
    }

    /**
     * {@code -352}.
     */

    private static final int secondCode = -352;

    public static final int getSecondCode() {
        return secondCode;
    }

    /**
     * {@code -325}.
     */

    private static final int thirdCode = -325;

    public static final int getThirdCode() {
        return thirdCode;
    }

    /**
     * {@code 322}.
     */

    private static final int fourthCode = 322;

    public static final int getFourthCode() {
        return fourthCode;
    }

    /**
     * {@code -356}.
     */

    private static final int fifthCode = -356;

    public static final int getFifthCode() {
        return fifthCode;
    }
}
