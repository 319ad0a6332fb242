package dorlalia.com.twinkle

import android.os.Bundle
import android.preference.PreferenceManager

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import dorlalia.com.twinkle.binding.FewUsersWarningBinding

/**
 * The one-time notice that few people near the user use the app, with the count the start-up reply
 * gave (PrefsStore.konnUserCount). Its button goes back.
 */
class FewUsersWarningActivity : FragmentActivity() {

    private lateinit var dataBinding: FewUsersWarningBinding
    private var userCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // konnUserCount gives nothing once the notice is marked shown, so a recreated screen keeps
        // the count it had.
        userCount = savedInstanceState?.getInt("userct") ?: PrefsStore.konnUserCount ?: 0
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putBoolean(PrefsStore.shownFewUsersKey, true)
            .apply()

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_few_users_warning)
        dataBinding.setActivity(this)
        dataBinding.setUserCount(userCount)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("userct", userCount)
    }
}
