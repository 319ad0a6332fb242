package dorlalia.com.twinkle

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.viewpagerindicator.PageIndicator

import dorlalia.com.twinkle.model.PhotoMedia
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.util.TransitionOverlay

import org.parceler.Parcels

/**
 * Displays a full-screen photo viewer UI for one or more photos. Photos are taken from the
 * launching Intent.
 *
 * This class handles the Enter transition and configuring the photo transition overlay,
 * as well as the System UI visibility flags for the photo viewer.
 */
class PhotoPagerActivity : FragmentActivity() {
    lateinit var photos: List<PhotoMedia>

    lateinit var pager: ViewPager

    private lateinit var photoPagerAdapter: FragmentPagerAdapter

    private lateinit var photoTransitionOverlay: TransitionOverlay

    private var waitingForEnterTransition: Boolean = false


    /**
     * Builds the tag FragmentPagerAdapter gives each page fragment it adds, from the pager's view
     * ID and the adapter's item ID. Returns null when that page has not been created yet.
     */
    private fun getFragmentAt(position: Int): PhotoPageFragment? {
        val fragmentID = photoPagerAdapter.getItemId(position)
        // With StableIdPhotoPagerAdapter the item ID is the photo ID's hash, so this tag follows
        // the photo rather than its position.
        val tag = "android:switcher:" + pager.id + ":" + fragmentID

        return supportFragmentManager.findFragmentByTag(tag) as PhotoPageFragment?
    }

    fun managePhotos(@Suppress("UNUSED_PARAMETER") v: View) {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:open-photomanager", "Open Photo Manager",
            Bundle().apply {
                putInt("src", 2)
            })
        GlobalUi.openPhotoManager(this)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Replaces the whole list with the one returned by the photo manager. The
                // stable-ID adapter then drops pages whose photo is gone, through getItemPosition.
                photos = Parcels.unwrap<List<PhotoMedia>>(data.getParcelableExtra("@photos@"))!!
                photoPagerAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val photoList = Parcels.unwrap<List<PhotoMedia>?>(intent.getParcelableExtra("@photos@"))

        val mediaIndex = intent.getIntExtra("@mediaindex@", 0)

        if (photoList == null) {
            Log.e("PhotoPagerActivity", "missing media")
            setResult(Activity.RESULT_FIRST_USER)
            super.finish()
            return
        }
        photos = photoList

        // A missing extra reads as -1, which is mapped to null so that "no profile context" never
        // equals 3.
        val profileContext = intent.getShortExtra("@profctx@", (-1).toShort()).let { if (it + 0  == -1.toShort()) null else it }

        // profile context 3 lets the photos be managed, so its pages are keyed by photo ID
        photoPagerAdapter = if (profileContext == Profile.DisplayContextSelf) {
            StableIdPhotoPagerAdapter(supportFragmentManager)
        } else {
            PhotoPagerAdapter(supportFragmentManager)
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.photo_pager_activity)

        pager = findViewById<ViewPager>(R.id.pager)!!
        pager.adapter = photoPagerAdapter
        pager.currentItem = mediaIndex
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // When dragging forward from the current page, position is the current page and the
            // next page is coming into view. When dragging backward, position is the page to the
            // left, which is the one being revealed.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // load the page that is settled on or being scrolled into view
                if (positionOffset == 0.0f) {
                    getFragmentAt(position)?.loadImage()
                } else if (position == pager.currentItem) {
                    getFragmentAt(position + 1)?.loadImage()
                } else {
                    getFragmentAt(position)?.loadImage()
                }
            }

            override fun onPageSelected(position: Int) {
                // Keeps the shared-element key on the visible page, so a return transition targets
                // the photo now shown.
                photoTransitionOverlay.setKeepName(getPhotoKey(position))
                TwinkleApplication.instance.logAnalyticsEvent("pager-paged:photos", "Photo Viewer Paged")
            }
        })

        // Transitions and the decor overlay only exist from API 21. Below that,
        // photoTransitionOverlay is never set, so onPageSelected must not run there.
        if (Build.VERSION.SDK_INT >= 21) {
            waitingForEnterTransition = true

            // The enter and shared-element transitions both run for 525 ms, so the overlay and the
            // photo move together.
            window.enterTransition.setDuration(525)
            window.sharedElementEnterTransition.setDuration(525)


            // held until the first photo is ready to draw; see onPhotoLoaded
            postponeEnterTransition()

            val decorViewOverlay = window.decorView.overlay
            photoTransitionOverlay = TransitionOverlay(decorViewOverlay)
            // The key must match the one the launching screen gave its shared photo view. The key
            // for position 2 is "photo2".
            photoTransitionOverlay.setKeepName(getPhotoKey(mediaIndex))


            setEnterSharedElementCallback(photoTransitionOverlay)
        }
        val indicator = findViewById<View>(R.id.photoPagerTitleIndicator) as PageIndicator
        indicator.setViewPager(pager)

        if (profileContext == Profile.DisplayContextSelf) {
            findViewById<View>(R.id.managePhotosButton)!!.visibility = View.VISIBLE
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Global.ensureUserAccount(this)
        super.onRestoreInstanceState(savedInstanceState)
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Starts the postponed enter transition once the first loaded photo view is ready to draw.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onPhotoLoaded(uri: String, d: View?, succeeded: Boolean) {
        // A load that produced no view cannot start the transition; the next load that has a view
        // will.
        if (d == null) return

        if (waitingForEnterTransition) {
            // Cleared first, so only the first loaded photo starts the postponed transition. Later
            // page loads do nothing here.
            waitingForEnterTransition = false

            // If the view still needs layout or drawing, wait for its next pre-draw, so the
            // transition never animates a blank or stale frame.
            if (!d.isLayoutRequested && !d.isDirty) {
                startPostponedEnterTransition()
            } else {
                d.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        startPostponedEnterTransition()
                        // The listener removes itself after the first pre-draw, so the transition
                        // starts once.
                        d.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                })
            }
        }
    }

    /**
     * This adapter provides a page fragment for each photo.
     */
    private inner class PhotoPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return photos.size
        }

        override fun getItem(position: Int): PhotoPageFragment {
            return PhotoPageFragment.newInstance(position, photos[position])
        }
    }

    /**
     * This adapter keys page fragments by photo ID, so pages follow their photos when the
     * photo list changes.
     */
    private inner class StableIdPhotoPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return photos.size
        }

        override fun getItemPosition(`object`: Any): Int {
            val fragment = `object` as PhotoPageFragment
            // Pages are matched by photo ID, so a page stays with its photo when the list is
            // reordered.
            val position = photos.indexOfFirst { it.ID == fragment.dataBinding.media!!.ID }
            // a photo no longer in the list gets its page removed
            return if (position < 0) POSITION_NONE else position
        }

        override fun getItemId(position: Int): Long {
            // The IDs must differ for each photo. Two photos whose ID hashes collide would share
            // one fragment tag.
            return photos[position].ID!!.hashCode().toLong()
        }

        override fun getItem(position: Int): PhotoPageFragment {
            return PhotoPageFragment.newInstance(position, photos[position])
        }
    }

    companion object {
        @JvmStatic
        fun getPhotoKey(position: Int): String {
            return "photo$position"
        }
    }
}
