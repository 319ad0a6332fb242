/*
 * Holds a photo cell and loads the photo's uri into its image view through the shared ImageLoader,
 * with the options given at construction and the optional loadingListener.
 */
package dorlalia.com.twinkle.widget

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import dorlalia.com.twinkle.R
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import dorlalia.com.twinkle.model.PhotoMedia

open class PhotoViewHolder(itemView: View, private val displayImageOpts: DisplayImageOptions) : RecyclerView.ViewHolder(itemView) {
    var photo: PhotoMedia? = null
    var loadingListener: ImageLoadingListener? = null
        set(loadingListener) {
            field = loadingListener
        }

    open fun bindPhoto(photo: PhotoMedia) {
        val aware = ImageViewAware(imageView, false)
        ImageLoader.getInstance().displayImage(photo.uri, aware, displayImageOpts, loadingListener)
        // Set after the load starts, so it names the last photo bound to this holder.
        this.photo = photo
    }

    /**
     * Looked up by id on each access, not cached.
     */
    val imageView: ImageView
        get() = itemView.findViewById<View>(R.id.image) as ImageView

}
