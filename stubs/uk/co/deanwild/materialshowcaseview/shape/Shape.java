// Stand-in for MaterialShowcaseView's shape.Shape (not served by the registry): the hole cut into the
// showcase mask around the target.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import uk.co.deanwild.materialshowcaseview.target.Target;

public interface Shape {
    /** Draws the shape centred on (x, y), grown by {@code padding} on every side. */
    void draw(Canvas canvas, Paint paint, int x, int y, int padding);

    /** Takes the shape's size from the target. */
    void updateTarget(Target target);
}
