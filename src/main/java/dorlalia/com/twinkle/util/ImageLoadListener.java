/*
 * Receives the result of an image load: its URI, its view and whether it succeeded.
 */
package dorlalia.com.twinkle.util;

import android.view.View;

public interface ImageLoadListener {

    void onImageLoaded(String imageUri, View loadedView, boolean isSuccessful);
}
