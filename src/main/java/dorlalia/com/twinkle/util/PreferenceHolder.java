/*
 * Holds one shared instance; the private constructor prevents creating others.
 */
package dorlalia.com.twinkle.util;

public final class PreferenceHolder {

    public static final PreferenceHolder INSTANCE = new PreferenceHolder();

    private PreferenceHolder() {

    }
}
