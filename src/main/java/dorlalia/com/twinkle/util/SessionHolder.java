/*
 * Holds one shared instance; the private constructor prevents creating others.
 */
package dorlalia.com.twinkle.util;

public final class SessionHolder {

    public static final SessionHolder INSTANCE = new SessionHolder();

    private SessionHolder() {

    }
}
