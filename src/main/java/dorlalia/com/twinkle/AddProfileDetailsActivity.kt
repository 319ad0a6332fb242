/*
 * Edits the user's own profile and saves it when the screen closes. onCreate requests the profile
 * from APIClient, and onSuccess binds it together with a ProfilePresenter that keeps the save
 * button enabled only while the profile is complete. Height changes and tip open or close signals
 * arrive on the event bus, which is registered between onStart and onStop. finish() saves by
 * default through submitUserProfile, and SaveListener handles the server reply after the screen
 * has closed.
 */
package dorlalia.com.twinkle

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.squareup.otto.Subscribe
import com.android.volley.VolleyError
import com.google.android.gms.auth.api.signin.GoogleSignIn
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.binding.AddProfileDetailsBinding
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.HeightSavedEvent
import dorlalia.com.twinkle.util.LocaleHolder
import dorlalia.com.twinkle.util.ProfilePresenter
import dorlalia.com.twinkle.util.ResourceHolder
import dorlalia.com.twinkle.util.ThemeHolder

class AddProfileDetailsActivity : FragmentActivity(), ApiCallback2<UserProfile>, DialogEventListener {
    lateinit var binding: AddProfileDetailsBinding
    /**
     * Set by tipOpened and tipClosed, and also cleared by dispatchTouchEvent when the gesture
     * ends.
     */
    private var tipVisible = false
    /**
     * Assigned only in onSuccess, so heightRemoved must not arrive before the profile has loaded.
     */
    lateinit var editUtil : ProfilePresenter

    override fun onError(error: VolleyError) {
        GlobalUi.showErrorDialog(error, supportFragmentManager)
    }

    // While a tip is open, touches are swallowed until the gesture ends.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (tipVisible) {
            if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
                tipVisible = false
            }
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        // The default is true, so the profile is saved unless the caller explicitly passes false.
        if (intent.getBooleanExtra("force_auto_save", true)) {
            saveProfile()
        }
        // saveProfile already calls super.finish(), which makes isFinishing true and skips this
        // call; with auto-save off, this is the only call.
        if (!isFinishing) {
            super.finish()
        }
    }

    @Subscribe
    fun heightRemoved(o : ResourceHolder) {
        // The ?. leaves things unchanged when no profile is loaded yet.
        binding.userProfile?.height = null
        editUtil.resetHeight()
    }

    @Subscribe
    fun heightSaved(height: HeightSavedEvent) {
        binding.userProfile?.height = height.getHeight().getSortKey()
    }

    override fun onSuccess(uprof: UserProfile) {
        binding.userProfile = uprof
        // A new presenter is built on every successful load and replaces the previous one in the
        // binding.
        editUtil = ProfilePresenter(uprof, this)
        binding.setViewModel(editUtil)
        editUtil.bindView(binding.includedBinding)
        // The enabled state is recomputed on each profile change, from the same uprof instance
        // that is bound.
        editUtil.observeProfile { observable, i -> binding.saveButton.isEnabled = !Global.hasIncompleteProfile(uprof) }
    }

    fun saveProfile() {
        GlobalUi.addOverlay(this, R.layout.saving)
        // Nothing is sent if the screen closes before the profile has loaded, since userProfile is
        // still null then.
        val userProfile = binding.userProfile ?: return super.finish()
        val account = GoogleSignIn.getClient(this, getSignInOptions())
        // SaveListener keeps the profile and this activity so it can store the profile locally, or
        // show an error, once the server answers.
        APIClient.submitUserProfile(userProfile, account, SaveListener(userProfile, this))
        // The screen closes at once without waiting for the response.
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_profile_details) as AddProfileDetailsBinding
        binding.setActivity(this)
        if (intent.hasExtra("header_string_id")) {
            binding.titleView.setText(intent.getIntExtra("header_string_id", 987654321))
        }
        else {
            binding.titleView.visibility = View.GONE
        }
        // The result comes back through onSuccess or onError on this activity.
        APIClient.getMyProfile(this)
    }

    override fun onStart() {
        super.onStart()
        // Otto throws when registering twice or unregistering an unknown object; both cases are
        // ignored.
        try {
            (applicationContext as TwinkleApplication).eventBus.register(this)
        } catch (ignored: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            (applicationContext as TwinkleApplication).eventBus.unregister(this)
        } catch (ignored: Exception) {
        }
    }

    @Subscribe
    fun tipClosed(t : ThemeHolder) {
        tipVisible = false
    }

    @Subscribe
    fun tipOpened(t : LocaleHolder) {
        tipVisible = true
    }
}
