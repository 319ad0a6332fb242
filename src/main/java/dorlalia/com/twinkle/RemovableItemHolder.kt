package dorlalia.com.twinkle

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * Set as a view's touch listener, it lets the view be dragged sideways and removed by dragging it
 * past a third of its width (or flinging it that way). The listener is told when the drag starts
 * and ends, may refuse the removal, and is told of the removal before the view leaves its parent.
 */
open class RemovableItemHolder(val view: View, val item: Any?, val listener: RemovalListener?) : View.OnTouchListener {

    interface RemovalListener {
        fun onDragStarted(dragged: View)

        fun onDragEnded(dragged: View)

        fun canRemove(accumulator: Any?): Boolean

        /** The item is being removed; the view may already have been taken out by the caller. */
        fun onRemove(draggedView: View, accumulator: Any?)

        /**
         * An empty default, so implementations override it only when they need it.
         */
        fun onRemoveStarted(view: View, item: Any?) {
        }
    }

    /**
     * The touch slop and fling velocity are scaled for the screen density.
     */
    private val config = ViewConfiguration.get(view.context)
    private var downX = 0f
    private var dragging = false
    private var velocityTracker: VelocityTracker? = null

    /** Takes the view out of its parent. */
    open fun remove() {
        listener?.onRemoveStarted(view, item)
        (view.parent as? ViewGroup)?.removeView(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // rawX is screen-relative. An x relative to the view would shift as translationX
                // moves the view under the finger.
                downX = event.rawX
                dragging = false
                // Drops a tracker left by a gesture that never got UP or CANCEL.
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain().also { it.addMovement(event) }
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(event)
                val dx = event.rawX - downX
                // Movement within the touch slop stays a tap; the first move beyond it starts the
                // drag.
                if (!dragging && Math.abs(dx) > config.scaledTouchSlop) {
                    dragging = true
                    // Keeps a scrolling parent from taking over the sideways drag.
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                    listener?.onDragStarted(view)
                }
                if (dragging) {
                    view.translationX = dx
                    // Fades linearly to 0 at a full width of drag; with width 300 and dx 150,
                    // alpha is 0.5. The max(1, width) avoids dividing by zero before layout.
                    view.alpha = Math.max(0f, 1f - Math.abs(dx) / Math.max(1, view.width))
                }
            }
            MotionEvent.ACTION_UP -> {
                velocityTracker?.addMovement(event)
                if (dragging) {
                    finishDrag(event.rawX - downX)
                } else {
                    // onTouch consumes every event, so the view's own click handling never runs; a
                    // tap has to be turned into a click here.
                    view.performClick()
                }
                releaseTracker()
            }
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    listener?.onDragEnded(view)
                    settleBack()
                }
                releaseTracker()
            }
        }
        return true
    }

    private fun finishDrag(dx: Float) {
        dragging = false
        listener?.onDragEnded(view)
        val tracker = velocityTracker
        // 1000 gives pixels per second, the unit of scaledMinimumFlingVelocity.
        tracker?.computeCurrentVelocity(1000)
        val vx = tracker?.xVelocity ?: 0f
        // A fling counts only in the direction of the drag; flinging back toward the start doesn't
        // remove.
        val flung = Math.abs(vx) >= config.scaledMinimumFlingVelocity && Math.signum(vx) == Math.signum(dx)
        // With width 300, the view must be dragged more than 100 px.
        val farEnough = Math.abs(dx) > view.width / 3f
        // dx != 0 makes sure there is a direction to slide toward. A null listener or a null
        // canRemove result allows removal; only false refuses it.
        if ((farEnough || flung) && dx != 0f && listener?.canRemove(item) != false) {
            val direction = Math.signum(dx)
            view.animate().translationX(direction * view.width).alpha(0f)
                    .setDuration(view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                    .withEndAction {
                        listener?.onRemove(view, item)
                        // onRemove may already have taken the view out; remove runs only if it is
                        // still attached.
                        if (view.parent != null) remove()
                    }
        } else {
            settleBack()
        }
    }

    private fun settleBack() {
        dragging = false
        view.animate().translationX(0f).alpha(1f)
                .setDuration(view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
    }

    private fun releaseTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }
}
