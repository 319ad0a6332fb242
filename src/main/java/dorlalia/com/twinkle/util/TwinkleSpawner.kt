/*
 * Repeatedly adds a sprite image to a host view and animates it in a straight line from a random
 * point of one rectangle to a random point of another. scheduleSpawn posts the first spawn on the
 * main looper. Each spawn then posts the next one after a random delay, until stop() is called.
 * Finished sprites are removed from the host, and up to three are kept for reuse.
 */
package dorlalia.com.twinkle.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView

import dorlalia.com.twinkle.GlobalUi

import java.util.Random
import kotlin.math.hypot

/**
 * Will spawn a single source image on a random point of the starting zone, moving to a random point of the ending zone at a random velocity
 */
class TwinkleSpawner(private val context: Context, private val hostView: ViewGroup, private val spriteRes: Int) {
    /**
     * Volatile so that a stop() from another thread is seen by the spawn loop on the main thread;
     * it is never cleared, so a stopped instance cannot be restarted.
     */
    @Volatile
    private var stopped = false
    /**
     * Holds at most three detached views; only spawnSprite and the animation end listener touch
     * it, both on the main thread.
     */
    private val recycledSprites = mutableListOf<ImageView>()
    private val handler = Handler(Looper.getMainLooper())
    private val random = Random()
    /**
     * Both zones must be set before the first spawn runs, because the random point helpers read
     * them.
     */
    lateinit var startingZone: Rect
    lateinit var endingZone: Rect
    /**
     * The velocity range is inclusive, and maxVelocity must not be below minVelocity because
     * nextInt needs a positive bound; the same holds for the delay range in milliseconds.
     */
    var minVelocity = 100
    var maxVelocity = 100
    var maxDelay = 5000
    var minDelay = 2500
    /**
     * Alpha and scale are applied only when a view is created, so later changes do not reach
     * recycled views.
     */
    var alpha: Float = 1.0f
    var scale: Float = 1.0f
    var rotate = false
    private fun spawnSprite() {
        if (stopped) return
        // Reuses the last recycled view when one exists.
        val view = if (recycledSprites.isEmpty()) createSpriteView() else recycledSprites.last().apply {
            recycledSprites.removeAt(recycledSprites.lastIndex)
        }

        val start = randomStartPoint()
        // Index 0 puts the sprite behind the host's other children.
        hostView.addView(view, 0)
        view.translationX = start.x.toFloat()
        view.translationY = start.y.toFloat()

        val end = randomEndPoint()
        if (rotate)
            // Angle of the line from start to end; for example, start (0,0) and end (100,100) give
            // atan(1), which is 45 degrees.
            view.rotation = Math.toDegrees(Math.atan((end.y - start.y) / (end.x - start.x).toDouble())).toFloat()


        val velocity = randomVelocity()
        // The rate comes from GlobalUi.dpToPx, and the duration is the straight-line distance
        // divided by it. For example, 1000 px at a rate of 200 gives 5.0, which becomes 5000 ms.
        // 300 px gives 1.5, which becomes 1000 ms, and anything under 1.0 becomes 0 ms.
        val pixelDistance = with(GlobalUi) { dpToPx(velocity, context.resources) }
        // d = s*t -> t = d/s
        val duration = hypot((start.x).toDouble() + 0.0 - end.x, (start.y).toDouble() + 0.0 - end.y) / pixelDistance

        val animation = view.animate().apply {
            translationX(end.x.toFloat())
            translationY(end.y.toFloat())
            interpolator = GlobalUi.linearInterpolator
            // whole seconds only
            setDuration(1000L * duration.toLong())
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Detaches and caches the view once its animation ends.
                    recycleSprite(view)
                }
            })
        }
        // After stop() the current sprite still finishes its animation and is recycled, and no
        // further spawn is scheduled.
        animation.start()
        if (!stopped) {
            // Schedule next sprite
            val delay = random.nextInt(maxDelay - minDelay + 1) + minDelay
            handler.postDelayed({ spawnSprite() }, delay.toLong())
        }
    }

    private fun recycleSprite(view: ImageView) {
        // Views beyond the third are only removed from the host, not kept.
        if (recycledSprites.size < 3)
            recycledSprites.add(view)
        hostView.removeView(view)
    }

    private fun randomEndPoint(): Point {
        // A zero width or height uses the edge directly because nextInt(0) throws. A negative size
        // or an uninitialized endingZone throws inside the try and falls back to the starting
        // zone's bottom-right corner.
        return try {
            val xpos = if (endingZone.width() == 0) endingZone.left
            else random.nextInt(endingZone.right - endingZone.left) + endingZone.left
            val ypos = if (endingZone.height() == 0) endingZone.top
            else random.nextInt(endingZone.bottom - endingZone.top) + endingZone.top
            Point(xpos, ypos)
        } catch (x: Exception) {
            Point(startingZone.right, startingZone.bottom)
        }

    }

    private fun randomStartPoint(): Point {
        // Follows the same rule as randomEndPoint, but the fallback is the starting zone's
        // top-left corner.
        return try {
            val xpos = if (startingZone.width() == 0) startingZone.left
            else random.nextInt(startingZone.right - startingZone.left) + startingZone.left
            val ypos = if (startingZone.height() == 0) startingZone.top
            else random.nextInt(startingZone.bottom - startingZone.top) + startingZone.top
            Point(xpos, ypos)
        } catch (x: Exception) {
            Point(startingZone.left, startingZone.top)
        }

    }

    private fun randomVelocity(): Float = (random.nextInt(maxVelocity - minVelocity + 1) + minVelocity).toFloat()

    private fun createSpriteView(): ImageView {
        val imageView = ImageView(context)
        imageView.setImageResource(spriteRes)
        imageView.alpha = alpha
        imageView.scaleX = scale
        imageView.scaleY = scale
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return imageView
    }

    /**
     * Starts the chain of spawns; each call adds another independent chain.
     */
    fun scheduleSpawn() {
        val delay = random.nextInt(maxDelay - minDelay + 1) + minDelay
        handler.postDelayed({ spawnSprite() }, delay.toLong())
    }

    fun stop() {
        // A spawn that is already posted still runs but returns at its first check.
        stopped = true

    }
}
