/*
 * Image-loader listener that stores the loaded bitmap on the model's profile avatar; it throws if
 * the profile or avatar is null when loading completes.
 */
package dorlalia.com.twinkle

import android.graphics.Bitmap
import android.view.View

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

import dorlalia.com.twinkle.model.MatchPlayModel
import dorlalia.com.twinkle.model.PhotoMedia

class ImageLoadListener(private val model: MatchPlayModel) : SimpleImageLoadingListener() {
    override fun onLoadingComplete(imageUri: String, view: View?, bitmap: Bitmap?) {
        val avatar: PhotoMedia = model.profile!!.avatar!!
        avatar.bitmap = bitmap
    }
}
