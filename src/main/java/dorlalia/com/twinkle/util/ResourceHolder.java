/*
 * Holds one shared instance; the private constructor prevents creating others.
 */
package dorlalia.com.twinkle.util;

public final class ResourceHolder {

    public static final ResourceHolder INSTANCE = new ResourceHolder();

    private ResourceHolder() {

    }
}
