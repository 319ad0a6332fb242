/*
 * Starts the TextView's top compound drawable if it is an AnimationDrawable; ExhaustedViewsAction
 * posts it with a delay.
 */
package dorlalia.com.twinkle

import android.graphics.drawable.AnimationDrawable
import android.widget.TextView

class StartDrawableRunnable(private val view: TextView) : Runnable {
    override fun run() {
        val drawable = view.compoundDrawables[1]
        if (drawable is AnimationDrawable) {
            drawable.start()
        }
    }
}
