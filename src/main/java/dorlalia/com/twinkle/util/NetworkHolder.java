/*
 * Holds one shared instance; the private constructor prevents creating others.
 */
package dorlalia.com.twinkle.util;

public final class NetworkHolder {

    public static final NetworkHolder INSTANCE = new NetworkHolder();

    private NetworkHolder() {

    }
}
