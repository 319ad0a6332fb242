package dorlalia.com.twinkle.widget

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.MatchPlayProfileActivity
import dorlalia.com.twinkle.PhotoPagerActivity
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.model.PhotoMedia
import org.parceler.Parcels

/**
 * Shows a profile's photos in a horizontal RecyclerView strip and opens the photo pager when one
 * is tapped. onAttachedToRecyclerView must run before any click, because the click handler reads
 * the saved LinearLayoutManager. Each row's image-load listener tells a MatchPlayProfileActivity
 * host when loading succeeds or fails, which lets it start its enter transition. A click sends the
 * whole photo list and the tapped index to PhotoPagerActivity, with every visible thumbnail as a
 * shared element.
 */
class PhotoTrayAdapter(private var _photos: List<PhotoMedia>,
                       val activity: Activity,
                       val profileContext: Short,
                       private val profileID: String)
    : RecyclerView.Adapter<AspectRatioPhotoViewHolder>() {
    /**
     * Based on the app-wide defaults. Old images are cleared before each load, a placeholder is
     * shown on failure, and RGB_565 bitmaps are decoded.
     */
    private val displayImageOpts = DisplayImageOptions.Builder().cloneFrom(TwinkleApplication.instance.defaultDisplayImageOptions).resetViewBeforeLoading(true).showImageOnFail(R.drawable.image_missing_medium).bitmapConfig(Bitmap.Config.RGB_565).build()
    lateinit var layMan: LinearLayoutManager

    val photos: List<PhotoMedia>
        get() = _photos

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The cast throws if the RecyclerView uses any other kind of layout manager.
        layMan = recyclerView.layoutManager as LinearLayoutManager
    }

    private fun onPhotoClick(view: View) {
        // Read from the view's layout params because the click listener is only given the view.
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        TwinkleApplication.instance.logAnalyticsEvent("click:mediatray-openphoto", "Profile Open Photo Viewer", Bundle().apply { putInt("index", position) })
        val intent = Intent(activity, PhotoPagerActivity::class.java)
        intent.putExtra("@photos@", Parcels.wrap(photos))
        intent.putExtra("@mediaindex@", position)
        intent.putExtra("@profctx@", profileContext)

        // Every thumbnail currently on screen is paired with PhotoPagerActivity.getPhotoKey for
        // its position, so the pager can animate back to whichever photo is showing.
        val byRange = layMan.findFirstVisibleItemPosition()..layMan.findLastVisibleItemPosition()

        val sharedElements = byRange.map {
            Pair<View, String>(layMan.findViewByPosition(it), PhotoPagerActivity.getPhotoKey(it))
        }.toTypedArray()

        val transitionBundle = GlobalUi.makeTransitionOptions(activity, *sharedElements)
        activity.startActivity(intent, transitionBundle)
    }

    override fun onBindViewHolder(holder: AspectRatioPhotoViewHolder, position: Int) {
        val photo = _photos[position]

        holder.bindPhoto(photo)


        holder.imageView.let {
            // Only the first photo carries the "feature" transition name. Other positions reset it
            // to null, so a recycled view cannot keep the name.
            it.transitionName = if (position == 0) "feature" else null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AspectRatioPhotoViewHolder {
        val imageView = ImageView(parent.context)

        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.run {
            val verticalMargin = parent.context.resources.getDimensionPixelOffset(R.dimen.photoPage_PreviewPhotoTrayVerticalPadding)
            val horizontalMargin = parent.context.resources.getDimensionPixelOffset(R.dimen.photoPage_PreviewPhotoTrayHorizontalMargin)
            layoutParams.run {
                rightMargin = horizontalMargin
                leftMargin = horizontalMargin
                topMargin = verticalMargin
                bottomMargin =verticalMargin
            }

            this.layoutParams = layoutParams
            adjustViewBounds = true
            // The image may be at most as wide as the strip is tall, and no taller than the strip
            // minus both vertical margins.
            maxWidth = parent.height
            maxHeight = parent.height - verticalMargin * 2

            id = R.id.image
        }
        val viewHolder = AspectRatioPhotoViewHolder(imageView, displayImageOpts)
        // The tag lets code that holds only the ImageView get back to its holder.
        imageView.tag = viewHolder
        viewHolder.loadingListener = object : SimpleImageLoadingListener() {
            override fun onLoadingComplete(s: String?, view: View?, bitmap: Bitmap?) {
                if (activity is MatchPlayProfileActivity) {
                    // adapterPosition is read when loading finishes, so it reflects the holder's
                    // current binding.
                    activity.startEnterTransitionWhenReady(s!!, view, viewHolder.adapterPosition, true)
                }
            }

            override fun onLoadingFailed(s: String?, view1: View?, failReason: FailReason?) {
                if (activity is MatchPlayProfileActivity) {
                    activity.startEnterTransitionWhenReady(s!!, view1, viewHolder.adapterPosition, false)
                }
            }
        }
        imageView.setOnClickListener(this::onPhotoClick)
        return viewHolder
    }

    fun setPhotos(newPhotos: List<PhotoMedia>) {
        // This only swaps the backing list; no change notification is sent here.
        _photos = newPhotos
    }

    override fun getItemCount(): Int {
        return _photos.size
    }
}
