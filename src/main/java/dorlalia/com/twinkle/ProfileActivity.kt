/*
 * Shows a single profile in a ProfileFragment. The profile comes either from a Parceler-wrapped
 * extra or from APIClient.getProfile, called with the id, display-context and context-id extras.
 * The activity is its own ApiCallback2, so fetch results return to onSuccess and onError. hasError
 * records the outcome of the last fetch and, through invalidateOptionsMenu, enables or disables
 * the report item. After a credit prompt or dialog 54 is confirmed, reloadProfile activates the
 * profile feature and fetches again once the feature's expiry turns positive.
 */
package dorlalia.com.twinkle

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.volley.NetworkError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.FeatureActivation
import dorlalia.com.twinkle.billing.BaseActivity
import dorlalia.com.twinkle.model.AbuseReport
import dorlalia.com.twinkle.model.PremiumFeatureInfo
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.ShortCodeMapper
import dorlalia.com.twinkle.util.CreditInfo
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.resolveParentClass
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.viewmodel.PremiumFeatureViewModel
import org.parceler.Parcels

open class ProfileActivity: BaseActivity(), ApiCallback2<Profile>,  DialogEventListener {

    /**
     * Set true by onError and false by showProfile; onPrepareOptionsMenu reads it to grey out
     * reporting.
     */
    private var hasError = false

    private fun reloadProfile(){
        // A new view model is made on each call and is not attached to the lifecycle. Only its
        // featureExpires observer, tied to this activity, leads on to the refetch.
        val featureViewModel = PremiumFeatureViewModel(application)
        featureViewModel.featureInfo = PremiumFeatureInfo(FeatureActivation.ProfileActivity)
        featureViewModel.featureExpires.observe(this) { onExpiresUpdated(it) }
        featureViewModel.activateSelectedFeature(true)
    }

