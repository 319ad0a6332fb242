/*
 * Holds one shared instance; the private constructor prevents creating others.
 */
package dorlalia.com.twinkle.util;

public final class ImageHolder {

    public static final ImageHolder INSTANCE = new ImageHolder();

    private ImageHolder() {

    }
}
