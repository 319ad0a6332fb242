package dorlalia.com.twinkle

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

/**
 * Set as an AnimationDrawable's callback, it tells when the animation has shown its last frame for
 * that frame's duration. Every call still reaches the drawable's earlier callback (normally the
 * view that draws it), so the animation keeps running on screen.
 */
abstract class AnimationDrawableCallback(protected val drawable: AnimationDrawable) : Drawable.Callback {
    private val wrapped: Drawable.Callback? = drawable.callback
    private val handler = Handler(Looper.getMainLooper())
    private val endRunnable = Runnable { onAnimationEnd() }
    private var onLastFrame = false

    abstract fun onAnimationEnd()

    override fun invalidateDrawable(who: Drawable) {
        wrapped?.invalidateDrawable(who)
        val last = drawable.numberOfFrames - 1
        val isLast = last >= 0 && drawable.current === drawable.getFrame(last)
        if (isLast && !onLastFrame) {
            handler.postDelayed(endRunnable, drawable.getDuration(last).toLong())
        } else if (!isLast) {
            // The animation went on (or restarted) before the last frame's time was up.
            handler.removeCallbacks(endRunnable)
        }
        onLastFrame = isLast
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        wrapped?.scheduleDrawable(who, what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        wrapped?.unscheduleDrawable(who, what)
    }
}
