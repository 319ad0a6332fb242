/*
 * Exposes one fixed tag string through a static getter.
 */
package dorlalia.com.twinkle.widget;

public final class PhotoPickerConstants {

    private static final String tag = "PhotoPickerManager";

    public static final String getTag() {
        return tag;
    }

}
