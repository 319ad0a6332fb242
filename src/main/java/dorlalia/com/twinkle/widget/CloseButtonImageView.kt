/*
 * Draws a close icon over the image, at the top right in left-to-right layouts and at the top left
 * otherwise, and reacts to touches only on that icon. onLayout sets the icon's bounds, onDraw
 * paints the icon after the image, and onTouchEvent tests touches against the same bounds, so
 * touch filtering depends on layout having run. Releasing outside the icon cancels the press
 * instead of clicking.
 */
package dorlalia.com.twinkle.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.R

class CloseButtonImageView(ctx: Context, attrs: AttributeSet) : BetterImageView(ctx, attrs) {
    private val _closeIcon: Drawable

    init {
        this._closeIcon = resources.getDrawable(R.drawable.shout_close)
        // mutate keeps bounds or state changes on this icon from reaching other users of the same
        // drawable resource.
        _closeIcon.mutate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        _closeIcon.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var x = 0

        if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            // Example: a view 200 wide with a 48-wide icon gives x = 152; in right-to-left layout
            // x stays 0.
            x = right - left - _closeIcon.intrinsicWidth
        }

        _closeIcon.setBounds(GlobalUi.makeRect(x, 0, _closeIcon.intrinsicWidth, _closeIcon.intrinsicHeight))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Returning false for a press outside the icon means this view gets no further events
            // of that gesture.
            if (!_closeIcon.bounds.contains(ev.x.toInt(), ev.y.toInt())) {
                return false
            }
        } else if (ev.action == MotionEvent.ACTION_UP) {
            if (!_closeIcon.bounds.contains(ev.x.toInt(), ev.y.toInt())) {
                // The release is sent again as a cancel through dispatchTouchEvent so the pressed
                // state clears without a click.
                val cancel = MotionEvent.obtain(ev)
                cancel.action = MotionEvent.ACTION_CANCEL
                return dispatchTouchEvent(cancel)
            }
        }

        return super.onTouchEvent(ev)
    }

    public override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
    }
}
