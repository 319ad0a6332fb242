/*
 * Removes an item view through its parent's layout transition with the disappearing animation
 * turned off, and restores that animation when the transition ends; without a transition it falls
 * back to the base removal.
 */
package dorlalia.com.twinkle.widget

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import dorlalia.com.twinkle.RemovableItemHolder

class TransitionRemovableHolder(view: View, item: Any?, listener: RemovableItemHolder.RemovalListener?) : RemovableItemHolder(view, item, listener) {

    class RemovalTransitionListener : LayoutTransition.TransitionListener {

        override fun startTransition(transition: LayoutTransition?, container: ViewGroup?, view: View?, transitionType: Int) {

        }

        override fun endTransition(transition: LayoutTransition, container: ViewGroup?, view: View?, transitionType: Int) {
            transition.removeTransitionListener(this)
            // Re-enabled here and the listener dropped, so later removals in this container
            // animate as before.
            transition.enableTransitionType(LayoutTransition.DISAPPEARING)
        }
    }

    override fun remove() {
        val layout = view.parent as? ViewGroup
        val transition = layout?.layoutTransition
        if (transition == null) {
            super.remove()
            return
        }
        // The removal listener is told before the view leaves its parent.
        listener?.onRemoveStarted(view, item)
        transition.disableTransitionType(LayoutTransition.DISAPPEARING)
        transition.addTransitionListener(RemovalTransitionListener())
        layout!!.removeView(view)
    }
}
