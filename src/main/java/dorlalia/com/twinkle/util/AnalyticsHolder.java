/*
 * Holds one shared instance; the private constructor prevents creating others.
 */
package dorlalia.com.twinkle.util;

public final class AnalyticsHolder {

    public static final AnalyticsHolder INSTANCE = new AnalyticsHolder();

    private AnalyticsHolder() {

    }
}