    fun getProfileFromFragment(): Profile?{
        // Returns null before the first fragment is added; a fragment of another type in that slot
        // would throw ClassCastException.
        val fragment = supportFragmentManager.findFragmentById(R.id.profile_fragment)
                as ProfileFragment?
        return fragment?.dataBinding?.profile
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.profile_activity_actions, menu)
        return super.onCreateOptionsMenu(menu)
    }

    fun reportProfile(@Suppress("UNUSED_PARAMETER") menuItem: MenuItem){
        val profile = getProfileFromFragment() ?: return
        // The report carries the mapped index of the display context, not the raw short code.
        val dc = ShortCodeMapper.INSTANCE.toIndex(profile.displayContext)
        val report = AbuseReport(null, profile.firstName, profile.ID, dc,
                intent.getStringExtra("@ctxid@"),
            profile.shout)
        // Shout text can be reported only when the profile actually has some.
        if (!profile.shout.isNullOrEmpty()){
            report.allowShout = true
        }
        GlobalUi.showReportAbuse(this, report)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId){
            android.R.id.home -> {
                val upIntent = parentActivityIntent
                if (upIntent != null) {
                    navigateUp(upIntent)
                }
                // The home item counts as handled even when no parent intent exists and nothing
                // happens.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getParentActivityIntent(): Intent? {
        // A parent class resolved from the intent takes priority; otherwise super uses the parent
        // declared in the manifest.
        val pc = intent.resolveParentClass()
        if (pc != null){
            return Intent(this, pc)
        }
        else {
            android.util.Log.e("ProfileActivity", "Didn't define parent activity")
            return super.getParentActivityIntent()
        }

    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_report).isEnabled = !hasError
        return super.onPrepareOptionsMenu(menu)
    }

    // -1 marks a missing extra
    private fun getExtraShort(name: String): Short?{
        // The plus(0).toShort() round trip leaves the value unchanged. An extra of 2 yields 2,
        // while a missing extra yields -1 and then null. A real extra of -1 also becomes null.
        return intent.getShortExtra(name, (-1).toShort()).plus(0).toShort().let{if (it == (-1).toShort()){ null } else {it}}
    }

    private fun getDisplayContext(profile: Profile? = null): Short? {
        // The intent extra wins; with no extra and a profile context of 1, the result is 1.
        return getExtraShort("@profctx@") ?:profile?.displayContext
    }

    open fun initView(){
        setContentView(R.layout.activity_profile)

        val profile = Parcels.unwrap<Profile?>(intent.getParcelableExtra<Parcelable>("@prof@"))

        val displayContext = getDisplayContext(profile)
        // The screen closes with result 1 unless it has a profile, or both an id and a display
        // context to fetch one.
        if (profile == null && (intent.getStringExtra("@profid@") == null || displayContext == null)){
            Log.e("ProfileActivity", "Insufficient data")
            setResult(1)
            finish()
            return
        } else {

            if (displayContext != null) {
                // Only contexts 1 and 2 change the title; any other value keeps the default title.
                when (displayContext) {
                    1.toShort() -> setTitle(R.string.group_title)
                    2.toShort() -> setTitle(R.string.friend)
                }
            }
            if (profile != null){
                showProfile(profile)
            }
            else {
                openProfileContext()
            }

        }



        // Show the Up button in the action bar.
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }


    private fun openProfileContext(){
        // On reloads without an id extra, the id and context come from the profile already shown
        // in the fragment.
        val profileID = intent.getStringExtra("@profid@") ?: getProfileFromFragment()?.ID
        val displayContext: Short? = getExtraShort("@profctx@") ?: getProfileFromFragment()?.displayContext
        // A missing context id is sent as an empty string.
        val ctxID: String = intent.getStringExtra("@ctxid@") ?: ""
        // This throws if the id or context is missing; initView checks both before the first call,
        // and reloads fall back to the id of the profile shown in the fragment.
        APIClient.getProfile(profileID!!, displayContext!!, this, ctxID)
    }

    override fun onSuccess(response: Profile) = showProfile(response)

    open fun showProfile(profile: Profile) {
        // A successful load clears the error state and re-enables the report item.
        hasError = false
        invalidateOptionsMenu()

        var fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.profile_fragment)
        // The first profile creates the fragment; later profiles are rebound into the existing
        // one.
        if (fragment == null){
            fragment = ProfileFragment.newInstance(0, profile)
            val fragmentManager = supportFragmentManager
            try {
                fragmentManager.beginTransaction().add(R.id.profile_fragment,
                        fragment, "profile").commit()
                // Running the transaction at once lets getProfileFromFragment find the fragment
                // immediately, for example on a reload.
                fragmentManager.executePendingTransactions()
            }
        catch ( e: Exception){
            // failed transactions are ignored
        }
        }
        else {
            val fProfile: ProfileFragment = fragment as ProfileFragment
            fProfile.bindProfile(profile)
        }
        // The layout must contain profile_error; this hides any message left by an earlier
        // onError.
        findViewById<View>(R.id.profile_error)!!.visibility = View.GONE
    }

    override fun onError(volleyError: VolleyError) {
        // Only server errors are sent to Crashlytics; all errors are logged.
        if (volleyError is ServerError){
            FirebaseCrashlytics.getInstance().recordException(volleyError)
        }
        Log.e("ProfileActivity", "volleyError: $volleyError")
        // Network and timeout errors show the network message; every other error type keeps the
        // server message.
        var error = R.string.ServerError
        when (volleyError) {
            is NetworkError, is TimeoutError -> {
                error = R.string.error_network
            }

        }
        hasError = true
        invalidateOptionsMenu()
        val text: TextView? = findViewById<TextView>(R.id.profile_error)
        text?.setText(error)
        findViewById<View>(R.id.profile_error)?.visibility = View.VISIBLE


    }

    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        when (dlog.requestId) {
            // Only request 54 with the positive button triggers a reload; everything else is
            // ignored.
            54 -> {
                if (which == DialogInterface.BUTTON_POSITIVE){
                    reloadProfile()

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The user account is ensured before super restores saved state.
        Global.ensureUserAccount(this)
        super.onRestoreInstanceState(savedInstanceState)
    }

    @com.squareup.otto.Subscribe
    fun onInsufficientCredits(info: CreditInfo) {
        // The prompt text is fixed here; a yes runs the same reload as dialog 54.
        promptCreditPurchase(R.string.show_image_reviewonly, { answer ->
            if (answer){
                reloadProfile()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        try {
            (applicationContext as TwinkleApplication).eventBus.register(this)
        }
        catch (e: Exception) {
            // registration errors are ignored
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            (applicationContext as TwinkleApplication).eventBus.unregister(this)
        }
        catch (e: Exception) {
            // unregistration errors are ignored
        }
    }

    private fun onExpiresUpdated(expires: Long){
        // Only a positive expiry refetches the profile; zero or negative values are ignored.
        if (expires > 0){
            openProfileContext()
        }
    }
}
