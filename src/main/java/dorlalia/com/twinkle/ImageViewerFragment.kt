/*
 * This fragment shows one image full screen from the "uri" argument, loaded through the shared
 * ImageLoader with portrait rotation post-processing. The enter transition is postponed until the
 * load callback fires, and a confirmed single tap acts as Back. Arguments come from the two
 * factories. Fragments from newInstance hide the activity's action bar between onStart and
 * onDestroy. Fragments from newInstanceWithDirection leave the action bar alone and can add the
 * viewer menu.
 */
package dorlalia.com.twinkle

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import dorlalia.com.twinkle.model.MessageDirection
import dorlalia.com.twinkle.util.PortraitRotationProcessor
import dorlalia.com.twinkle.util.ImageLoadCallbackAdapter
import dorlalia.com.twinkle.util.ImageLoadListener
import dorlalia.com.twinkle.widget.GestureSupport

class ImageViewerFragment : Fragment() {
    private lateinit var imageView: ImageView
    val uri: String?
        get() = arguments?.getString("uri")

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is inflated only when "dir" is MessageDirection.In. newInstance never sets
        // "dir", so its fragments never get the menu.
        if (arguments?.getSerializable("dir") === MessageDirection.In) {
            inflater.inflate(R.menu.menu_image_viewer, menu);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        imageView = inflater.inflate(R.layout.image_viewer, container, false) as ImageView

        val imageLoader = ImageLoader.getInstance()

        val imageOptions = DisplayImageOptions.Builder()
                .cloneFrom(TwinkleApplication.instance.defaultDisplayImageOptions)
                .postProcessor(PortraitRotationProcessor())
                .build()

        // The postponed transition is started whether or not loading succeeded, so a failed load
        // cannot leave the transition stuck.
        val loadListener = ImageLoadCallbackAdapter(object : ImageLoadListener {
            override fun onImageLoaded(uri: String, view: View?, success: Boolean) {
                startPostponedEnterTransition()
            }
        })

        imageLoader.displayImage(arguments?.getString("uri"), imageView, imageOptions, loadListener)
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
        // The transition is postponed here and resumed by the load listener above once the image
        // callback arrives.
        postponeEnterTransition()
        val tapDetector = GestureSupport.instance.createDetector(this.context!!, object : GestureSupport.Listener {
            override fun onSingleTapConfirmed(gestureDetector: GestureDetector, motionEvent: MotionEvent): Boolean {
                activity?.onBackPressed()
                return true
            }
        })
        // Every touch goes only to the tap detector, and its return value reports whether the
        // event was consumed.
        imageView.setOnTouchListener { view, motionEvent ->
            tapDetector.onTouchEvent(motionEvent)
        }
        return imageView;
    }

    override fun onDestroy() {
        super.onDestroy()
        // This shows the action bar again after onStart hid it. "hab" is true only for fragments
        // built by newInstance.
        if (requireArguments().getBoolean("hab")) {
            activity?.actionBar?.show()
        }
    }

    override fun onStart() {
        super.onStart()
        if (requireArguments().getBoolean("hab")) {
            activity?.actionBar?.hide()
        }
    }

    companion object {
        fun newInstance(mediaURI: String, type:String = "img"): ImageViewerFragment {
            val frag = ImageViewerFragment()
            val bundle = Bundle()
            bundle.putString("uri", mediaURI)
            bundle.putString("type", type)
            bundle.putBoolean("hab", true)
            frag.arguments = bundle
            return frag;
        }

        /**
         * Setting "hab" to false keeps the action bar untouched for the whole lifetime of this
         * fragment.
         */
        fun newInstanceWithDirection(mediaURI: String, msgDir: MessageDirection, type:String = "img"): ImageViewerFragment {
            val frag = ImageViewerFragment()
            val bundle = Bundle()
            bundle.putString("uri", mediaURI)
            bundle.putString("type", type)
            bundle.putSerializable("dir", msgDir)
            bundle.putBoolean("hab", false)
            frag.arguments = bundle
            return frag;
        }
    }
}
