// Stand-in for MaterialShowcaseView's shape.CircleShape (not served by the registry): a circle around the
// target, by default as wide as the target's longer side. Subclassed by util/OvalFocusShape.kt.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.deanwild.materialshowcaseview.target.Target;

public class CircleShape implements Shape {
    private int radius = 200;
    private boolean adjustToTarget = true;

    public CircleShape() {
    }

    /** A circle of fixed radius, whatever the target's size. */
    public CircleShape(int radius) {
        this.radius = radius;
        this.adjustToTarget = false;
    }

    public boolean isAdjustToTarget() {
        return adjustToTarget;
    }

    public void setAdjustToTarget(boolean adjustToTarget) {
        this.adjustToTarget = adjustToTarget;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    public void updateTarget(Target target) {
        if (adjustToTarget) {
            Rect bounds = target.getBounds();
            radius = Math.max(bounds.width(), bounds.height()) / 2;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {
        if (radius + padding > 0) {
            canvas.drawCircle(x, y, radius + padding, paint);
        }
    }
}
