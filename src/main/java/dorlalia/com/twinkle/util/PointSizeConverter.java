package dorlalia.com.twinkle.util;

import android.graphics.Point;
import android.util.Size;

import c.e.a.a.b.f;

/**
 * Stores a Point as the text of a Size. For example (640, 480) becomes "640x480".
 */
public final class PointSizeConverter extends f<String, Point> {

    @Override
    public String c(Point model) {
        return model != null ? (new Size(model.x, model.y)).toString() : null;
    }

    public Point parsePoint(String data) {
        if (data != null) {
            // Size.parseSize throws on text that is not in its width-by-height form.
            Size size = Size.parseSize(data);
            return new Point(size.getWidth(), size.getHeight());
        } else {
            return null;
        }
    }
}
