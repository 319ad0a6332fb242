/*
 * Shows one Profile in a data-bound layout. The profile arrives either through the fragment
 * arguments as a Parceler parcel or through bindProfile, and it is kept in dataBinding.profile,
 * where the other methods read it. bindProfile fills the interest chips, the location line and an
 * optional Instagram section, and on the first bind of a god profile it adds a star animation;
 * later calls diff the new photo list into the existing gallery adapter. The lifecycle sets the
 * order. onCreateView creates the binding and binds any profile queued before it existed.
 * onActivityCreated styles the header and hooks header layout changes to the toolbar sizing.
 * onStart builds the photo gallery, which onLowMemory drops again.
 */
package dorlalia.com.twinkle

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil

import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlin.math.max

import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.InstagramMediaFetcher
import dorlalia.com.twinkle.binding.ProfileBinding
import dorlalia.com.twinkle.binding.SocialAccountsBinding
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.ProspectProfile
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.util.openInstagramProfile
import dorlalia.com.twinkle.widget.InstagramMediaAdapter
import dorlalia.com.twinkle.widget.PhotoTrayAdapter

import org.parceler.Parcels

/**
 * Open so that newInstance can hand back a ProspectProfileFragment as this type, and so
 * bindProfile can be overridden.
 */
open class ProfileFragment : Fragment() {

    /**
     * Created in onCreateView. bindProfile and loadInstagramMedia check isInitialized before using
     * it; the other methods assume it already exists.
     */
    lateinit var dataBinding: ProfileBinding

    /** Profile passed to bindProfile before the view was created; bound in onCreateView. */
    private var pendingProfile: Profile? = null
    /**
     * Set only when a fetch succeeds, so after a failed fetch the next bindProfile tries again.
     * onCreateView clears it for each new view.
     */
    private var instagramLoaded = false
    /**
     * Assigned only when a response holds a data array and a fragment manager is available.
     */
    private var instagramAdapter: InstagramMediaAdapter? = null

    companion object Factory {

        /**
         * Kept in the companion, so every ProfileFragment in the process shares one color,
         * resolved from the theme of the first activity that asks for it.
         */
        private var cachedTextColor: Int? = null

        /**
         * ProspectProfile gets ProspectProfileFragment and any other profile gets the base class.
         * The profile is stored under the "prof" key, which onCreateView reads back.
         */
        fun newInstance(index: Int, prof: Profile): ProfileFragment {
            val frag = if (prof is ProspectProfile) ProspectProfileFragment() else ProfileFragment()
            val b = Bundle()

            b.putParcelable("prof", Parcels.wrap(prof))
            frag.arguments = b
            return frag
        }
    }

    /**
     * Bolds and colors the first displayName.length characters of the header text in place, so the
     * bound text must be a Spannable that already holds the text. Example: a display name of "Ann"
     * styles characters 0 to 3.
     */
    private fun styleHeaderText() {
        val profileHeaderText = dataBinding.nameAgeView.text as Spannable
        val primaryColor = primaryTextColor
        val displayName = GlobalUi.displayNameOf(dataBinding.profile!!)

        profileHeaderText.setSpan(StyleSpan(Typeface.BOLD), 0, displayName.length, 0)
        profileHeaderText.setSpan(ForegroundColorSpan(primaryColor), 0, displayName.length, 0)
    }

    /**
     * After the adapter is detached, initializeGallery rebuilds it on the next onStart, because it
     * only builds when no adapter is set.
     */
    private fun disposeGallery() {
        FirebaseCrashlytics.getInstance().log("[ProfileFragment] disposeGallery")

        dataBinding.photoContainer.adapter = null
    }

    /**
     * Works in two steps: resolveAttribute gives the theme value's data, which is then used as a
     * style resource to read the color. White is the fallback, and an attached activity is
     * required.
     */
    private val primaryTextColor: Int
        get() {
            if (cachedTextColor == null) {
                val outValue = TypedValue()
                val act = activity!!
                act.theme.resolveAttribute(android.R.attr.textColorPrimary, outValue, true)

                val attrs = intArrayOf(android.R.attr.textColorPrimary)
                val array = act.obtainStyledAttributes(outValue.data, attrs)

                cachedTextColor = array.getColor(0, Color.WHITE)
                array.recycle()
            }

            return cachedTextColor!!
        }

    /**
     * Builds the photo tray only when no adapter is attached, so repeated onStart calls keep the
     * current one. Later photo changes reach it through the diff in bindProfile.
     */
    private fun initializeGallery() {
        FirebaseCrashlytics.getInstance().log("[ProfileFragment] initializeGallery")

        val gallery = dataBinding.photoContainer
        val currentProfile = dataBinding.profile!!

        if (gallery.adapter == null) {
            FirebaseCrashlytics.getInstance().log("[ProfileFragment] initializeGallery: gallery null")

            gallery.adapter = PhotoTrayAdapter(
                    currentProfile.photos,
                    activity!!,
                    currentProfile.displayContext,
                    currentProfile.ID)
            gallery.setHasFixedSize(true)
        }
    }

