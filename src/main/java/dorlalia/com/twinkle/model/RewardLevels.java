/*
 * Holds a fixed ascending list of ten short values, returned by one static getter.
 */
package dorlalia.com.twinkle.model;

public final class RewardLevels {
    private final static short[] REWARD_LEVELS = new short[]{10,20,30,40,50,75,100,125,160,200};

    /**
     * Returns the shared array itself, so a caller that writes into it changes the values for
     * every later caller.
     */
    public final static short[] getRewardLevels() {
        return REWARD_LEVELS;
    }
}
