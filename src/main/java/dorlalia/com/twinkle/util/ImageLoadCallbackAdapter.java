/*
 * Adapts Universal Image Loader's listener callbacks to an ImageLoadListener, so both success and
 * failure arrive through one method with a boolean flag. On success the view is also tagged with
 * the URI it now shows. A null URI makes both callbacks do nothing, and the callback itself may be
 * null.
 */
package dorlalia.com.twinkle.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dorlalia.com.twinkle.R;

public final class ImageLoadCallbackAdapter extends SimpleImageLoadingListener {

    private final ImageLoadListener callback;

    public ImageLoadCallbackAdapter(ImageLoadListener p_callback) {
        callback = p_callback;
    }

    @Override
    public void onLoadingComplete(String p_imageUri, View p_loadedView, Bitmap p_loadedBitmap) {
        if (p_imageUri != null) {
            if (p_loadedView != null) {
                // The tag uses the key R.id.image_iri and is set before the callback runs, so the
                // callback can already read it; a failed load leaves any earlier tag in place.
                p_loadedView.setTag(R.id.image_iri, p_imageUri);
            }
            if (callback != null) {
                callback.onImageLoaded(p_imageUri, p_loadedView, true);
            }
        }
    }

    @Override
    public void onLoadingFailed(String p_imageUri, View p_view, FailReason p_failReason) {
        if (p_imageUri != null) {
            if (callback != null) {
                callback.onImageLoaded(p_imageUri, p_view, false);
            }
        }
    }
}
