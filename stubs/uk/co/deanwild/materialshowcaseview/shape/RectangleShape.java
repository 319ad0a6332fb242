// Stand-in for MaterialShowcaseView's shape.RectangleShape (not served by the registry): a rectangle the size
// of the target.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.deanwild.materialshowcaseview.target.Target;

public class RectangleShape implements Shape {
    private int width;
    private int height;

    @Override
    public void updateTarget(Target target) {
        Rect bounds = target.getBounds();
        width = bounds.width();
        height = bounds.height();
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {
        if (width <= 0 && height <= 0 && padding <= 0) return;
        canvas.drawRect(x - width / 2f - padding, y - height / 2f - padding,
                x + width / 2f + padding, y + height / 2f + padding, paint);
    }
}
