/*
 * Lets the user edit a copy of their profile across four pager tabs, and sends it to the server
 * only when it differs from a snapshot taken at start. onCreate reads the profile from the launch
 * intent or from saved state. For Facebook or Google sign-ins it first loads a profile adjunct on
 * a background thread, then clones the snapshot and builds the pager. Each tab's binding lives in
 * a field while its page exists and is nulled when the pager destroys the page. Picker, dialog and
 * event-bus handlers write into currentProfile and refresh whichever bindings are still alive.
 * Dialogs report back through onDialogButtonClick and onDialogStart, matched by requestId, and bus
 * subscriptions are active only between onStart and onStop.
 */
package dorlalia.com.twinkle

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputFilter
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.android.volley.VolleyError
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Subscribe

import org.parceler.Parcels

import java.lang.reflect.Field
import java.util.concurrent.TimeUnit

import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.binding.EditProfileBinding
import dorlalia.com.twinkle.binding.EditProfileBinding3
import dorlalia.com.twinkle.binding.EditProfileBinding4
import dorlalia.com.twinkle.binding.ProfileFragmentBinding
import dorlalia.com.twinkle.model.Intent
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.ProfileAdjunct
import dorlalia.com.twinkle.model.Sexuality
import dorlalia.com.twinkle.model.SupportCategory
import dorlalia.com.twinkle.model.SupportRequest
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.util.SelectionActionMode
import dorlalia.com.twinkle.util.LineLimitFilter
import dorlalia.com.twinkle.util.ClockHolder
import dorlalia.com.twinkle.util.ThemeHolder
import dorlalia.com.twinkle.util.LocaleHolder
import dorlalia.com.twinkle.util.ResourceHolder
import dorlalia.com.twinkle.util.HeightSavedEvent
import dorlalia.com.twinkle.util.AdapterItemClickEvent
import dorlalia.com.twinkle.util.NameFilterWatcher
import dorlalia.com.twinkle.util.ProfileAdjunctStore
import dorlalia.com.twinkle.util.ProfilePresenter
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.util.BirthDate
import dorlalia.com.twinkle.util.LayoutFragment
import dorlalia.com.twinkle.util.DialogFactory
import dorlalia.com.twinkle.widget.IdentifiedArrayAdapter
import dorlalia.com.twinkle.widget.ReloadDialog
import dorlalia.com.twinkle.widget.SelectionCallbacks
import dorlalia.com.twinkle.widget.UnsavedChangesDialog
import dorlalia.com.twinkle.widget.EnumSpinnerAdapter

class EditProfileActivity : FragmentActivity(), DialogEventListener, SelectionCallbacks {
    /**
     * The profile being edited; every picker, dialog and bus handler writes into this object, and
     * hasUnsavedChanges compares it with originalProfile.
     */
    private lateinit var currentProfile: UserProfile

