package dorlalia.com.twinkle

import android.os.Bundle
import android.preference.PreferenceManager

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import dorlalia.com.twinkle.binding.FewUsersWarningBinding

/**
 * Why match play has run out of people (MatchPlayActivity.showWhyNoMoreUsers): few people near the
 * user use the app, as many as the start-up reply counted ("#konnuserct"). Its button goes back.
 */
class FewUsersWarningActivity : FragmentActivity() {

    private lateinit var dataBinding: FewUsersWarningBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // PrefsStore.konnUserCount gives the count only until the notice has been shown; this screen
        // shows it every time it is opened.
        val userCount = prefs.getInt("#konnuserct", 0)
        prefs.edit().putBoolean(PrefsStore.shownFewUsersKey, true).apply()

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_few_users_warning)
        dataBinding.setActivity(this)
        dataBinding.setUserCount(userCount)
    }
}
