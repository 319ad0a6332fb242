/*
 * Collects the help screen's click handlers, which log analytics and open activities, web pages or
 * links. Opening support needs the Firebase user's email. If the email is empty, the third button
 * is disabled and the user is reloaded. handleEmailRefresh then opens support or shows the
 * no-email dialog. For Facebook sign-ins it instead asks the API to update the email, and the
 * answer arrives in onSuccess or onError.
 */
package dorlalia.com.twinkle

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.android.volley.NetworkError
import com.android.volley.VolleyError
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.binding.MaterialButtonsBindingBase
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.LayoutFragment
import dorlalia.com.twinkle.util.ShortConstants
import dorlalia.com.twinkle.util.openInstagramProfile
import dorlalia.com.twinkle.util.SimpleDialogFragment

class HelpActivity : FragmentActivity(), DialogEventListener, ApiCallback2<ApiResult> {
    private lateinit var dataBinding: MaterialButtonsBindingBase
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_help)

        setActionBar(findViewById(R.id.toolbar))
        val actionBar = getActionBar()
        // Lets the toolbar's home item reach onOptionsItemSelected as android.R.id.home, which
        // acts like Back.
        actionBar?.setHomeButtonEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With no signed-in user or with a non-empty email, support opens at once; only a null or
     * empty email takes the reload path and returns early.
     */
    fun openSupport(view: View) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null) {
            val email = currentUser.email
            if (email == null || email.isEmpty()) {
                // Blocks repeat taps during the reload; handleEmailRefresh re-enables it, except
                // on the Facebook path, which leaves that to onSuccess or onError.
                dataBinding.thirdButton.setEnabled(false)
                currentUser.reload().addOnCompleteListener { task->
                    handleEmailRefresh(this, currentUser, task)
                }

                return
            }
        }

        openSupportActivity()
    }

    private fun openSupportActivity() {
        val intent = Intent(this, SupportActivity::class.java)
        startActivity(intent)
    }

    fun openFacebookPage(view: View) {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:open-fb",  "Help Click Open Facebook")


        // If starting the app link throws, for example because nothing installed handles the fb
        // scheme, the web page is opened instead.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")))
        }
        catch (ex: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/examplepage")))
        }
    }

    fun openInstagramProfile(view: View) {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:open-ig",  "Help Click Open Instagram")

        // Resolves to the imported util function, not this method, since a String argument does
        // not match the View parameter.
        openInstagramProfile("examplehandle")
    }

    fun openPrivacy(view: View) {
        // WebActivity takes the page to show from the intent's data URI, as openToS and openHelp
        // also do with bundled raw HTML files.
        val browse = Intent(this, WebActivity::class.java)
        browse.setData(Uri.parse("http://www.company.example/privacy_policy.html"))

        startActivity(browse)
    }

    fun openGenderHelp(v: View)
    {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:open-gender-help",  "Help Click Open Instagram")

        startActivity(Intent(this, GenderHelpActivity::class.java))
    }

    fun openToS(view: View) {

        val browse = Intent(this, WebActivity::class.java)
        browse.setData(Uri.parse("file:///android_res/raw/tos.html"))

        startActivity(browse)
    }

    fun openHelp(view: View) {
        val browse = Intent(this, WebActivity::class.java)
        browse.setData(Uri.parse("file:///android_res/raw/help_photos.html"))

        startActivity(browse)
    }

    /**
     * The suite is found by class name and launched by reflection, so there is no compile-time
     * reference to it. invoke gets null as its receiver because launch is static, and
     * Class.forName throws if the class is absent.
     */
    fun openAdmobTestSuite(view: View) {
        val mediationTestSuiteClass = Class.forName("com.google.android.ads.mediationtestsuite.MediationTestSuite")
        val launchMethod = mediationTestSuiteClass.getDeclaredMethod("launch", Context::class.java)
        launchMethod.invoke(null, this)
    }

    fun openDatabaseManager(view: View){
        val serviceClass = Global.dbManagerName
        // Intent(String) builds an implicit intent with that action, so the system chooses which
        // activity handles it.
        startActivity(Intent(serviceClass))
    }

    companion object {
        /**
         * Reads the refreshed email from the same FirebaseUser after the reload; a failed reload
         * shows a network error and re-enables the button.
         */
        private fun handleEmailRefresh(activity: HelpActivity, currentUser: FirebaseUser, task: Task<Void>) {
            var success = task.isSuccessful
            if (!success) {
                GlobalUi.showErrorDialog(NetworkError(), activity.supportFragmentManager)
                activity.dataBinding.thirdButton.setEnabled(true)
                return
            }

            val email = currentUser.email
            // Still no email after a reload: only Facebook sign-ins ask the server to copy one
            // over, and other sources re-enable the button and show the no-email dialog.
            if (email == null || email.isEmpty()) {
                if (SessionManager.authSource == AuthSource.Facebook) {
                    APIClient.updateFirebaseEmail(activity)
                } else {
                    activity.dataBinding.thirdButton.setEnabled(true)
                    GlobalUi.showNoEmailDialog(activity)
                }
                return
            }

            activity.dataBinding.thirdButton.setEnabled(true)
            activity.openSupportActivity()
        }
    }

    override fun onDialogStart(dlog: SimpleDialogFragment) {
    }

    override fun onDialogButtonClick(dlog: SimpleDialogFragment, button: Int) {

        // Only request id 31 is handled: the custom view's TextView text becomes the profile id,
        // opened with the prospects screen as parent and the connection display context.
        if (dlog.requestId == 31) {
            val name = ((dlog as LayoutFragment).customView as TextView).text
            val intent = Intent(this, ProfileActivity::class.java)
            intent.putExtra("@profid@", name.toString())
            intent.putExtra("@parent@", ShortConstants.INSTANCE.getProspectsScreenId())
            intent.putExtra("@profctx@", Profile.DisplayContextConnection)
            startActivity(intent)
        }
    }

    override fun onError(error: VolleyError) {
        GlobalUi.showErrorDialog(error, supportFragmentManager)
        dataBinding.thirdButton.setEnabled(true)
    }

    /**
     * Re-enabled before the isFinishing check, so it is enabled even when finishing. For an email
     * update, status 0 shows the no-email dialog, while any other or missing value opens support,
     * e.g. 1 opens SupportActivity.
     */
    override fun onSuccess(response: ApiResult) {
        dataBinding.thirdButton.setEnabled(true)
        if (isFinishing) return;

        if (response.method == APIMethod.UPDATE_FIREBASE_EMAIL) {
            val emailStatus = response.response.int("email")
            if (emailStatus == null || emailStatus != 0) {
                openSupportActivity()
                return
            }

            GlobalUi.showNoEmailDialog(this)
        }
    }
}
