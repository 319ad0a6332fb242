/*
 * When the wrapped animation ends, puts the base class's drawable in the TextView's top slot and
 * keeps the left, right and bottom drawables as they were.
 */
package dorlalia.com.twinkle

import android.graphics.drawable.AnimationDrawable
import android.widget.TextView

class DrawableCallbackAdapter(private val view: TextView, animationDrawable: AnimationDrawable) : AnimationDrawableCallback(animationDrawable) {
    override fun onAnimationEnd() {
        val drawables = view.compoundDrawables
        view.setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3])
    }
}
