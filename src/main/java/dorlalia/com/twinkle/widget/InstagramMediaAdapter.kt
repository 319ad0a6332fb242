/*
 * Turns Instagram media entries into a grid of square picture tiles and opens the tapped picture
 * in a dialog. The url list is filtered once, when the adapter is built, and grid positions index
 * straight into it for both binding and taps. Tiles are plain ImageViews made in code and filled
 * by the shared ImageLoader. The dialog receives its url through its arguments.
 */
package dorlalia.com.twinkle.widget

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beust.klaxon.JsonObject
import com.nostra13.universalimageloader.core.ImageLoader
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.util.SimpleDialogFragment

/**
 * Shows the pictures of an Instagram media list (the "data" entries, each with media_url and
 * media_type) as square tiles; a tap opens the picture in a dialog.
 */
class InstagramMediaAdapter(media: List<JsonObject>, private val fragmentManager: FragmentManager)
    : RecyclerView.Adapter<InstagramMediaAdapter.MediaHolder>() {

    // A video's media_url is the video itself, not a picture, so videos are left out.
    private val urls: List<String> = media.filter { it.string("media_type") != "VIDEO" }.mapNotNull { it.string("media_url") }

    class MediaHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        /**
         * A layout manager that the host has already set is kept; otherwise the grid gets three
         * columns.
         */
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder {
        val res = parent.context.resources
        // Each tile is 96dp square with a 2dp margin on every side, so each column takes 100dp.
        val size = GlobalUi.dpToPx(96f, res).toInt()
        val margin = GlobalUi.dpToPx(2f, res).toInt()
        val imageView = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) }
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val holder = MediaHolder(imageView)
        imageView.setOnClickListener {
            // The position is read when the tap happens because the holder is rebound to other
            // rows; it is NO_POSITION while the row has no place in the adapter, and such taps do
            // nothing.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                MediaDialog.newInstance(urls[position]).showIfNotShowing(fragmentManager, "instagram media")
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        ImageLoader.getInstance().displayImage(urls[position], holder.imageView,
                TwinkleApplication.instance.defaultDisplayImageOptions)
    }

    override fun getItemCount(): Int = urls.size

    /** One picture, full width, in a dialog; the url travels in the arguments. */
    class MediaDialog : SimpleDialogFragment() {
        override fun createCustomView(): View? {
            // Without an activity there is no context to build the view in, so the dialog gets no
            // custom view.
            val act = activity ?: return null
            val imageView = ImageView(act).apply {
                adjustViewBounds = true
                id = R.id.image
            }
            ImageLoader.getInstance().displayImage(arguments?.getString("url"), imageView,
                    TwinkleApplication.instance.defaultDisplayImageOptions)
            return imageView
        }

        companion object {
            fun newInstance(url: String): MediaDialog = MediaDialog().apply {
                // Keeping the url in the arguments lets a dialog that the fragment manager
                // recreates load the same picture.
                arguments = Bundle().apply { putString("url", url) }
                positiveButtonResId = android.R.string.ok
            }
        }
    }
}
