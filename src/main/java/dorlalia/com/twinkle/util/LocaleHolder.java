/*
 * Holds one shared instance; the private constructor prevents creating others.
 */
package dorlalia.com.twinkle.util;

public final class LocaleHolder {

    public static final LocaleHolder INSTANCE = new LocaleHolder();

    private LocaleHolder() {

    }
}
