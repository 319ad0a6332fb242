/*
 * Undoes the help animation from showEditProfileHelp. At the end it clears each tab icon's tint
 * and resets the mode from SRC_OVER to SRC_IN through the same reflected icon field. Start, cancel
 * and repeat do nothing.
 */
package dorlalia.com.twinkle

import android.animation.Animator
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import com.google.android.material.tabs.TabLayout

import java.lang.reflect.Field

class TabTintAnimatorListener(
    private val layout: TabLayout?,
    private val field: Field
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        layout?.tabs()?.forEach {
            val k = field[it.tab] as Drawable
            k.setTintList(null)
            k.setTintMode(PorterDuff.Mode.SRC_IN)
        }
        layout?.invalidate()
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