    /**
     * Uses only top and bottom. If the header plus the photo container is taller than the root,
     * the toolbar's minimum height shrinks by the overflow, but not below 0. Otherwise the minimum
     * equals the full toolbar height. Example: root 1000, photos 400 and header 700 give an
     * overflow of 100, so a 300 toolbar gets a minimum of 200.
     */
    private fun adjustCollapsingBarHeight(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int) {

        val appBarLayout = dataBinding.collapsingToolbar

        val screenHeight = dataBinding.root.height
        val contentHeight = bottom - top

        if (contentHeight >= screenHeight - dataBinding.photoContainer.height) {
            appBarLayout.minimumHeight = max(0, appBarLayout.height - (contentHeight + dataBinding.photoContainer.height - screenHeight))
        } else {
            appBarLayout.minimumHeight = appBarLayout.height
        }
    }

    /**
     * Adds four star images, each at double scale and centered in the root, which must be a
     * CoordinatorLayout for these layout params. Margins then push them sideways: topStarLeft and
     * bottomStarRight go out three spreads, the other two go one spread. Both top stars share the
     * down animation and both bottom stars share the up animation.
     */
    private fun animateGodStars() {
        // Set up star views
        val topStarLeft = ImageView(activity)
        val bottomStarLeft = ImageView(activity)
        val topStarRight = ImageView(activity)
        val bottomStarRight = ImageView(activity)

        for (star in listOf(topStarLeft, bottomStarLeft, topStarRight, bottomStarRight)) {
            star.layoutParams = CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER }
            star.setImageResource(R.drawable.star_credit_big)
            star.scaleX = 2f
            star.scaleY = 2f
            (dataBinding.root as ViewGroup).addView(star)
        }

        // Rounded once to whole pixels, so every margin below is a multiple of it.
        val starSpreadDpi = GlobalUi.dpToPx(50.0f, resources).toInt()

