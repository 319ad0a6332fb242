/*
 * Adapts a fixed Rect as a showcase Target whose point is the rectangle's center.
 */
package dorlalia.com.twinkle.util

import android.graphics.Point
import android.graphics.Rect

import uk.co.deanwild.materialshowcaseview.target.Target

internal class RectTarget(private val rect: Rect) : Target {
    override fun getBounds(): Rect {
        // Returns the same Rect instance, so later changes to that Rect move the target.
        return rect
    }
    override fun getPoint(): Point {
        return Point(rect.centerX(), rect.centerY())
    }
}
