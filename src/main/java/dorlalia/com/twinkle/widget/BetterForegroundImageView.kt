/*
 * Draws a foreground drawable over the image at the drawable's own intrinsic size, placed by
 * horizontal and vertical bias fractions read from the layout's styled attributes. The constructor
 * reads the drawable and biases, onDraw paints the image and then the foreground, and replacing
 * the foreground triggers a redraw.
 */
package dorlalia.com.twinkle.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import dorlalia.com.twinkle.R

class BetterForegroundImageView(ctx: Context, attrs: AttributeSet) : ImageView(ctx, attrs) {
    private var _foreground: Drawable? = null
    /**
     * Each bias is the share of the free space put before the drawable, so 0.5 centers it, 0 pins
     * it to the start edge and 1 to the far edge.
     */
    private var _horizontalBias = 0.5f
    private var _verticalBias = 0.5f

    init {
        val array = ctx.theme.obtainStyledAttributes(attrs, R.styleable.BetterForegroundImageView, 0, 0)

        // The styled array is recycled in finally so it is returned even if a read throws.
        try {
            this._foreground = array.getDrawable(2)

            _horizontalBias = array.getFloat(0, _horizontalBias)
            _verticalBias = array.getFloat(1, _verticalBias)
        } finally {
            array.recycle()
        }
    }

    // Places the foreground drawable inside the view according to the biases
    private fun drawForeground(canvas: Canvas) {
        val fi = _foreground
        if (fi != null) {
            // Example: a view 100 wide with a 40-wide drawable and bias 0.5 gives dx = 0.5 * 60 =
            // 30 and r = 70, so the drawable is centered; a drawable wider than the view makes dx
            // negative.
            val dx = _horizontalBias * (this.width - fi.intrinsicWidth)
            val dy = _verticalBias * (this.height - fi.intrinsicHeight)
            val r = fi.intrinsicWidth + dx
            val b = fi.intrinsicHeight + dy

            // Bounds are recomputed on every draw, so they follow size changes without a layout
            // hook.
            fi.setBounds(Math.round(dx), Math.round(dy), Math.round(r), Math.round(b))
            fi.draw(canvas)
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawForeground(canvas)
    }

    public fun getFourground() : Drawable? {
        return _foreground
    }

    public fun setFourground(fg: Drawable?) {
        _foreground = fg
        // invalidate schedules onDraw so the new foreground appears.
        invalidate()
    }

}
