/*
 * Draws a vertical meter: a band from the bottom padding up to fillRatio of the height, colored by
 * the last entry in fillLevelColors whose threshold fillRatio reaches.
 */
package dorlalia.com.twinkle.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class VMeterView(ctx: Context, attrs: AttributeSet) : View(ctx, attrs) {

    var fillLevelColors: List<Pair<Float, Int>> = emptyList()
    var fillRatio = .5f
        set(v) {
            field = v
            invalidate()
        }
    private val bounds = RectF()
    override fun onDraw(canvas: Canvas) {

        // Color of the highest level that the fill ratio has reached
        val color = fillLevelColors.withIndex().lastOrNull { it.value.first <= fillRatio }?.value?.let { it.second }

        // E.g. height 200, no padding and ratio 0.25 give top 150, so the bottom quarter is
        // filled.
        bounds.top = paddingTop + (1 - fillRatio) * height
        bounds.bottom = height - paddingBottom.toFloat()


        canvas.save()
        canvas.clipRect(bounds)
        // With no level reached, color 0 draws nothing visible.
        canvas.drawColor(color ?: 0)
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        clipBounds = Rect(0, 0, width, height)

        bounds.right = width.toFloat()
    }
}
