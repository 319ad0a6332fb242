/*
 * Shows an announcement whose title, body and button label come from intent extras. A button tap
 * runs openClickAction, which starts the intent action passed in "@clickact@" or, when there is
 * none or nothing can handle it, closes the screen.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat

class AnnouncementActivity : Activity() {
    lateinit var button : TextView

    fun openClickAction() {
        // Without an action the button just closes the announcement.
        val clickAction = intent.getStringExtra("@clickact@")
        if (clickAction == null) {
            onBackPressed()
            return
        }
        val intent = Intent(clickAction)
        // NEW_TASK lets the target open in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.setDisplayShowHomeEnabled(true)
        // The 20 px right inset puts space between the logo and the title.
        val icon = InsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo), 0, 0, 20, 0)
        actionBar?.setIcon(icon)
        setContentView(R.layout.alert_dialog)
        val title = intent.getStringExtra("title")
        if (title != null) {
            setTitle(title)
        }
        findViewById<TextView>(R.id.message)!!.text = intent.getStringExtra("body")
        button = findViewById<TextView>(R.id.button)!!
        val buttonText = intent.getStringExtra("@clickcta@")
        // The layout's own label stays unless the extra supplies one.
        if (buttonText != null) {
            findViewById<TextView>(R.id.button)!!.text = buttonText
        }
        button.setOnClickListener {
            openClickAction()
        }
    }
}
