/*
 * Draws an oval spotlight in place of the circle of CircleShape, with separate horizontal and
 * vertical radii taken from the target's bounds.
 */
package dorlalia.com.twinkle.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import uk.co.deanwild.materialshowcaseview.shape.CircleShape
import uk.co.deanwild.materialshowcaseview.target.Target

class OvalFocusShape : CircleShape() {
    private var radiusX: Int = 200
    private var radiusY: Int = 200

    /**
     * Radii come from the target only when isAdjustToTarget is true; otherwise the 200 by 200 default is kept.
     */
    public override fun updateTarget(target: Target) {
        if (isAdjustToTarget) {
            radiusX = target.bounds.width() / 2
            radiusY = target.bounds.height() / 2
        }
    }

    /**
     * The oval extends radius plus padding on each side of the target point. For example, point
     * (500, 300) with both radii 200 and padding 10 gives the box 290..710 by 90..510.
     */
    override fun draw(canvas: Canvas, paint: Paint, targetPointX: Int, targetPointY: Int, padding: Int) {
        val rect = Rect(targetPointX - padding - radiusX,
                targetPointY - padding - radiusY,
                targetPointX + padding + radiusX,
                targetPointY + padding + radiusY)

        canvas.drawOval(RectF(rect), paint)
    }
}
