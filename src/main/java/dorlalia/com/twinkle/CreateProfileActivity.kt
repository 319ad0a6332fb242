/*
 * Runs a four-page sign-up wizard in a ViewPager. Each page is inflated as a data-binding that
 * shares one RegistrationModel and its UserProfile, and Next validates the current page before
 * moving on. On the last page, validateAndRegister checks the bio and birth date and, for email
 * sign-ins, reloads the Firebase user to require a verified address. registerAccount then starts
 * the photo upload, profile submit and search-filter save without waiting on one another; four
 * boolean flags record which server steps succeeded, and once all are true the activity logs
 * attribution events and finishes through the consent flow. Picker results, event-bus messages and
 * dialog clicks write into the shared profile, and onStop, onSaveInstanceState and
 * onRestoreInstanceState persist the model so the wizard can resume.
 */
package dorlalia.com.twinkle

import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.nostra13.universalimageloader.utils.IoUtils
import com.nostra13.universalimageloader.utils.MemoryCacheUtils
import com.squareup.otto.Subscribe
import com.tooltip.Tooltip

import com.android.volley.VolleyError
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import com.tenjin.android.TenjinSDK
import com.viewpagerindicator.CirclePageIndicator
import com.viewpagerindicator.PageIndicator

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

import org.parceler.Parcels

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.SearchFiltersSubmitModel
import dorlalia.com.twinkle.binding.CreateProfileBinding
import dorlalia.com.twinkle.binding.CreateProfileBinding3
import dorlalia.com.twinkle.binding.CreateProfileBinding5
import dorlalia.com.twinkle.binding.GendersBindingBase
import dorlalia.com.twinkle.binding.OnboardingBinding
import dorlalia.com.twinkle.model.Intent
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.PhotoMedia
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.RegistrationModel
import dorlalia.com.twinkle.model.Sexuality
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.util.AdapterItemClickEvent
import dorlalia.com.twinkle.util.BirthDate
import dorlalia.com.twinkle.util.DialogFactory
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.NameFilterWatcher
import dorlalia.com.twinkle.util.PreferenceHolder
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.widget.CategoryAdapter
import dorlalia.com.twinkle.widget.PhotoPickerManager
import dorlalia.com.twinkle.widget.PickerCallbacks
import dorlalia.com.twinkle.widget.IdentifiedArrayAdapter

/**
 * Serves as the photo-picker delegate, the dialog listener and the API callback for the avatar,
 * profile and filter requests. The photo upload itself reports through its own anonymous callback
 * inside registerAccount.
 */