    /**
     * Non-null only while the interest-selection action mode is showing; interestClicked uses it
     * to choose between toggling a chip and starting a new mode, and onActionModeFinished resets
     * it.
     */
    private var actionMode: ActionMode? = null
    /**
     * Each of the four tab bindings is set when ProfilePagerAdapter instantiates its page and set
     * back to null when that page is destroyed.
     */
    private var basicsBinding: EditProfileBinding? = null
    private var detailsBinding: ProfileFragmentBinding? = null
    /**
     * Set from onEnabledChanged; while true, a back press skips the unsaved-changes dialog.
     */
    private var interactionActive = false
    private var interestSelection: SelectionActionMode? = null
    private var interestsBinding: EditProfileBinding3? = null
    private var profileBinding: EditProfileBinding4? = null
    /**
     * Becomes true after the OK button of the birth-date warning; it is held only in memory, so a
     * recreated activity shows the warning again.
     */
    private var ageWarningAccepted = false
    /**
     * Loaded only for Facebook or Google sign-ins; when null, the school and occupation pickers
     * fall back to their generic dialogs.
     */
    private var adjunct: ProfileAdjunct? = null
    /**
     * Snapshot cloned once the adjunct has been applied, or right away for other sign-ins, or
     * restored from saved state; once set it is not replaced.
     */
    private lateinit var originalProfile: UserProfile
    private lateinit var gSignInClient: GoogleSignInClient
    /**
     * Id of the occupation last picked from a list, passed back to the pickers; it is -1 when
     * nothing was picked or the occupation was typed in.
     */
    private var occupationPosition = -1
    private var educationSitePosition = -1
    /**
     * Driven by the tipOpened and tipClosed bus events; while true, dispatchTouchEvent swallows
     * all touches.
     */
    private var tipOpen = false
    /**
     * Pairs are applied in list order by abbreviateEducationSite, so longer forms come before
     * their prefixes: "Estudios Superiores" becomes "Est. Sup." because "Superiores" is replaced
     * before "Superior" could leave "Sup.es".
     */
    private val educationAbbreviations = listOf(
        "Institución Universitaria" to "I. U.",
        "Centro Universitario" to "C. U.",
        "Centro Educativo" to "C. E.",
        "Instituto" to "Inst.",
        "Nacional" to "Nac.",
        "Superiores" to "Sup.",
        "Superior" to "Sup.",
        "Estudios" to "Est.",
        "Corporación" to "Corp.",
        "Facultad" to "Fac.",
        "Fundación" to "Fund.",
        "Universitarios" to "Univ.",
        "Universitaria" to "Univ.",
        "Universitario" to "Univ.",
        "Colegio" to "Col.",
        "Enfermería" to "Enfría.",
        "Pedagógico" to "Pedag.",
        "Pedagogia" to "Pedag.",
        "Tecnológicos" to "Tec.",
        "Tecnológica" to "Tec.",
        "Tecnológico" to "Tec.",
        "Educación" to "Educ.",
        "Universidad" to "U.",
        "Administración" to "Admon.",
        "Institute" to "Inst.",
        "University" to "Univ.",
        "Technology" to "Tech."
    )

    fun getEducationAbbreviations(): List<Pair<String, String>> {
        return educationAbbreviations
    }

    fun getActionMode() = actionMode
    fun getInterestSelection() = interestSelection

    fun isInteractionActive(): Boolean = interactionActive

    /**
     * Returns false until both profiles are set, which for adjunct sign-ins happens only after the
     * background load, so before then back simply exits and saveProfile submits nothing; after
     * that it relies on UserProfile equality.
     */
    private fun hasUnsavedChanges(): Boolean = ::currentProfile.isInitialized && ::originalProfile.isInitialized && currentProfile != originalProfile

    /**
     * Shows the friends-intent info only when the user switches to Friends from another intent,
     * not when Friends is already set.
     */
    fun onIntentSelected(ordinal: Int) {
        if (ordinal == Intent.Friends.ordinal && currentProfile.intent.ordinal != ordinal) {
            PrefsStore.showFriendsIntentInfo(supportFragmentManager)
        }
    }

    /**
     * Called once the profile and snapshot are ready, either directly from onCreate or on the UI
     * thread after prepareAdjunct; it removes the loading overlay before showing the tabs.
     */
    fun setupPager() {
        GlobalUi.removeOverlays(this)
        val pager = findViewById<ViewPager>(R.id.view_pager)!!
        pager.adapter = ProfilePagerAdapter()
        val layout = findViewById<TabLayout>(R.id.form_pager)!!
        layout.visibility = View.VISIBLE
        layout.setupWithViewPager(pager, false)
    }

