/*
 * Shows one photo of a pager as a zoomable page. newInstance packs the index and the
 * Parcels-wrapped photo into the arguments, and onCreateView unwraps them into the data binding.
 * loadImage hands the photo's URI to Universal Image Loader and reports the outcome to the host
 * PhotoPagerActivity. If loadImage runs before the fragment has an activity, it records a pending
 * load that onActivityCreated replays. The imageLoaded flag stops a view from loading twice until
 * onDestroyView clears both flags. onActivityCreated also caps the zoom by comparing the photo's
 * size with the screen's.
 */
package dorlalia.com.twinkle

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType

import org.parceler.Parcels

import dorlalia.com.twinkle.TwinkleApplication.Companion.instance
import dorlalia.com.twinkle.binding.PhotoMediaBinding
import dorlalia.com.twinkle.model.PhotoMedia
import dorlalia.com.twinkle.util.ImageLoadCallbackAdapter
import dorlalia.com.twinkle.util.ImageLoadListener

class PhotoPageFragment: Fragment() {

    private var imageLoaded = false
    private var pendingLoad = false

    lateinit var dataBinding: PhotoMediaBinding

    /**
     * Synchronized on the fragment, so two callers can't both pass the imageLoaded check and start
     * two loads.
     */
    @Synchronized
    fun loadImage() {
        if (imageLoaded) {
            return
        }

        val currentActivity = activity

        if (currentActivity == null) {
            pendingLoad = true
            return
        }

        // The host must be a PhotoPagerActivity, or this cast throws.
        val activity = activity as PhotoPagerActivity

        // Starts from the app-wide defaults. It then keeps the full image size unless the
        // library's safe-size limit needs scaling, and decodes in RGB_565, which uses two bytes
        // per pixel instead of four.
        val options = DisplayImageOptions.Builder()
            .cloneFrom(instance.defaultDisplayImageOptions)
            .imageScaleType(ImageScaleType.NONE_SAFE)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true)
            .showImageOnFail(R.drawable.broken_image)
            .displayer(com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(202))
            .build()

        val listener = ImageLoadCallbackAdapter(ActivityImageListener(activity))

        ImageLoader.getInstance().displayImage(dataBinding.media!!.uri, dataBinding.photoView, options, listener)

        imageLoaded = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (pendingLoad) {
            loadImage()
        }

        val displaySize = Point()
        val imageSize = dataBinding.media!!.dimensions
        "photo size: $imageSize".d(tag)

        activity?.windowManager?.defaultDisplay?.getSize(displaySize)

        // This is the fit scale, the factor that makes the whole image fit the screen. For
        // example, a 1080×1920 display and a 2160×3840 image give 0.5.
        val scale = Math.min(
            displaySize.x.toFloat() / imageSize.width,
            displaySize.y.toFloat() / imageSize.height)

        "Image native scale: $scale".d()

        // Allows at least 1.5× zoom, and more when the fit scale is small relative to screen
        // density; the cap of 3 comes below. With density 3 and scale 0.5 the ratio 6 is clamped
        // to 3, while scale 2 gives 1.5, which is kept. If no activity filled displaySize, the fit
        // scale is 0 and the infinite ratio also ends at 3.
        var maxScale = Math.max(1.5f, resources.displayMetrics.density / scale)

        "maxScale pre-clamp: $maxScale".d()

        maxScale = Math.min(maxScale, 3f)

        dataBinding.photoView.maximumScale = maxScale
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        "created, tag=${tag}".d()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding = PhotoMediaBinding.inflate(inflater, container, false)

        val photo = arguments?.getParcelable<Parcelable>("photo")
        dataBinding.media = Parcels.unwrap(photo)
        // arguments!! throws when the fragment was not created through newInstance.
        dataBinding.position = arguments!!.getInt("idx")
        dataBinding.executePendingBindings()

        // Set right after binding so the page starts with this medium scale before any image is
        // shown.
        // (PhotoView wants minimum < medium < maximum; the maximum set later is 1.5 to 3.)
        dataBinding.photoView.mediumScale = 1.25f

        "Created for position ${dataBinding.position}".d()

        return dataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        imageLoaded = false
        pendingLoad = false

    }

    companion object {
        fun newInstance(index: Int, photoMedia: PhotoMedia): PhotoPageFragment {
            val fragment = PhotoPageFragment()
            val args = Bundle()
            args.putInt("idx", index)
            args.putParcelable("photo", Parcels.wrap(photoMedia))
            fragment.arguments = args
            return fragment
        }
    }

    class ActivityImageListener(private val activity: PhotoPagerActivity):
        ImageLoadListener {

        override fun onImageLoaded(uri: String, view: View?, loaded: Boolean) {
            activity.onPhotoLoaded(uri, view, loaded)
        }
    }
}

/** Logs this text at debug level under the tag (the fragment's tag where one is given). */
private fun String.d(tag: String? = "PhotoPageFragment") = android.util.Log.d(tag, this)

