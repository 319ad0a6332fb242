/*
 * Holds one shared instance; the private constructor prevents creating others.
 */
package dorlalia.com.twinkle.util;

public final class StorageHolder {

    public static final StorageHolder INSTANCE = new StorageHolder();

    private StorageHolder() {

    }
}