    /**
     * The parent's tag picks which field the chosen entry fills: 5 sets the occupation and its id,
     * 6 the education site and its id, and 25 adds an interest chip; any other or missing tag
     * changes nothing. The "list picker" dialog used by the three picker methods is dismissed in
     * every case.
     */
    private fun onPickerItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (parent.tag != null)
            when (parent.tag) {
                5 -> {
                    val ied = parent.getItemAtPosition(position) as IdentifiedArrayAdapter.IdEntry<String>
                    val n = ied.getValue()
                    currentProfile.occupation = n
                    occupationPosition = ied.getId().toInt()
                    basicsBinding!!.cityLabel.setText(n)
                }
                6 -> {
                    val ied = parent.getItemAtPosition(position) as IdentifiedArrayAdapter.IdEntry<String>
                    val n = ied.getValue()
                    currentProfile.educationSite = n
                    educationSitePosition = ied.getId().toInt()
                    basicsBinding!!.bioLabel.setText(n)
                }
                25 -> {
                    val ied = parent.getItemAtPosition(position) as IdentifiedArrayAdapter.IdEntry<String>
                    addInterestChip(ied)
                }
            }
        val dlog = supportFragmentManager.findFragmentByTag("list picker") as DialogFragment?
        dlog?.dismiss()
    }

    /**
     * Rebuilds the chips from currentProfile.interests each time the interests page is inflated.
     */
    private fun populateInterests() {
        val f = interestsBinding!!
        val layout = f.flowLayout
        val inflater = layoutInflater
        GlobalUi.populateInterestChips(currentProfile, layout, inflater, true)
    }

    /**
     * Inflates the basics tab straight into the pager container and wires its spinners and input
     * filters; the returned binding serves as the pager's page key.
     */
    private fun inflateBasicsPage(container: ViewGroup): ViewDataBinding {
        basicsBinding = EditProfileBinding.inflate(layoutInflater, container, true)
        basicsBinding!!.setUserProfile(currentProfile)
        basicsBinding!!.setActivity(this)
        basicsBinding!!.setProfileState(ProfilePresenter(currentProfile, this))

        val sexAdapter =
            EnumSpinnerAdapter(this, Sexuality::class.java, R.layout.select_dialog_item)

        basicsBinding!!.sexualitySpinner.adapter = sexAdapter
        basicsBinding!!.genderSpinner.adapter =
            EnumSpinnerAdapter(this, Intent::class.java, R.layout.select_dialog_item)

        if (!currentProfile.nameIsEditable) {
            GlobalUi.makeReadOnly(basicsBinding!!.bioInput)
            GlobalUi.makeReadOnly(basicsBinding!!.cityInput)
        }
        if (!currentProfile.birthdateIsEditable) {
            basicsBinding!!.nameLabel.background = null
        }
        basicsBinding!!.cityInput.addInputFilter(NameFilterWatcher())
        // The number 20 is both the limit passed to the filter and the count shown in the message.
        val limitFilter = LineLimitFilter(20)
        // Captured by the listener below, so each inflation of the page gets its own throttle.
        var lastMessageShownAt = 0L
        limitFilter.setLineLimitListener(object : LineLimitFilter.LineLimitListener {
            override fun onLimitReached(filter: InputFilter) {
                val msg = getString(R.string.enough_lines, 20)
                // show the line limit toast at most once every five seconds
                if (System.nanoTime() - lastMessageShownAt > TimeUnit.SECONDS.toNanos(5)) {
                    lastMessageShownAt = System.nanoTime()
                    makeTintedToast(this@EditProfileActivity, msg, Toast.LENGTH_SHORT).show()
                }
            }
        })
        basicsBinding!!.nameInput.addInputFilter(limitFilter)

        return basicsBinding!!
    }

    /**
     * The presenter stored as notifier is bound to the included view, and heightRemoved later
     * calls resetHeight on it through this binding.
     */
    private fun inflateDetailsPage(container: ViewGroup): ViewDataBinding {
        detailsBinding = ProfileFragmentBinding.inflate(layoutInflater, container, true)
        detailsBinding!!.setUserProfile(currentProfile)
        detailsBinding!!.setNotifier(ProfilePresenter(currentProfile, this))

        val b = detailsBinding!!.notifier
        if (b != null)
            b.bindView(detailsBinding!!.include)

        return detailsBinding!!
    }

    private fun inflateInterestsPage(container: ViewGroup): ViewDataBinding {
        interestsBinding = EditProfileBinding3.inflate(layoutInflater, container, true)
        interestsBinding!!.setActivity(this)

        populateInterests()

        return interestsBinding!!
    }

    private fun inflateProfilePage(container: ViewGroup): ViewDataBinding {
        profileBinding = EditProfileBinding4.inflate(layoutInflater, container, true)
        profileBinding!!.setActivity(this)
        profileBinding!!.setUserProfile(currentProfile)
        return profileBinding!!
    }

    /**
     * The page keys are the bindings themselves. instantiateItem returns the inflated binding, and
     * isViewFromObject matches it to its root by identity. destroyItem removes that root and nulls
     * the activity's field, so handlers using safe calls skip the missing page. The order of the
     * layout array also fixes the tab titles.
     */
    private inner class ProfilePagerAdapter : PagerAdapter() {
        private val pageLayoutIds =
            arrayOf(R.layout.tab_editprof_basics, R.layout.tab_editprof_details, R.layout.tab_editprof_interests, R.layout.tab_editprof_social)
        private val pageTitleIds =
            arrayOf(R.string.basics, R.string.details, R.string.interests, R.string.profile)

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            when (pageLayoutIds[position]) {
                R.layout.tab_editprof_basics -> basicsBinding = null
                R.layout.tab_editprof_details -> detailsBinding = null
                R.layout.tab_editprof_interests -> interestsBinding = null
                R.layout.tab_editprof_social -> profileBinding = null
                else -> throw IllegalStateException("unknown item in RegistrationPagerAdapter")
            }
            val b = `object` as ViewDataBinding
            container.removeView(b.root)
        }

        override fun getCount(): Int {
            return pageLayoutIds.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return this@EditProfileActivity.getString(pageTitleIds[position])
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return when {
                `object` === basicsBinding -> view === basicsBinding?.root
                `object` === detailsBinding -> view === detailsBinding?.root
                `object` === interestsBinding -> view === interestsBinding?.root
                `object` === profileBinding -> view === profileBinding?.root
                else -> false
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): ViewDataBinding {
            return when (pageLayoutIds[position]) {
                R.layout.tab_editprof_basics -> inflateBasicsPage(container)
                R.layout.tab_editprof_details -> inflateDetailsPage(container)
                R.layout.tab_editprof_interests -> inflateInterestsPage(container)
                R.layout.tab_editprof_social -> inflateProfilePage(container)
                else -> throw IllegalStateException("unknown item in RegistrationPagerAdapter")
            }
        }
    }

    /**
     * Update listener for each child animator: when the animated value is an Int, it is used as a
     * colour and applied to every tab icon through the reflected icon field; any other value type
     * only invalidates the layout.
     */
    private fun tintTabIcons(animator: Animator, layout: TabLayout?, field: Field, animator1: ValueAnimator) {
        val obj = (animator as ObjectAnimator).animatedValue
        if(obj is Int) {
            val colorInt = obj as Int
            layout?.tabs()?.forEach {
                val k = field[it.tab] as Drawable
                k.setTintList(ColorStateList.valueOf(colorInt))
            }
        }

        layout?.invalidate()
    }

    /**
     * Reached only from onBackPressed, when the profile differs from the snapshot and no
     * interaction is active.
     */
    private fun showUnsavedDialog() {
        val x = UnsavedChangesDialog()
        x.setMessageResId(R.string.missing_profile_data)
        x.setTitleResId(R.string.save)
        x.setPositiveButtonResId(R.string.exit_without_saving)
        x.setNegativeButtonResId(R.string.continue_editing)
        x.show(supportFragmentManager, "unsaved check")
        (applicationContext as TwinkleApplication).logAnalyticsEvent("edit-profile-unsaved", "Edit Profile Unsaved Dialog")
    }

    /**
     * Adds the id to the profile first, then a chip tagged with the same Int id;
     * deleteSelectedInterests finds chips by that tag, so the tag and the stored id must match. If
     * the interests page is not inflated, the chip is never attached but the id is still saved.
     */
    private fun addInterestChip(ied: IdentifiedArrayAdapter.IdEntry<String>) {
        val interest = ied.getId().toInt()
        currentProfile.interests.add(interest)
        val parent = interestsBinding?.flowLayout
        val newInterestView = layoutInflater.inflate(R.layout.profile_chip, parent, false) as TextView
        newInterestView.isClickable = true
        newInterestView.isLongClickable = true
        parent?.addView(newInterestView)
        newInterestView.text = ied.getValue()
        newInterestView.tag = ied.getId().toInt()
    }

    fun onBirthdateClicked() {
        if (currentProfile.birthdateIsEditable)
            showBirthdatePicker()
        else
            showAgeUneditableMessage()
    }

    fun closeActivity() {
        finish()
    }

    /**
     * Only the dialog shown by toggleInstagramAccount (requestId 52, tag "connect instagram") gets
     * the Instagram web view, and its callback stores the linked account in the profile being
     * edited.
     */
    override fun onDialogStart(dlog: SimpleDialogFragment) {
        if (dlog.requestId == 52 && dlog.tag == "connect instagram")
            GlobalUi.setupInstagramWebView(dlog) { account -> this@EditProfileActivity.currentProfile.instagramAccount = account }
    }

    /**
     * Connects when no account is linked, otherwise asks the server to remove it; the local
     * account is cleared only after the server confirms, and an error leaves it in place and shows
     * an error dialog.
     */
    fun toggleInstagramAccount() {
        if (currentProfile.instagramAccount == null) {
            (applicationContext as TwinkleApplication).logAnalyticsEvent("click:connect-ig", "")
            val x = LayoutFragment.newInstance(2131558499)
            x.requestId = 52
            x.setNeutralButtonResId(android.R.string.cancel)
            x.cancelableOnTouchOutside = false
            x.show(supportFragmentManager, "connect instagram")
        } else {
            (applicationContext as TwinkleApplication).logAnalyticsEvent("click:remove-ig", "")
            APIClient.removeSocialAccount(object : ApiCallback2<ApiResult> {
                override fun onSuccess(response: ApiResult) {
                    currentProfile.instagramAccount = null
                }

                override fun onError(error: VolleyError) {
                    GlobalUi.showErrorDialog(error, supportFragmentManager)
                }
            })
        }
    }

    /**
     * Any sign-in source other than Facebook gets the Google wording.
     */
    fun showAgeUneditableMessage() {
        val str = if (User.authSource == AuthSource.Facebook) R.string.facebook_auth_age else R.string.google_auth_age
        showMessageDialog(getString(str), "age uneditable")
    }

    /**
     * Does nothing when the name is editable; for Facebook and Google sign-ins the provider name
     * fills the message.
     */
    fun showNameUneditableMessage() {
        if (currentProfile.nameIsEditable)
            return
        val msg = when (User.authSource) {
            AuthSource.Facebook -> getString(R.string.name_not_editable_prov, "Facebook")
            AuthSource.Google -> getString(R.string.name_not_editable_prov, "Google")
            else -> getString(R.string.name_not_editable)
        }
        showMessageDialog(msg, "name uneditable")
    }

    fun showMessageDialog(msg: CharSequence, fragTag: String) {
        val s = SimpleDialogFragment()
        s.message = msg
        s.setPositiveButtonResId(android.R.string.ok)
        s.show(supportFragmentManager, fragTag)
    }

    /**
     * The first call shows the warning as requestId 18 and returns. Its OK button sets
     * ageWarningAccepted and calls back here, and this second call opens the age editor with the
     * current birth date.
     */
    fun showBirthdatePicker() {
        if (!ageWarningAccepted) {
            val x = SimpleDialogFragment()
            x.setMessageResId(R.string.birth_date_age_warning)
            x.setPositiveButtonResId(android.R.string.ok)
            x.show(supportFragmentManager, "age change warning")
            x.requestId = 18
            x.cancelableOnTouchOutside = false
            return
        }
        val dob = currentProfile.dateOfBirth
        GlobalUi.openAgeEditor(dob, supportFragmentManager)
    }

    /**
     * With an adjunct the picker lists its education sites, otherwise a generic picker is used;
     * both get the last picked position and are shown under the "list picker" tag that
     * onPickerItemSelected dismisses.
     */
    fun showSchoolPicker() {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:open-edupicker", "School Picker")
        val oneEntries = adjunct?.eduSites
        val dlg =
            if (oneEntries != null)
                DialogFactory.createSitesPickerDialog(
                    oneEntries,
                    educationSitePosition
                )
            else
                DialogFactory.createPickerDialog(educationSitePosition)
        dlg.show(supportFragmentManager, "list picker")
    }

    /**
     * Caps interests at 30: with 29 the picker opens and one more can be added, and with 30 or
     * more only the limit dialog shows. The picker is given the current interest list.
     */
    fun showInterestPicker() {
        if (currentProfile.interests.size >= 30) {
            val x = SimpleDialogFragment()
            x.setTitleResId(R.string.interest_limit)
            x.setMessageResId(R.string.interest_limit_hint)
            x.setPositiveButtonResId(android.R.string.ok)
            x.show(supportFragmentManager, "interest limit")
            return
        }

        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:open-interestpicker", "Interest Picker")

        val selected = currentProfile.interests
        val dlg = DialogFactory.createExclusionDialog(selected)
        dlg.show(supportFragmentManager, "list picker")
    }

    /**
     * Same pattern as showSchoolPicker, using the adjunct's occupations when present.
     */
    fun showOccupationPicker() {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:open-occupicker", "Occupation Picker")
        val oneEntries = adjunct?.occupations
        val dlg = if (oneEntries != null) DialogFactory.createOccupationsPickerDialog(oneEntries, occupationPosition) else DialogFactory.createSecondaryPickerDialog(occupationPosition)
        dlg.show(supportFragmentManager, "list picker")
    }

    /**
     * Submits only when the profile differs from the snapshot, and only then marks the result OK.
     * The activity finishes either way, so the request outlives it and SaveProfileCallback, which
     * holds the profile, handles the response.
     */
    fun saveProfile() {
        if (hasUnsavedChanges()) {
            (applicationContext as TwinkleApplication).logAnalyticsEvent("edit-profile-save", "Edit Profile Save")
            setResult(Activity.RESULT_OK)

            val cb = SaveProfileCallback(currentProfile)
            APIClient.submitUserProfile(currentProfile, gSignInClient, cb)
        }
        finish()
    }

    fun setInterestSelection(selection: SelectionActionMode) {
        interestSelection = selection
    }

    /**
     * Takes the same save-and-finish path as the save menu item.
     */
    override fun onCleared() {
        saveProfile()
    }

    /**
     * selectedPositions holds interest ids, because interestClicked toggles by the chip's tag.
     * Each id is used to find its chip by tag, and the ids are removed from the profile. Finishing
     * the action mode then clears the selection state in onActionModeFinished.
     */
    fun deleteSelectedInterests(menuItem: MenuItem) {
        val selection = interestSelection!!
        val sel = selection.selectedPositions
        for (selected in sel) {
            val v = interestsBinding?.flowLayout?.findViewWithTag<View>(selected)
            interestsBinding?.flowLayout?.removeView(v)
        }
        currentProfile.interests.removeAll(sel)
        actionMode!!.finish()
    }

    /**
     * While a tip is open, every touch is consumed without reaching any view; the flag drops on
     * the gesture's up or cancel, so the touch that dismisses the tip does nothing else.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (tipOpen) {
            if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP)
                tipOpen = false
            return true
        }

        return super.dispatchTouchEvent(ev)
    }

    fun showEditProfileHelp() {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:edit-profile-help", "Edit Profile Click Help")
        val layout: TabLayout? = findViewById(R.id.form_pager)

        // "icon" names a private field of the tab class, read by reflection to reach each tab's icon
        // drawable.
        val k = TabLayout.Tab::class.java.getDeclaredField("icon")
        k.isAccessible = true
        // SRC_OVER draws the tint colour over each icon during the animation;
        // TabTintAnimatorListener sets SRC_IN back at the end.
        layout?.tabs()?.forEach {
            val v = k[it.tab] as Drawable
            v.setTintMode(PorterDuff.Mode.SRC_OVER)
        }
        // The inflated animator must be an AnimatorSet made of ObjectAnimators, or the casts below
        // throw.
        val animator = AnimatorInflater.loadAnimator(this, R.animator.tab_icon_tint)
        val animatorSet = animator as AnimatorSet
        animatorSet.childAnimations.forEach {
            val objectAnimator = it as ObjectAnimator
            objectAnimator.addUpdateListener { animator1 -> tintTabIcons(it, layout, k, animator1) }
        }
        animatorSet.addListener(TabTintAnimatorListener(layout, k))
        animatorSet.start()
    }

    companion object {
        /**
         * Runs on a pool thread started from onCreate. The adjunct is applied to currentProfile
         * before the snapshot is cloned, so values it fills in do not count as unsaved edits, and
         * a snapshot restored from saved state is kept. Pager setup is posted back to the UI
         * thread.
         */
        private fun prepareAdjunct(activity: EditProfileActivity) {
            val adjunct = ProfileAdjunctStore.getProfileAdjunct()
            adjunct.applyToProfile(activity.currentProfile)
            if (!activity::originalProfile.isInitialized)
                activity.originalProfile = activity.currentProfile.clone() as UserProfile
            activity.adjunct = adjunct
            activity.runOnUiThread { activity.setupPager() }
        }
    }

    /**
     * Routes dialog buttons by requestId. 18 is the birth-date warning from showBirthdatePicker
     * and reacts only to OK. 42 is the gender dialog from showGenderDialog, whose positive button
     * opens support with a prefilled request. 53 uses the dialog's EditText text as a typed
     * occupation and resets occupationPosition to -1.
     */
    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        if (dlog.requestId == 18 && which == DialogInterface.BUTTON_POSITIVE) {
            ageWarningAccepted = true
            showBirthdatePicker()
        } else if (dlog.requestId == 42) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val intent = android.content.Intent(this@EditProfileActivity, SupportActivity::class.java)
                val support = SupportRequest()
                support.category = SupportCategory.ManagingMyProfile
                support.details = getString(R.string.correct_gender_request)
                intent.putExtra("request", Parcels.wrap(support))
                startActivity(intent)
            }
        } else {
            if (dlog.requestId == 53) {
                val editText = dlog.customView as? EditText
                val occupation = editText?.text.toString()
                currentProfile.occupation = occupation
                occupationPosition = -1
                basicsBinding!!.cityLabel.setText(occupation)
            }
        }
    }
    /**
     * Uses requestId 42, which onDialogButtonClick answers.
     */
    public fun showGenderDialog() {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:editprofilegender", "Edit Profile Click Gender")
        val x = SimpleDialogFragment()

        x.requestId = 42
        x.setTitleResId(R.string.technical_error_title)
        x.setMessageResId(R.string.technical_error_message)
        x.setPositiveButtonResId(R.string.contact_support)
        x.setNegativeButtonResId(android.R.string.cancel)
        x.show(supportFragmentManager, "incorrect gender")
    }

    /**
     * Clears the height; the details presenter is reset only while that page exists.
     */
    @Subscribe
    public fun heightRemoved(no_: ResourceHolder) {
        currentProfile.height = null
        val b = detailsBinding?.notifier
        b?.resetHeight()
    }

    /**
     * Stores the height's sort key, not the height object.
     */
    @Subscribe
    public fun heightSaved(saved: HeightSavedEvent) {
        currentProfile.height = saved.getHeight().getSortKey()
    }

    public fun setSubtitleSource(source: Profile.SubtitleSource) {
        currentProfile.subtitleSource = source
    }

    /**
     * Chips carry their interest id as an Int tag. While an action mode is running, a tap toggles
     * that chip and ends the mode once nothing stays selected. Otherwise the tap starts a mode
     * whose creation callback builds the selection and selects this chip first.
     */
    fun interestClicked(v: View) {
        val interestId: Int = v.tag as Int

        if (actionMode != null) {
            interestSelection!!.toggleSelection(interestId, v)
            if (!interestSelection!!.hasSelection)
                actionMode!!.finish()
        } else {
            actionMode = startActionMode(object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    val a = InterestActionSelection(this@EditProfileActivity, mode)
                    setInterestSelection(a)
                    getInterestSelection()!!.isMultiSelect = true
                    getInterestSelection()!!.toggleSelection(interestId, v)
                    mode.menuInflater.inflate(2131623937, menu)
                    return true
                }

                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                    return false
                }

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                    return false
                }

                override fun onDestroyActionMode(mode: ActionMode) {

                }
            })
        }
    }

    /**
     * Applies every abbreviation pair in order to the profile's education site, so "Institución
     * Universitaria Nacional" becomes "I. U. Nac."; returns null when no site is set.
     */
    public fun abbreviateEducationSite(str: String?): CharSequence? {
        var site = currentProfile.educationSite

        if (site != null) {
            for (a in getEducationAbbreviations()) {
                val before: String = a.first
                val after: String = a.second
                site = site!!.replace(before, after)
            }
        }

        return site
    }

    /**
     * Runs however the mode ends, so deleting, emptying the selection or closing the mode all
     * leave the chips deselected and the selection dropped.
     */
    override fun onActionModeFinished(mode: ActionMode?) {
        super.onActionModeFinished(mode)
        actionMode = null
        interestsBinding?.flowLayout?.dispatchSetSelected(false)
        interestSelection = null
    }

    /**
     * Picker clicks arrive as bus events and are unpacked for onPickerItemSelected.
     */
    @Subscribe
    public fun onAdapterViewItemClick(event: AdapterItemClickEvent) {
        onPickerItemSelected(event.getParent(), event.getView(), event.getPosition(), event.getId())
    }

    /**
     * With unsaved changes and no active interaction, the unsaved dialog appears instead of
     * leaving; otherwise back behaves normally.
     */
    override fun onBackPressed() {
        if (!isInteractionActive() && hasUnsavedChanges())
            showUnsavedDialog()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored edited profile is written back into the intent extra, so the single unwrap
        // path below picks it up instead of the launch profile; a restored snapshot stops later
        // setup from cloning a new one.
        if (savedInstanceState != null) {
            val profile = Parcels.unwrap<UserProfile>(savedInstanceState.getParcelable("prof"))
            if (profile != null)
                intent.putExtra("@prof@", Parcels.wrap(profile))
            val original = Parcels.unwrap<UserProfile>(savedInstanceState.getParcelable("origprof"))
            if (original != null)
                originalProfile = original
        }

        // Without a profile in the intent, the activity closes before any layout is set and
        // currentProfile stays unset.
        val intentProfile = Parcels.unwrap<Profile>(intent.getParcelableExtra("@prof@")) as UserProfile?
        if (intentProfile == null) {
            finish()
            return
        }

        setContentView(R.layout.activity_edit_profile)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setActionBar(toolbar)
        actionBar?.elevation = 0f
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_close_24)

        currentProfile = Parcels.unwrap<Profile>(intent.getParcelableExtra("@prof@")) as UserProfile
        gSignInClient = GoogleSignIn.getClient(this, getSignInOptions())

        // Facebook and Google sign-ins wait for the adjunct behind a loading overlay, and the
        // pager appears when prepareAdjunct finishes; other sign-ins clone the snapshot and build
        // the pager right away.
        if (User.authSource in arrayOf(AuthSource.Facebook, AuthSource.Google)) {
            FirebaseCrashlytics.getInstance().log("EPA: needsAdjunct")
            GlobalUi.addOverlay(this, R.layout.load_adjunct_progress, true)
            this.findViewById<View>(R.id.loading_message)!!.background = null
            val activity = this@EditProfileActivity
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                prepareAdjunct(activity)
            }
        } else {
            if (!::originalProfile.isInitialized)
                originalProfile = currentProfile.clone() as UserProfile
            setupPager()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(2131623952, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @Subscribe
    public fun onDatePicked(event: BirthDate) {
        event.applyToProfile(currentProfile)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes without saving or asking. Save runs saveProfile, which finishes the
        // activity itself, and then falls through to the default handling.
        if (item.itemId == android.R.id.home) {
            (applicationContext as TwinkleApplication).logAnalyticsEvent("click:edit-profile-close", "Edit Profile Click Close")
            closeActivity()
            return true
        }
        if (item.itemId == R.id.save_profile) {
            (applicationContext as TwinkleApplication).logAnalyticsEvent("click:edit-profile-save", "Edit Profile Click Save & Exit")
            saveProfile()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Global.ensureUserAccount(this)

        try {
            super.onRestoreInstanceState(savedInstanceState)
        } catch (ex: Exception) {
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped when onCreate closed early without a profile.
        if (this@EditProfileActivity::currentProfile.isInitialized) {
            outState.putParcelable("prof", Parcels.wrap(currentProfile))
            // the original copy is set later while the adjunct is still loading
            if (this@EditProfileActivity::originalProfile.isInitialized)
                outState.putParcelable("origprof", Parcels.wrap(originalProfile))
        }
    }

    override fun onStart() {
        super.onStart()

        // The bus delivers @Subscribe events to this activity only while it is started; exceptions
        // from register and unregister are ignored.
        try {
            (applicationContext as TwinkleApplication).eventBus.register(this)
        } catch (ignored: Exception) { }
    }

    override fun onStop() {
        super.onStop()

        try {
            (applicationContext as TwinkleApplication).eventBus.unregister(this)
        } catch (ignored: Exception) { }
    }

    @Subscribe
    public fun onTooManyPhotos(event: ClockHolder) {
        val x: SimpleDialogFragment = ReloadDialog()
        val fragmentManager = supportFragmentManager
        TwinkleApplication.instance.logAnalyticsEvent("toomanyphotos", "Too Many Photos Response")
        x.showDialog(fragmentManager, "too many photos")
    }

    /**
     * Feeds interactionActive, which onBackPressed checks.
     */
    override fun onEnabledChanged(z: Boolean) {
        interactionActive = z
    }

    @Subscribe
    public fun tipClosed(event: ThemeHolder) {
        tipOpen = false
    }

    @Subscribe
    public fun tipOpened(event: LocaleHolder) {
        tipOpen = true
    }
}
