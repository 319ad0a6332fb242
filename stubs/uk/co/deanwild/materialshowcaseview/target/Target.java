// Stand-in for MaterialShowcaseView's target.Target (uk.co.deanwild.materialshowcaseview, not served by the
// registry): what a showcase points at, in screen coordinates. Implemented by ViewTarget and util/RectTarget.kt.
package uk.co.deanwild.materialshowcaseview.target;

import android.graphics.Point;
import android.graphics.Rect;

public interface Target {
    /** The area to highlight, in screen coordinates. */
    Rect getBounds();

    /** The centre of the highlight, in screen coordinates. */
    Point getPoint();
}