        (topStarLeft.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 3 * starSpreadDpi
        (bottomStarLeft.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = starSpreadDpi
        (topStarRight.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = starSpreadDpi
        (bottomStarRight.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 3 * starSpreadDpi

        // Load and start animations
        val starAnimDown = AnimationUtils.loadAnimation(activity, R.anim.god_star_down)
        val starAnimUp = AnimationUtils.loadAnimation(activity, R.anim.god_star_up)

        topStarLeft.startAnimation(starAnimDown)
        topStarRight.startAnimation(starAnimDown)
        bottomStarLeft.startAnimation(starAnimUp)
        bottomStarRight.startAnimation(starAnimUp)
    }

    /**
     * Does nothing when the profile has no Instagram account. The stub's viewStub is null once it
     * has been inflated, so later calls reuse the existing binding. The fetch is asynchronous, and
     * the list gets an adapter only if the response has a "data" array and the fragment still has
     * a fragment manager.
     */
    private fun loadInstagramMedia() {
        if (instagramLoaded || !::dataBinding.isInitialized) return

        dataBinding.profile?.instagramAccount?.let { socialAccount ->
            dataBinding.interestsStub.viewStub?.inflate()
            val socialDataBinding = dataBinding.interestsStub.binding as SocialAccountsBinding
            socialDataBinding.setSocialAccount(socialAccount)
            socialDataBinding.setFragment(this)

            InstagramMediaFetcher.fetchMedia(socialAccount, object : ApiCallback2<JsonObject> {
                override fun onSuccess(response: JsonObject) {
                    // Set before the data is checked, so a response without data still counts as
                    // loaded and is not fetched again.
                    instagramLoaded = true

                    val data = response.array<JsonObject>("data")
                    if (data != null) {
                        fragmentManager?.let { fm ->
                            instagramAdapter = InstagramMediaAdapter(data, fm)
                            socialDataBinding.list.adapter = instagramAdapter
                        }
                    }
                }

                override fun onError(error: VolleyError) {
                    // Errors are ignored; the Instagram section stays empty.
                }
            })
        }
    }

    /**
     * Requires a bound profile and builds the chips with this fragment's layoutInflater.
     */
    private fun renderInterests() {
        val profile = dataBinding.profile!!

        GlobalUi.populateInterestChips(
                profile,
                dataBinding.tags,
                layoutInflater)
    }

    /**
     * Shows the distance at once, adding the location label when there is one. If coordinates
     * exist, the text is later replaced by distance, locality and country from the address lookup.
     * That update is posted to the root view so it runs on the UI thread.
     */
    private fun renderLocation() {
        val profile = dataBinding.profile

        dataBinding.locationText.text = if (profile == null) {
            null
        } else if (profile.locLabel != null) {
            "${profile.distanceToUserStr()}, ${profile.locLabel}"
        } else {
            profile.distanceToUserStr()
        }

        if (profile?.physicalLoc != null) {
            Global.lookupAddress(
                    activity!!,
                    profile.physicalLoc!!.latitude,
                    profile.physicalLoc!!.longitude)
                    { addr ->
                        dataBinding.root.post {
                            dataBinding.locationText.text = getString(
                                    R.string.profile_location_format,
                                    profile.distanceToUserStr(),
                                    addr.localityName,
                                    addr.countryName)
                        }
                    }
        }
    }

    /**
     * Acts only when the bound profile's last-active info is locked; in every other case the click
     * does nothing.
     */
    fun onUpsellClicked(view: View) {
        with(dataBinding.profile!!) {
            if (lastActiveLocked) {
                val dlg = SimpleDialogFragment().apply {
                    setTitleResId(R.string.upsell_title_last_active)
                    setMessageResId(R.string.upsell_text_last_active)
                    setPositiveButtonResId(R.string.dlg_ok)
                    setNegativeButtonResId(R.string.dlg_cancel)
                    requestId = 54
                }

                dlg.showDialog(fragmentManager, "profile activity upsell")
            }
        }
    }

    /**
     * Runs after onCreateView, so the binding exists. executePendingBindings must come before
     * styleHeaderText so the header text is set before spans are added. The listener sizes the
     * toolbar again on each header layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dataBinding.headerLayout.addOnLayoutChangeListener { v, l, t, r, b, ol, ot, or, ob ->
            adjustCollapsingBarHeight(v, l, t, r, b, ol, ot, or, ob)
        }
        dataBinding.executePendingBindings()
        styleHeaderText()
        initViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With both cleared, no transition plays when this fragment leaves or comes back.
        exitTransition = null
        reenterTransition = null
    }

    /**
     * instagramLoaded is reset because the new binding has an empty social section. Removing the
     * first child's state list animator stops it from animating its own state changes.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        dataBinding = ProfileBinding.inflate(inflater, container, false)
        instagramLoaded = false
        dataBinding.setFragment(this)
        dataBinding.setResources(resources)

        (dataBinding.root as ViewGroup).getChildAt(0)?.stateListAnimator = null

        val profParcel: Parcelable? = arguments?.getParcelable("prof")
        // A profile queued by an earlier bindProfile wins over the argument. Either way
        // bindProfile now runs for real, because dataBinding is set.
        val profile = (pendingProfile ?: Parcels.unwrap<Profile>(profParcel) as Profile)
        bindProfile(profile)
        pendingProfile = null
        return dataBinding.root
    }

    /**
     * Drops the photo adapter before the framework call; the gallery is rebuilt on the next
     * onStart.
     */
    override fun onLowMemory() {
        disposeGallery()
        super.onLowMemory()
    }

    override fun onStart() {
        super.onStart()
        initializeGallery()
    }

    private fun initViews() {

    }

    fun openInstagramProfile() {
        // The click is logged first, so it is recorded even when there is no handle and nothing
        // opens.
        TwinkleApplication.instance.logAnalyticsEvent("click:open-profile-ig", "")
        val instagramHandle = dataBinding.profile!!.instagramAccount?.handle ?: return
        context?.let { it.openInstagramProfile(instagramHandle) }
    }

    /**
     * Before onCreateView the profile is only queued. After that it replaces dataBinding.profile,
     * and the old value decides whether this is a first bind or an update.
     */
    open fun bindProfile(profile: Profile) {
        if (!::dataBinding.isInitialized) {
            pendingProfile = profile
            return
        }

        val oldProfile = dataBinding.profile
        dataBinding.profile = profile

        //******** extra details
        if (profile.hasMoreDetails()) {
            // Inflates once, because viewStub is null afterwards and later profiles skip this.
            dataBinding.photoStub.viewStub?.inflate()
        }

        renderInterests()
        renderLocation()
        loadInstagramMedia()

        //******** God animation

        if (oldProfile == null && profile.isGod) {
            val contentView = dataBinding.headerLayout
            activity?.layoutInflater?.inflate(R.layout.profile_god, contentView)

            // Place the about text below the god indicator
            (dataBinding.shoutLabel.layoutParams as ConstraintLayout.LayoutParams)
                    .topToBottom = R.id.godIndicator
            contentView.requestLayout()

            // Posted so the stars are added after the pending layout pass.
            contentView.post {
                animateGodStars()
            }
        }

        //*************************** Photo scrollview adjustments
        if (oldProfile != null) { // -> Profile update
            with(dataBinding.photoContainer) {
                if (adapter != null) {
                    val adapter1 = adapter as PhotoTrayAdapter
                    // Photos match by equality, and their contents always count as the same, so
                    // only inserts, removals and moves are sent. The adapter must get the new list
                    // before dispatchUpdatesTo.
                    val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                        override fun getOldListSize(): Int {
                            return oldProfile!!.photos.size
                        }

                        override fun getNewListSize(): Int {
                            return profile.photos.size
                        }

                        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            return oldProfile!!.photos[oldItemPosition] == profile.photos[newItemPosition]
                        }

                        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            return true
                        }
                    })

                    adapter1.setPhotos(profile.photos)
                    diff.dispatchUpdatesTo(adapter!!)
                }
            }
        }
    }
}
