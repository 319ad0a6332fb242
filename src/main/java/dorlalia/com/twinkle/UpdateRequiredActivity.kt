/*
 * Screen for an app update that is either mandatory or optional, as set by the "@required@" extra,
 * which defaults to true. For an optional update, either finishActivity or returning from the
 * store opens match play, records the "@version@" extra through PrefsStore and closes. A mandatory
 * update never lets the user past. Back sends the task to the background rather than finishing.
 */
package dorlalia.com.twinkle

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import dorlalia.com.twinkle.binding.UpdateRequiredBinding

class UpdateRequiredActivity : FragmentActivity() {
    private var openedStore = false

    lateinit var binding: UpdateRequiredBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.update_required)
        binding.setActivity(this)

        intent.apply {
            // A missing extra counts as required, so the screen blocks by default.
            binding.required = getBooleanExtra("@required@", true)
        }

        // Logged only on first creation and only for required updates, so a recreation after
        // rotation does not log twice.
        if (savedInstanceState == null) {
            if (binding.required!!)
                (applicationContext as TwinkleApplication).logAnalyticsEvent("show-update-required", "Show Update Required Activity")
        }
    }

    fun finishWithVersionResult() {
        GlobalUi.openMatchPlay(this)

        // A missing "@version@" extra stores 0.
        PrefsStore.setVersackCount(intent.getIntExtra("@version@", 0))
        finish()
    }

    fun openPlayStore() {
        Intent(Intent.ACTION_VIEW).also {
            it.data = Uri.parse("market://details?id=$packageName")
            startActivity(it)
        }
        openedStore = true
    }

    fun finishActivity() {
        finishWithVersionResult()
    }

    override fun onStart() {
        super.onStart()

        // Lets an optional update continue once the user comes back from the store. A required one
        // keeps this screen open.
        if (openedStore && !binding.required!!)
            finishWithVersionResult()
    }

    override fun onBackPressed() {
        // When moveTaskToBack returns false, the home screen is launched instead, so back still
        // leaves the app without finishing this screen.
        if (moveTaskToBack(true)) return
        Log.e("UpdateRequiredActivity", "problem moving back")

        Intent().also {
            it.action = Intent.ACTION_MAIN
            it.addCategory(Intent.CATEGORY_HOME)
            startActivity(it)
        }
    }
}
