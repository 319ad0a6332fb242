/*
 * Animation listener ignoring start and repeat, so subclasses implement only onAnimationEnd.
 */
package dorlalia.com.twinkle.util

import android.view.animation.Animation

abstract class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationStart(animation: Animation) {}
}