class CreateProfileActivity : FragmentActivity(),
        PickerCallbacks,
        DialogEventListener,
        ApiCallback2<ApiResult> {

    /**
     * Restored from the saved state in onCreate and written back in onSaveInstanceState, so a pick
     * or crop that is under way survives recreation of the activity.
     */
    private lateinit var photoPicker: PhotoPickerManager
    /**
     * Built in onCreate from the app's default options, with memory and disk caching turned off. A
     * re-picked photo at the same URI is therefore not served from cache. Each display passes the
     * current EXIF orientation as the downloader extra.
     */
    private lateinit var imageOptionsBuilder: DisplayImageOptions.Builder
    /**
     * Built in onCreate from getSignInOptions and handed to submitUserProfile when the account is
     * registered.
     */
    private lateinit var gSignInClient: GoogleSignInClient
    private lateinit var dataBinding: OnboardingBinding

    /**
     * Each page binding is set when its page is inflated and cleared in destroyItem, so any of
     * these may be null for a page the pager has dropped. Code that uses !! on one of them expects
     * that page to be alive.
     */
    private var reg1Binding: CreateProfileBinding5? = null
    private var reg2Binding: CreateProfileBinding? = null
    private var reg3Binding: CreateProfileBinding3? = null
    private var reg4Binding: GendersBindingBase? = null
    /**
     * Shared by every page. onCreate creates it from the stored profile or a new one, and
     * onRestoreInstanceState replaces it.
     */
    private lateinit var regModel: RegistrationModel
    private lateinit var pageIndicator: PageIndicator

    /**
     * The four completion flags for the registration requests. registerAccount clears them;
     * onSuccess and the addPhoto callback set them; validateAndRegister skips straight to
     * finishRegistration when all four are true. They are saved and restored with the instance
     * state.
     */
    private var profileUpdated = false
    private var photoUploaded = false
    private var avatarSet = false
    private var filtersSaved = false
    /**
     * List positions of the last picked occupation and education entries, handed back to the
     * picker dialogs so they preselect them. -1 means nothing is picked; a typed occupation also
     * resets occupationPosition to -1.
     */
    private var occupationPosition = -1
    private var educationPosition = -1
    /**
     * Lazily filled cache read through errorColors.
     */
    private var errorColorStates: ColorStateList? = null
    /**
     * While true, the three dispatch overrides swallow touch, generic-motion and accessibility
     * events. It is set while a tooltip is showing and while an email user is being reloaded.
     */
    private var touchLocked = false
    /**
     * EXIF orientation of the chosen photo, passed to the image loader and to addPhoto. It is also
     * mirrored into the default shared preferences under "regExOrn", so a fresh start can read it
     * back.
     */
    private var exifOrientation = 0

    /**
     * Serves the four registration pages from layouts. It creates each page's binding on demand
     * and uses the binding itself as the page key object.
     */
    private inner class RegistrationPagerAdapter : PagerAdapter(), ViewPager.OnPageChangeListener {

        /**
         * The order of this array is the page order. An index here is the pager position that
         * isCurrentPageIncomplete, validateCurrentPage and nextClicked switch on.
         */
        private val pageLayouts = arrayOf(
                R.layout.page_reg_1, R.layout.page_reg_2, R.layout.page_reg_3, R.layout.page_reg_4)
        /**
         * Read by getPageWidth, which reports half-width pages while this is true.
         */
        private var pageDimmed = false

        override fun onPageSelected(position: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {
            // pages are narrowed while the pager is settling
            pageDimmed = state == 2
        }

        /**
         * Clears the matching activity field before removing the view, so the activity holds no
         * binding for a page the pager has dropped.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            when(pageLayouts[position]) {
                R.layout.page_reg_1 -> reg1Binding = null
                R.layout.page_reg_2 -> reg2Binding = null
                R.layout.page_reg_3 -> reg3Binding = null
                R.layout.page_reg_4 -> reg4Binding = null
            }
            container.removeView((obj as ViewDataBinding).root)
        }

        override fun getPageWidth(position: Int): Float = if (pageDimmed) {
            0.5f
        } else 1f

        override fun getCount(): Int {
            return pageLayouts.size
        }

        /**
         * Matches the key by identity against the four live binding fields and throws for a key
         * that matches none of them.
         */
        override fun isViewFromObject(view: View, pageObject: Any): Boolean {
            return if (pageObject === reg1Binding) {
                view === reg1Binding?.root
            } else if (pageObject === reg2Binding) {
                view === reg2Binding?.root
            } else if (pageObject === reg3Binding) {
                view === reg3Binding?.root
            } else if (pageObject === reg4Binding) {
                view === reg4Binding?.root
            } else {
                throw IllegalStateException("unknown item in RegistrationPagerAdapter")
            }
        }

        /**
         * The inflate helpers attach the page view to the container (attachToRoot is true). The
         * returned binding is the key object that destroyItem and isViewFromObject later receive.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): ViewDataBinding {
            return when(pageLayouts[position]) {
                R.layout.page_reg_1 -> inflateReg1Page(container)
                R.layout.page_reg_2 -> inflateReg2Page(container)
                R.layout.page_reg_3 -> inflateReg3Page(container)
                R.layout.page_reg_4 -> inflateReg4Page(container)
                else -> throw IllegalStateException("unknown item in RegistrationPagerAdapter")
            }
        }

    }

    /**
     * Builds page 1, bound to the shared profile, the model and this activity, then locks the
     * fields that regModel.adjunct prefilled. For Facebook sign-ins with an adjunct gender, every
     * touchable in genderGroup is disabled. An adjunct first name makes the name field read-only
     * and is logged to Crashlytics. A last name makes the field inside emailLayout read-only, and
     * a birth date clears the hint's background. Finally the adjunct's values are applied to the
     * profile.
     */
    fun inflateReg1Page(container: ViewGroup): ViewDataBinding {
        val binding = CreateProfileBinding5.inflate(LayoutInflater.from(container.context), container, true)
        reg1Binding = binding
        binding.userProfile = regModel.userProfile
        binding.setActivity(this)
        binding.setRegistration(regModel)

        if (SessionManager.authSource == AuthSource.Facebook) {
            val adjunct = regModel.adjunct
            if (adjunct != null && adjunct.gender != null) {
                for (view in binding.genderGroup.touchables) {
                    view.isEnabled = false
                }
                binding.genderGroup.isFocusable = false
            }
        }

        var adjunct = regModel.adjunct
        if (adjunct != null) {
            val firstName = adjunct.firstName
            if (firstName != null) {
                val message = "CreateProfileActivity: disable firstName, adjunct first=$firstName"
                FirebaseCrashlytics.getInstance().log(message)
                GlobalUi.makeReadOnly(binding.nameLayout.editText!!)
            }
        }

        adjunct = regModel.adjunct
        if (adjunct != null && adjunct.lastName != null) {
            GlobalUi.makeReadOnly(binding.emailLayout.editText!!)
        }

        adjunct = regModel.adjunct
        if (adjunct != null && adjunct.dateOfBirth != null) {
            binding.hintText.background = null
        }

        // This filter is added whether or not an adjunct is present.
        binding.emailLayout.editText!!.addInputFilter(NameFilterWatcher())

        adjunct = regModel.adjunct
        adjunct?.applyToProfile(regModel.userProfile)
        if (!binding.nameLayout.editText!!.isFocusable) {
            binding.nameLayout.focusSearch(View.FOCUS_DOWN)
        }
        return binding
    }

    /**
     * Text-change handler for the first name: scans code points in a range and flags any that
     * Global.isNameCharacter rejects. With no error showing and nothing deleted, only the inserted
     * span [start, start+count) is checked; otherwise the scan starts at 0. While an error is
     * showing it runs to the end, so the error clears only once every bad character is gone.
     * Example: typing one letter at index 4 into a clean field checks index 4 alone.
     */
    fun validateFirstName(s: CharSequence, start: Int, before: Int, count: Int) {
        val editText = reg1Binding!!.nameLayout
        val begin: Int
        if (before <= 0 && editText.error == null) {
            begin = start
        } else {
            begin = 0
        }
        val end: Int
        if (editText.error != null) {
            end = s.length
        } else {
            end = start + count
        }
        var invalid = false
        var i = begin
        // Steps by charCount so that a surrogate pair, such as an emoji, is tested as a single
        // code point.
        while (i < end) {
            val cp = Character.codePointAt(s, i)
            i += Character.charCount(cp)
            if (!Global.isNameCharacter(cp)) {
                invalid = true
                break
            }
        }
        // The error update is posted to the footer's message queue rather than applied inside the
        // text-change callback.
        dataBinding.footer.post { updateFirstNameError(invalid) }
    }

    /**
     * A bad character outranks the empty-name message. The blank-name error only shows while the
     * page is flagged incomplete by validateCurrentPage; otherwise the error is cleared.
     */
    private fun updateFirstNameError(invalidCodePoint: Boolean) {
        reg1Binding?.nameLayout?.error = if (invalidCodePoint) {
            this@CreateProfileActivity.getString(R.string.err_bad_char)
        } else if (isCurrentPageIncomplete && regModel.userProfile.firstName.isBlank()) {
            this@CreateProfileActivity.getString(R.string.err_name_first)
        } else {
            null
        }
    }

    fun selectGender(gender: Profile.PickableGender) {
        regModel.userProfile.pickableGender = gender
    }

    /**
     * Shared failure path for the registration requests. It removes the progress overlay, cancels
     * the other pending requests by their tags so no partial step keeps running, and shows an
     * error dialog.
     */
    override fun onError(error: VolleyError) {
        Log.e("CreateProfileActivity", "Registration error: $error")
        GlobalUi.removeOverlays(this)
        (applicationContext as TwinkleApplication).requestQueue.cancelAll { request ->
            request.tag in arrayOf("saveSearchFilters", "addPhoto", "setAvatar", "updateProfile")
        }
        GlobalUi.showErrorDialog(error, supportFragmentManager)
    }

    /**
     * Reads the flag that validateCurrentPage stored on the current page's binding; true means the
     * page failed validation. It uses !!, so the current page must be inflated, and a position
     * outside 0..3 throws.
     */
    val isCurrentPageIncomplete: Boolean
        get() = when (dataBinding.pager.currentItem) {
            0 -> reg1Binding!!.isSaving
            1 -> reg2Binding!!.isSubmitting
            2 -> reg3Binding!!.isAgreed
            3 -> reg4Binding!!.isChecked
            else -> throw IllegalStateException("Pager.currentItem invalid value: ${dataBinding.pager.currentItem}")
        }

    /**
     * Page 2: binds the shared profile and fills genderSpinner with a CategoryAdapter over the
     * Intent enum.
     */
    fun inflateReg2Page(container: ViewGroup): ViewDataBinding {
        val binding = CreateProfileBinding.inflate(LayoutInflater.from(container.context), container, true)
        reg2Binding = binding
        binding.userProfile = regModel.userProfile
        binding.setActivity(this)
        binding.genderSpinner.adapter = CategoryAdapter(this, Intent::class.java, R.layout.twinkle_multiline_spinner_item)
        return binding
    }

    /**
     * Page 3: if a local photo was already chosen, shows it again with the stored EXIF
     * orientation. This matters because the page can be re-created after the pager dropped it.
     */
    fun inflateReg3Page(container: ViewGroup): ViewDataBinding {
        val binding = CreateProfileBinding3.inflate(LayoutInflater.from(container.context), container, true)
        reg3Binding = binding
        binding.userProfile = regModel.userProfile
        binding.setActivity(this)
        if (regModel.localPhotoURI != null) {
            ImageLoader.getInstance().displayImage(
                    regModel.localPhotoURI.toString(), binding.photoView, imageOptionsBuilder.extraForDownloader(exifOrientation).build())
        }
        return binding
    }

    /**
     * Page 4: the scrolling movement method lets the checkbox text scroll.
     */
    fun inflateReg4Page(container: ViewGroup): ViewDataBinding {
        val binding = GendersBindingBase.inflate(LayoutInflater.from(container.context), container, true)
        reg4Binding = binding
        binding.checkBox.movementMethod = ScrollingMovementMethod()
        binding.setUserProfile(regModel.userProfile)
        binding.setActivity(this)
        return binding
    }

    /**
     * onBackPressed also calls this for every page after the first.
     */
    fun backClicked(v: View) {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:register-prev", "Create Account Back")
        dataBinding.pager.currentItem--
    }

    fun setSexuality(sexuality: Sexuality) {
        regModel.userProfile.pickableSexuality = sexuality
    }

    /**
     * Shows a tooltip and locks input. The tooltip's click listener releases the lock, and so does
     * the end of the next touch gesture in dispatchTouchEvent.
     */
    fun showTooltip(v: View, style: Int, stringResId: Int) {
        val builder = Tooltip.Builder(v, style)
        builder.setText(stringResId)
        touchLocked = true
        builder.setOnClickListener { ttip ->
            ttip.dismiss()
            touchLocked = false
        }
        builder.show()
    }

    /**
     * Swallowed while locked, without releasing the lock.
     */
    override fun dispatchGenericMotionEvent(ev: MotionEvent): Boolean {
        if (touchLocked) {
            return true
        }
        return super.dispatchGenericMotionEvent(ev)
    }

    /**
     * Accessibility population is suppressed while locked, without releasing the lock.
     */
    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        if (touchLocked) {
            return true
        }
        return super.dispatchPopulateAccessibilityEvent(event)
    }

    /**
     * The whole gesture that ends the lock is consumed, including its final ACTION_UP or
     * ACTION_CANCEL, which is the only event that unlocks.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (touchLocked) {
            if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
                touchLocked = false
            }
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The item order must match the indices 0, 1 and 2 handled for requestId 20 in
     * onDialogButtonClick.
     */
    fun showPhotoSourceMenu() {
        val confirmDialog = SimpleDialogFragment()
        confirmDialog.items = arrayOf<CharSequence>(
                this@CreateProfileActivity.getString(R.string.import_facebook), this@CreateProfileActivity.getString(R.string.device_google_drive), this@CreateProfileActivity.getString(R.string.take_a_new_photo))
        confirmDialog.requestId = 20
        confirmDialog.show(supportFragmentManager, "photo source menu")
    }

    /**
     * Routes by requestId. 17 is the unverified-email dialog from validateAndRegister, whose
     * neutral button deletes the current Firebase user if there is one. 20 is the photo-source
     * menu. 53 takes free text from the dialog's custom EditText as the occupation.
     */
    override fun onDialogButtonClick(dialog: SimpleDialogFragment, which: Int) {
        if (dialog.requestId == 17) {
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                val user = FirebaseAuth.getInstance().currentUser
                user?.delete()
            }
        } else if (dialog.requestId == 20) {
            when (which) {
                0 -> photoPicker.openFacebookPicker(this)
                1 -> photoPicker.openImagePicker(this)
                2 -> photoPicker.openCamera(this)
            }
        } else if (dialog.requestId == 53) {
            val input = dialog.customView as? EditText
            val text = input?.text
            // A typed occupation replaces any education site and resets occupationPosition, since
            // it is not a list entry. The label shows it through job_site_prompt.
            regModel.userProfile.occupation = text.toString()
            regModel.userProfile.educationSite = null
            occupationPosition = -1
            reg2Binding!!.genderLabel.text = this@CreateProfileActivity.getString(R.string.job_site_prompt, text)
            regModel.userProfile.pickableSubtitleSource = Profile.SubtitleSource.Occupation
        }
    }

    override fun onDialogDismiss(dialog: SimpleDialogFragment) {}

    fun showSexualityHelp() {
        val dialog = SimpleDialogFragment()
        dialog.setMessageResId(R.string.load_alert_body)
        dialog.setPositiveButtonResId(android.R.string.ok)
        dialog.show(supportFragmentManager, "sexuality help")
    }

    /**
     * Picker callback for a newly chosen photo; ignored once the activity is destroyed. The view
     * is cleared before the new image loads. The photo becomes the first entry of photos,
     * replacing slot 0 if one exists. localPhotoURI is set before the avatar crop starts from it
     * with no previous avatar.
     */
    override fun onUriResult(uri: Uri, exifOrientation: Int) {
        if (isDestroyed) {
            return
        }
        this.exifOrientation = exifOrientation
        reg3Binding?.photoView?.setImageURI(null)
        reg3Binding?.photoView?.let {
            ImageLoader.getInstance().displayImage(
                    uri.toString(), it, imageOptionsBuilder.extraForDownloader(this.exifOrientation).build())
        }
        val media = PhotoMedia()
        media.uri = uri.toString()
        // photos is cast to MutableList, so the profile must hold a mutable list here.
        if (regModel.userProfile.photos.isEmpty()) {
            (regModel.userProfile.photos as MutableList<PhotoMedia>).add(media)
        } else {
            (regModel.userProfile.photos as MutableList<PhotoMedia>)[0] = media
        }
        reg3Binding?.photoView?.background = null
        regModel.localPhotoURI = uri
        enableNavigation()
        photoPicker.pickAvatarFromPhoto(this, regModel.localPhotoURI!!, null)
    }

    /**
     * Tints the bio input (nameInput on page 2) red while the bio has fewer than 10 code points
     * and clears the tint otherwise. Nothing happens unless forced or the page is marked
     * incomplete. Code points are counted, so "héllo😀" counts as 6 although it is 7 chars. It
     * expects page 2 to be inflated.
     */
    fun updateContinueButton(force: Boolean) {
        if (force || isCurrentPageIncomplete) {
            val tc = ContextCompat.getColor(this,
                    R.color.errorRed)
            val userProfile = regModel.userProfile
            val bio = userProfile.bio
            val colors = if (bio.codePointCount(0, bio.length) < 10)
                ColorStateList.valueOf(tc)
            else
                null
            reg2Binding!!.nameInput.setBackgroundTintList(colors)
        }
    }

    /**
     * Event-bus handler: empties the bio and jumps to the second page so the user enters it again.
     */
    @Subscribe
    fun onInvalidBio(event: PreferenceHolder) {
        regModel.userProfile.bio = ""
        dataBinding.pager.currentItem = 1
    }

    /**
     * Tints only while the page is incomplete: an unchecked box gets errorColors and a checked box
     * loses its tint.
     */
    fun tintCheckbox(cb: CompoundButton, checked: Boolean) {
        if (isCurrentPageIncomplete) {
            cb.buttonTintList = if (checked) null else errorColors
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (photoPicker.handleActivityResult(this, requestCode, resultCode, data)) {

        }
    }

    /**
     * Only the first permission and its result are forwarded to the picker.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (permissions.isNotEmpty()) {
            photoPicker.handlePermissionsResult(this, requestCode, permissions[0], grantResults[0])
        }
    }

    /**
     * Forwards an event-bus list pick with its parent, view, position and id.
     */
    @Subscribe
    fun onAdapterViewItemClick(event: AdapterItemClickEvent) {
        onPickerItemChosen(event.getParent(), event.getView(), event.getPosition(), event.getId())
    }

    /**
     * Tells the pickers apart by tag. Tag 5 sets the occupation and clears the education site; tag
     * 6 does the reverse. Either way the subtitle source switches, the label updates, and the
     * dialog tagged "list picker" is dismissed. Any exception, such as a failed cast of the item,
     * is recorded to Crashlytics instead of being thrown.
     */
    private fun onPickerItemChosen(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        try {
            if (parent.tag == 5) {
                val entry = parent.getItemAtPosition(position) as IdentifiedArrayAdapter.IdEntry<String>
                val job = entry.getValue()
                regModel.userProfile.occupation = job
                regModel.userProfile.educationSite = null
                occupationPosition = entry.getId().toInt()
                reg2Binding!!.genderLabel.text = this@CreateProfileActivity.getString(R.string.job_site_prompt, job)
                regModel.userProfile.pickableSubtitleSource = Profile.SubtitleSource.Occupation
            } else if (parent.tag == 6) {
                val entry = parent.getItemAtPosition(position) as IdentifiedArrayAdapter.IdEntry<String>
                val site = entry.getValue()
                regModel.userProfile.educationSite = site
                regModel.userProfile.occupation = null
                educationPosition = entry.getId().toInt()
                reg2Binding!!.genderLabel.text = this@CreateProfileActivity.getString(R.string.job_site_prompt, site)
                regModel.userProfile.pickableSubtitleSource = Profile.SubtitleSource.EduSite
            }
            val dialog = supportFragmentManager.findFragmentByTag("list picker") as DialogFragment?
            dialog?.dismiss()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Crop-result callback. It evicts the URI's old image from the memory cache, then builds the
     * avatar from the required "cropped-rect" extra, the bitmap in "data" and the URI, under the
     * fixed ID "registration-avatar". Example: a rect (10,20,310,320) gives origin (10,20) and
     * size 300x300.
     */
    override fun startIntent(localData: android.content.Intent) {
        MemoryCacheUtils.removeFromCache(localData.data.toString(), ImageLoader.getInstance().memoryCache)
        val croppedRect = localData.getParcelableExtra<Rect>("cropped-rect")!!
        val media = PhotoMedia()
        media.bitmap = localData.getParcelableExtra<Bitmap>("data")
        media.dimensions = Size(croppedRect.right - croppedRect.left, croppedRect.bottom - croppedRect.top)
        media.origin = Point(croppedRect.left, croppedRect.top)
        media.uri = localData.data.toString()
        media.ID = "registration-avatar"
        regModel.userProfile.run {
            avatar = media
            avatarMediaId = media.ID!!
        }
    }

    /**
     * A cancelled pick re-enables the controls that onRetry disabled.
     */
    override fun onCancel() {
        enableNavigation()
    }

    /**
     * Recomputes the current page's incomplete flag on its binding and does nothing if that page
     * is not inflated. Page 1 needs a non-empty first name, no field errors, a gender, a sexuality
     * and a birth date. Page 2 needs a subtitle source, an intent and a bio of at least 10 code
     * points. Page 3 needs a local photo and an avatar, and page 4 needs the checkbox checked.
     */
    fun validateCurrentPage() {
        when (dataBinding.pager.currentItem) {
            0 -> reg1Binding?.let { binding ->
                binding.isSaving = binding.userProfile!!.firstName.isEmpty()
                        || binding.emailLayout.error != null
                        || binding.nameLayout.error != null
                        || !binding.userProfile!!.genderPicked
                        || !binding.userProfile!!.sexualityPicked
                        || binding.userProfile!!.dateOfBirth == null
                // Re-evaluates the name error, keeping the bad-character message only if it is
                // already the one showing.
                updateFirstNameError(binding.nameLayout.error?.toString() == getString(R.string.err_bad_char))
            }
            1 -> reg2Binding?.let { binding ->
                binding.isSubmitting = !binding.userProfile!!.subtitleSourcePicked
                        || !binding.userProfile!!.intentPicked
                        || binding.userProfile!!.bio.codePointCount(0, binding.userProfile!!.bio.length) < 10
                // Forced so the bio tint always reflects the flag just computed.
                updateContinueButton(true)
            }
            2 -> reg3Binding?.let { binding ->
                binding.isAgreed = regModel.localPhotoURI == null || binding.userProfile!!.avatar == null
            }
            3 -> reg4Binding?.let { binding ->
                binding.isChecked = !binding.checkBox.isChecked
                tintCheckbox(binding.checkBox, binding.checkBox.isChecked)
            }
            else -> throw IllegalStateException("Invalid page")
        }
    }

    /**
     * Validates first, so isCurrentPageIncomplete reads fresh flags. An incomplete page shows a
     * toast and stays put; pages 0 and 1 share one message. On the last page (position 3 of 4) it
     * starts registration; otherwise it advances.
     */
    fun nextClicked(v: View) {
        validateCurrentPage()
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:register-next", "Create Account Next")
        if (isCurrentPageIncomplete) {
            (applicationContext as TwinkleApplication).logAnalyticsEvent("register-next-form-error",
                    "Create Account Next Incomplete Form")
            makeToast(this, when(dataBinding.pager.currentItem) {
                2 -> R.string.err_photo_logo_required
                3 -> R.string.err_terms_required
                else -> R.string.err_photo_name_required
            }, Toast.LENGTH_LONG).show()
            return
        }
        if (dataBinding.pager.currentItem + 1 == regPagerAdapter.count) {
            validateAndRegister()
        } else {
            dataBinding.pager.currentItem++
        }
    }

    fun openToS(view: View) {
        val tosIntent = android.content.Intent(this, WebActivity::class.java)
        tosIntent.data = Uri.parse("file:///android_res/raw/tos.html")
        startActivity(tosIntent)
    }

    /**
     * The cast expects the RegistrationPagerAdapter installed in onCreate.
     */
    private val regPagerAdapter: RegistrationPagerAdapter
        get() = dataBinding.pager.adapter as RegistrationPagerAdapter

    /**
     * Undoes onRetry: removes the overlay and re-enables Next and the page-3 buttons.
     */
    fun enableNavigation() {
        GlobalUi.removeOverlays(this)
        dataBinding.nextButton.isEnabled = true
        reg3Binding?.let { binding ->
            binding.submitButton.isEnabled = true
            binding.avatarView.isEnabled = true
        }
    }

    /**
     * Runs from the last page. A bio under 10 code points or a missing birth date shows a
     * validation dialog and returns the pager to the first page. If all four server steps already
     * succeeded, it only finishes. Otherwise it needs a signed-in Firebase user. Email sign-ins
     * reload that user first, with input locked during the reload, and proceed only when the
     * address is verified; if not, the requestId 17 dialog is shown.
     */
    fun validateAndRegister() {
        val userProfile = regModel.userProfile
        val bio = userProfile.bio
        if(bio.codePointCount(0, bio.length) < 10 || userProfile.dateOfBirth == null) {
            val dialog = SimpleDialogFragment()
            dialog.setTitleResId(R.string.err_title_validation)
            dialog.setMessageResId(R.string.confirm_pick_years)
            dialog.setPositiveButtonResId(android.R.string.ok)
            dialog.show(supportFragmentManager, "bio lost")
            dataBinding.pager.currentItem = 0
        } else if (photoUploaded && avatarSet && profileUpdated && filtersSaved) {
            finishRegistration()
        } else {
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            // Without a Firebase user, the attempt is only recorded to Crashlytics and nothing is
            // shown to the user.
            if (firebaseUser == null || firebaseUser.providerId == null) {
                FirebaseCrashlytics.getInstance().recordException(IllegalStateException("register clicked: FirebaseAuth.currentUser == null"))
                return
            }
            FirebaseCrashlytics.getInstance().log(
                    "CPA register: name=${regModel.userProfile.firstName} provider=${SessionManager.authSource.name}")
            if (SessionManager.authSource == AuthSource.Email) {
                touchLocked = true
                firebaseUser.reload().addOnCompleteListener { task ->
                    touchLocked = false
                    if (!firebaseUser.isEmailVerified) {
                        val dialog = SimpleDialogFragment()
                        dialog.setMessageResId(R.string.confirm_email_delete)
                        dialog.setPositiveButtonResId(android.R.string.ok)
                        dialog.setNeutralButtonResId(R.string.toast_stopping_short)
                        dialog.requestId = 17
                        dialog.showIfNotShowing(supportFragmentManager, "email user unverified")
                    } else {
                        registerAccount()
                    }
                }
            } else {
                registerAccount()
            }
        }
    }

    /**
     * Shows the progress overlay, clears all four flags and starts three requests: addPhoto, with
     * setAvatarFromMedia from its success callback; submitUserProfile; and saveSearchFilters.
     * Results come back through onSuccess and onError. It needs a local photo URI and an avatar
     * (!!), which page-3 validation checks.
     */
    fun registerAccount() {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("submit:register", "Submit Registration")
        GlobalUi.addOverlay(this, R.layout.reg_progress)
        val photoURI = regModel.localPhotoURI!!
        profileUpdated = false
        photoUploaded = false
        filtersSaved = false
        avatarSet = false
        val localAvatar = regModel.userProfile.avatar!!
        val apiClient = APIClient
        apiClient.addPhoto(photoURI, exifOrientation, true, object : ApiCallback2<PhotoMedia> {
            override fun onError(error: VolleyError) {
                Log.e("CreateProfileActivity", "error addPhoto")
                this@CreateProfileActivity.onError(error)
            }

            override fun onSuccess(response: PhotoMedia) {
                // The upload reports through this separate callback, so its flag is set here
                // rather than in onSuccess.
                photoUploaded = true
                var avatarToSet = localAvatar
                // Example: origin (100,50), size 200x210 and scale 0.5 map to the rect
                // (50,25)-(150,130), giving origin (50,25) and side min(100,105) = 100.
                response.scale?.let { scale ->
                    // map the avatar crop onto the scaled upload and keep it square
                    val floatScale = scale.toFloat()
                    val matrix = Matrix()
                    matrix.setScale(floatScale, floatScale)
                    val rect = RectF(localAvatar.origin!!.x.toFloat(),
                            localAvatar.origin!!.y.toFloat(),
                            (localAvatar.origin!!.x + localAvatar.dimensions.width).toFloat(),
                            (localAvatar.origin!!.y + localAvatar.dimensions.height).toFloat())
                    matrix.mapRect(rect)
                    val scaled = PhotoMedia()
                    scaled.bitmap = localAvatar.bitmap
                    scaled.uri = localAvatar.uri
                    scaled.ID = localAvatar.ID
                    scaled.origin = Point(floor(rect.left.toDouble()).toInt(), floor(rect.top.toDouble()).toInt())
                    val right = floor(rect.right.toDouble()).toInt()
                    val bottom = floor(rect.bottom.toDouble()).toInt()
                    val side = min(right - scaled.origin!!.x, bottom - scaled.origin!!.y)
                    scaled.dimensions = Size(side, side)
                    avatarToSet = scaled
                }
                // The activity is the callback here, so the avatar result arrives in its
                // onSuccess.
                APIClient.setAvatarFromMedia(response.ID!!, avatarToSet, this@CreateProfileActivity)
            }

        })
        val userProfile = regModel.userProfile
        apiClient.submitUserProfile(userProfile, gSignInClient, this)

        val response = SearchFiltersSubmitModel(MatchFilters())
        val displayAge = userProfile.displayAge
        // age spread of the initial search filters
        val boundsOffset = when (displayAge) {
            in 1..20 -> 5
            in 21..28 -> 7
            in 29..40 -> 10
            in 41..54 -> 15
            else -> 20
        }
        // Example: age 25 falls in 21..28 and gives offset 7, so minAge is max(Config.minimumAge,
        // 18) and maxAge is 32. Age 60 gives offset 20, so maxAge is capped at 65 rather than 80.
        response.filters.minAge = max(Config.minimumAge, userProfile.displayAge - boundsOffset)
        response.filters.maxAge = min(65, userProfile.displayAge + boundsOffset)
        response.filters.maxDistanceProxy = this@CreateProfileActivity.resources.getInteger(R.integer.initialDistanceProxy)
        response.filters.includeTranssexuals = true
        apiClient.saveSearchFilters(response, this)
    }

    /**
     * Collects the results of the activity-level requests by APIMethod and ignores other methods.
     * Once all four flags are true, it sends registration events to Tenjin and AppsFlyer, plain
     * and with a gender suffix, then finishes.
     */
    override fun onSuccess(response: ApiResult) {
        when(response.method) {
            APIMethod.SET_AVATAR -> avatarSet = true
            APIMethod.UPDATE_USER_PROFILE -> profileUpdated = true
            APIMethod.SET_SEARCH_FILTERS -> filtersSaved = true
            else -> {}
        }
        if (profileUpdated && photoUploaded && avatarSet && filtersSaved) {
            val userProfile = regModel.userProfile
            // Female and TranssexualFemale map to "f"; every other value maps to "m".
            val g = when (userProfile.gender) {
                Profile.Gender.Female, Profile.Gender.TranssexualFemale -> "f"
                else -> "m"
            }
            val tenjinSdk = TenjinSDK.getInstance(this, Global.apiKey)
            tenjinSdk.eventWithName("registration")
            tenjinSdk.eventWithName("registration-$g")
            val appsFlyerLib = AppsFlyerLib.getInstance()
            appsFlyerLib.logEvent(this, "registration", null)
            appsFlyerLib.logEvent(this, "registration-$g", null)
            finishRegistration()
        }
    }

    /**
     * If the consent flow fails, the overlay is removed and an error dialog is shown. If it
     * succeeds, the local UserProfile rows and the stored registration model are deleted, result
     * code 8 is set and the activity finishes.
     */
    fun finishRegistration() {
        runConsentFlow({ error ->
            GlobalUi.removeOverlays(this@CreateProfileActivity)
            GlobalUi.showErrorDialog(error, this@CreateProfileActivity.supportFragmentManager)
        }, {
            com.raizlabs.android.dbflow.sql.language.SQLite.delete(UserProfile::class.java).execute()
            PrefsStore.clearRegistrationModel()
            this@CreateProfileActivity.setResult(8)
            this@CreateProfileActivity.finish()
        })
    }

    fun doNothing() {
    }

    /**
     * Uses the adjunct's education sites when present and the default picker otherwise,
     * preselecting educationPosition. Both pickers use the "list picker" tag that
     * onPickerItemChosen dismisses.
     */
    fun showEduSitePicker() {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:open-edupicker", "Create Account Open School Picker")
        val fragment = regModel.adjunct?.eduSites?.let {
            DialogFactory.createSitesPickerDialog(it, educationPosition)
        } ?: DialogFactory.createPickerDialog(educationPosition)
        fragment.show(supportFragmentManager, "list picker")
    }

    /**
     * Uses the adjunct's occupations when present and the secondary picker otherwise, preselecting
     * occupationPosition under the same "list picker" tag.
     */
    fun showOccupationPicker() {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:open-occupicker", "Create Account Open Occupation Picker")
        val fragment = regModel.adjunct?.occupations?.let {
            DialogFactory.createOccupationsPickerDialog(it, occupationPosition)
        } ?: DialogFactory.createSecondaryPickerDialog(occupationPosition)
        fragment.show(supportFragmentManager, "list picker")
    }

    /**
     * Without a local photo, it records an exception and shows a dialog instead of cropping.
     * Otherwise it reopens the crop on the existing avatar with alwaysCropAvatar turned off.
     */
    fun pickAvatar() {
        if (regModel.localPhotoURI == null) {
            // the chosen photo is missing; report it and tell the user
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("reg_localphoto_glitch"))
            val dialog = SimpleDialogFragment()
            dialog.setMessageResId(R.string.err_photo_glitch)
            dialog.setPositiveButtonResId(android.R.string.ok)
            dialog.show(supportFragmentManager, "photo glitch")
            return
        }
        photoPicker.alwaysCropAvatar = false
        photoPicker.pickAvatarFromPhoto(this, regModel.localPhotoURI!!, regModel.userProfile.avatar, true)
    }

    /**
     * Picker callback: shows the progress overlay and disables Next and the page-3 buttons until
     * enableNavigation runs from onUriResult or onCancel.
     */
    override fun onRetry() {
        GlobalUi.addOverlay(this, R.layout.reg_progress)
        dataBinding.nextButton.isEnabled = false
        reg3Binding?.let { binding ->
            binding.submitButton.isEnabled = false
            binding.avatarView.isEnabled = false
        }
    }

    /**
     * Unregisters from the event bus, ignoring errors just as onStart does. When the app has no
     * foreground activity and the photo is a content URI, the model is pointed at a file in the
     * app's external pictures directory, and the content is copied there on a background executor.
     * The draft is saved afterwards.
     */
    override fun onStop() {
        super.onStop()
        try {
            (getApplicationContext() as TwinkleApplication).eventBus.unregister(this)
        } catch (ignored: Exception) {
        }

        if (!TwinkleApplication.instance.hasForegroundActivity) {
            if (regModel.localPhotoURI?.scheme == ContentResolver.SCHEME_CONTENT) {
                val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                if (dir != null) {
                    val file = File(dir, "savedregphoto")
                    val sourceUri = regModel.localPhotoURI
                    // The model switches to the file URI before the copy finishes; copyPhotoToFile
                    // deletes the file if the copy fails.
                    regModel.localPhotoURI = Uri.fromFile(file)
                    AsyncTask.THREAD_POOL_EXECUTOR.execute { copyPhotoToFile(this, sourceUri, file) }
                }
            }
        }

        saveRegistration()
    }

    /**
     * Writes the profile to the database and the model to PrefsStore. SQLite failures are logged
     * and recorded instead of being thrown.
     */
    private fun saveRegistration() {
        try {
            regModel.userProfile.save()
            PrefsStore.saveRegistrationModel(null, regModel)
        } catch (sqlx: SQLiteException) {
            FirebaseCrashlytics.getInstance().log("CPA exception userProfile.save()")
            FirebaseCrashlytics.getInstance().recordException(sqlx)
            Log.e("CreateProfileActivity", "Error saving user: $sqlx")
        }
    }

    /**
     * Reads through the image loader's downloader and copies with 32 KB buffers. On any exception
     * the partial file is deleted.
     */
    private fun copyPhotoToFile(c: Context, sourceUri: Uri?, saveFile:File) {
        try {
            val imageInputStream = BaseImageDownloader(c).getStream(sourceUri.toString(), null)
            val imageOutputStream = BufferedOutputStream(FileOutputStream(saveFile),
                    32768 /* bufferSize */)
            try {
                IoUtils.copyStream(imageInputStream, imageOutputStream, null, 32768 /* bufferSize */)
            } finally {
                IoUtils.closeSilently(imageOutputStream)
            }
        } catch (x: Exception) {
            Log.w("CreateProfileActivity", "Failed to copy photo: $x")
            saveFile.delete()
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            (applicationContext as TwinkleApplication).eventBus.register(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Stores the positions, the four flags, the EXIF orientation and the wrapped model under short
     * keys that onRestoreInstanceState reads back. It also writes the orientation to shared
     * preferences and lets the picker save its own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("occu", occupationPosition)
        outState.putInt("edu", educationPosition)
        outState.putBoolean("profu", profileUpdated)
        outState.putBoolean("photu", photoUploaded)
        outState.putBoolean("avat", avatarSet)
        outState.putBoolean("filtu", filtersSaved)
        outState.putInt("exif", exifOrientation)
        outState.putParcelable("regm", Parcels.wrap(regModel))
        PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance).edit().putInt("regExOrn", exifOrientation).apply()
        photoPicker.toBundle(outState)
    }

    /**
     * Restores the model, then prefers the profile stored in the local database over the parcelled
     * one when one exists. Any dialog tagged "check crop" is dismissed.
     */
    override fun onRestoreInstanceState(sis: Bundle) {
        super.onRestoreInstanceState(sis)
        regModel = Parcels.unwrap<RegistrationModel>(sis.getParcelable("regm"))
        val restoredUser = TwinkleDataStore.loadUserProfile()
        restoredUser?.let { user -> regModel.userProfile = user }
        occupationPosition = sis.getInt("occu")
        educationPosition = sis.getInt("edu")
        profileUpdated = sis.getBoolean("profu")
        photoUploaded = sis.getBoolean("photu")
        avatarSet = sis.getBoolean("avat")
        filtersSaved = sis.getBoolean("filtu")
        exifOrientation = sis.getInt("exif")
        (supportFragmentManager.findFragmentByTag("check crop") as DialogFragment?)?.dismiss()
        FirebaseCrashlytics.getInstance().log("onRestoreInstanceState")
    }

    /**
     * Sets up the pager and registers the adapter as a page-change listener so its scroll-state
     * hook runs. A second listener switches Next to Done on the last page, saves the profile on
     * every page change and hides the keyboard when position 2 is selected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_register)

        photoPicker = PhotoPickerManager.restore(savedInstanceState)
        photoPicker.setDelegate(this)
        // Reuses a stored profile if one exists, and always stamps it with the registration id
        // from SessionManager.
        var userProfile = TwinkleDataStore.loadUserProfile()
        if (userProfile == null) {
            userProfile = UserProfile()
        }
        userProfile.ID = SessionManager.getRegistrationId()
        regModel = RegistrationModel(userProfile)
        dataBinding.pager.adapter = RegistrationPagerAdapter()
        dataBinding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position + 1 == regPagerAdapter.count) {
                    dataBinding.nextButton.setText(R.string.done)
                } else {
                    dataBinding.nextButton.setText(R.string.next)
                }
                regModel.userProfile.save()
                if (position == 2) {
                    currentFocus?.clearFocus()
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(dataBinding.footer.windowToken, 0)
                }
            }
        })
        dataBinding.pager.addOnPageChangeListener(regPagerAdapter)

        // The indicator is disabled with sound effects off, so it only shows the position.
        val indicator = findViewById<CirclePageIndicator>(R.id.indicator)!!
        indicator.setClickable(true)
        indicator.setSoundEffectsEnabled(false)
        indicator.isEnabled = false
        pageIndicator = indicator
        pageIndicator.setViewPager(dataBinding.pager)

        // Keeps the current value when nothing is stored under "regExOrn".
        exifOrientation = PreferenceManager.getDefaultSharedPreferences(this).getInt("regExOrn", exifOrientation)
        // Only a fresh start loads the draft from PrefsStore; a recreated activity gets it from
        // onRestoreInstanceState.
        if (savedInstanceState == null) PrefsStore.loadRegistrationModel(regModel)

        imageOptionsBuilder = DisplayImageOptions.Builder().cloneFrom(TwinkleApplication.instance.defaultDisplayImageOptions).cacheInMemory(false).cacheOnDisk(false)
        gSignInClient = GoogleSignIn.getClient(this, getSignInOptions())
    }

    /**
     * Built on first use from holo_red_light and cached in errorColorStates.
     */
    val errorColors: ColorStateList
        get() {
            if (errorColorStates == null) {
                errorColorStates = ColorStateList.valueOf(
                        ContextCompat.getColor(this,
                                android.R.color.holo_red_light))
            }
            return errorColorStates!!
        }

    /**
     * Choosing the Friends intent shows an information dialog.
     */
    fun onIntentSelected(which: Int) {
        if (which == Intent.Friends.ordinal) {
            PrefsStore.showFriendsIntentInfo(supportFragmentManager)
        }
    }

    /**
     * Event-bus handler for the birth date. Below a display age of 17, it preselects the student
     * string as the occupation unless a subtitle source was already picked, and updates the label
     * if page 2 is alive.
     */
    @Subscribe
    fun onDatePicked(event: BirthDate) {
        event.applyToProfile(regModel.userProfile)
        if (regModel.userProfile.displayAge < 17) {
            if (!regModel.userProfile.subtitleSourcePicked) {
                regModel.userProfile.pickableSubtitleSource = Profile.SubtitleSource.Occupation
                regModel.userProfile.occupation = this@CreateProfileActivity.getString(R.string.s_student)
                reg2Binding?.genderLabel?.text = this@CreateProfileActivity.getString(R.string.job_site_prompt, regModel.userProfile.occupation)
            }
        }
    }

    /**
     * Back steps through the pages; only on the first page is the draft saved before leaving.
     */
    override fun onBackPressed() {
        if (dataBinding.pager.currentItem > 0) {
            backClicked(dataBinding.pager)
        } else {
            saveRegistration()
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        photoPicker.onDestroy()
    }

}
