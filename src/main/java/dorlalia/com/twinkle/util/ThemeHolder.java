/*
 * Holds one shared instance; the private constructor prevents creating others.
 */
package dorlalia.com.twinkle.util;

public final class ThemeHolder {

    public static final ThemeHolder INSTANCE = new ThemeHolder();

    private ThemeHolder() {

    }
}
