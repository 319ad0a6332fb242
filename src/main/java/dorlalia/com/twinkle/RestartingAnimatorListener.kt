/*
 * Loops an AnimatorSet: each time it ends it is started again, until a cancel sets a flag that
 * stops all later restarts; the flag is never reset.
 */
package dorlalia.com.twinkle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

class RestartingAnimatorListener(private val set: AnimatorSet) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animator: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animator: Animator) {
        if (!cancelled) {
            set.start()
        }
    }
}
