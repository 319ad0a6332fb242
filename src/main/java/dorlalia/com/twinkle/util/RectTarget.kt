package dorlalia.com.twinkle.util

import android.graphics.Point
import android.graphics.Rect

import uk.co.deanwild.materialshowcaseview.k.a_2

/**
 * Lets a fixed rectangle serve as a showcase target, with its centre as the focus point.
 */
internal class RectTarget(private val rect: Rect) : a_2 {
    override fun a(): Rect {
        return rect
    }
    override fun b(): Point {
        return Point(rect.centerX(), rect.centerY())
    }
}
