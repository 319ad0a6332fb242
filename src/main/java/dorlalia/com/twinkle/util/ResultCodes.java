/*
 * Exposes five fixed integer codes through static getters while the fields stay private, so
 * callers can read the codes but not change them. Each code is distinct, so one operation can
 * never be mistaken for another, and change is the only positive value.
 */
package dorlalia.com.twinkle.util;

/**
 * The operation codes of RecyclerUpdateQueue: insert -33, remove -352, move -325, change 322 and reset -356.
 */
public final class ResultCodes {

    /**
     * {@code -33}.
     */

    private static final int insertCode = -33;

    public static final int getInsertCode() {
        return insertCode;
    }

    /**
     * {@code -352}.
     */

    private static final int removeCode = -352;

    public static final int getRemoveCode() {
        return removeCode;
    }

    /**
     * {@code -325}.
     */

    private static final int moveCode = -325;

    public static final int getMoveCode() {
        return moveCode;
    }

    /**
     * {@code 322}.
     */

    private static final int changeCode = 322;

    public static final int getChangeCode() {
        return changeCode;
    }

    /**
     * {@code -356}.
     */

    private static final int resetCode = -356;

    public static final int getResetCode() {
        return resetCode;
    }
}
