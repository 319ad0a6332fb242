package dorlalia.com.twinkle.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import dorlalia.com.twinkle.R

/**
 * A view that fills a rectangle anchored at its top-left corner whose area is
* [fillRatio] of the view's area.
*/
class SizeComparisonView(ctx: Context, attrs: AttributeSet) : View(ctx, attrs) {


    var fillRatio: Float = 1f

    private val fillColor: Int

    init {

        val array = ctx.theme.obtainStyledAttributes(attrs,
                R.styleable.SizeComparisonView, 0, 0)
        //noinspection TryFinallyCanBeTryWithResources
        try {
            fillColor = array.getColor(0, resources.getColor(android.R.color.black))
        } finally {
            array.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {

        // Each side is scaled by the square root so the area comes out as fillRatio; for example
        // 0.25 gives half the width and half the height, a quarter of the area.
        val w = width * Math.sqrt(fillRatio.toDouble()).toFloat()
        val h = height * Math.sqrt(fillRatio.toDouble()).toFloat()

        // Save and restore keep the clip from leaking into later drawing on this canvas.
        canvas.save()

        canvas.clipRect(RectF(0f, 0f, w, h))
        canvas.drawColor(fillColor)
        canvas.restore()
    }
}
