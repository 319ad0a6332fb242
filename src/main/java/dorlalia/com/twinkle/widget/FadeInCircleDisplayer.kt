package dorlalia.com.twinkle.widget

import android.graphics.Bitmap
import com.nostra13.universalimageloader.core.assist.LoadedFrom
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.imageaware.ImageAware

/**
 * Shows the picture cut to a circle, fading it in over the given time when it had to be loaded;
 * a picture from the memory cache shows at once.
 */
class FadeInCircleDisplayer(private val durationMillis: Int) : CircleBitmapDisplayer() {
    override fun display(bitmap: Bitmap, imageAware: ImageAware, loadedFrom: LoadedFrom) {
        // The circle is drawn first, and then the view fades in over the given time.
        super.display(bitmap, imageAware, loadedFrom)
        // A memory-cache hit shows at once, so a rebound row doesn't flicker.
        if (loadedFrom != LoadedFrom.MEMORY_CACHE) {
            FadeInBitmapDisplayer.animate(imageAware.wrappedView, durationMillis)
        }
    }
}
