package dorlalia.com.twinkle

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.firebase.auth.FirebaseAuth

/**
 * The launcher. Restarts, notifications and services start it with the screens to open in the
 * "@destination" extra. Without a signed-in user it opens the sign-in screen; otherwise it runs the
 * start-up check, which ends in match play, with the destinations on top of it.
 */
class ColumbiaActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (FirebaseAuth.getInstance().currentUser == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        val destinations = intent.getParcelableArrayListExtra<Intent>("@destination")
        val openDestinations = destinations?.takeIf { it.isNotEmpty() }?.let { stack ->
            {
                if (stack[0].component?.className != MatchPlayActivity::class.java.name) {
                    stack.add(0, GlobalUi.matchPlayIntent(this))
                }
                startActivities(stack.toTypedArray())
                finish()
            }
        }
        runConsentFlow({ error -> GlobalUi.showErrorDialog(error, supportFragmentManager) }, openDestinations)
    }
}
