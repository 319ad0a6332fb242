/*
 * Holds one shared instance; the private constructor prevents creating others.
 */
package dorlalia.com.twinkle.util;

public final class ClockHolder {

    public static final ClockHolder INSTANCE = new ClockHolder();

    private ClockHolder() {

    }
}
