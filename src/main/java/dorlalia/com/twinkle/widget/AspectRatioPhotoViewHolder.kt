/*
 * Binds a photo, then sets the image view's width from the photo's aspect ratio at the view's
 * maximum height, capped at its maximum width.
 */
package dorlalia.com.twinkle.widget

import android.view.View
import com.nostra13.universalimageloader.core.DisplayImageOptions
import dorlalia.com.twinkle.model.PhotoMedia

class AspectRatioPhotoViewHolder(itemView: View, displayImageOpts: DisplayImageOptions) : PhotoViewHolder(itemView, displayImageOpts) {

    override fun bindPhoto(photo: PhotoMedia) {
        super.bindPhoto(photo)
        // E.g. a 400x200 photo with maxHeight 300 gives 600, which becomes 500 if maxWidth is 500.
        val pixelsView = photo.dimensions.width.toFloat() / photo.dimensions.height * imageView.maxHeight
        val pixels = Math.min(pixelsView, imageView.maxWidth.toFloat())
        imageView.layoutParams.width = pixels.toInt()
    }
}
