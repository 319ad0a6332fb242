/*
 * Hides a view from a timer thread by posting to its UI thread.
 */
package dorlalia.com.twinkle

import android.view.View
import java.util.TimerTask

class HideViewTask(val view: View) : TimerTask() {

    override fun run() {
        view.post { view.visibility = View.INVISIBLE }
    }
}
