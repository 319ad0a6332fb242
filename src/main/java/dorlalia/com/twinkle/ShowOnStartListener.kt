/*
 * Animator listener that makes the given layout visible when the animation starts, so it can stay
 * hidden until then.
 */
package dorlalia.com.twinkle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import androidx.percentlayout.widget.PercentRelativeLayout

class ShowOnStartListener(private val layout: PercentRelativeLayout) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animator: Animator) {
        layout.visibility = View.VISIBLE
    }
}
