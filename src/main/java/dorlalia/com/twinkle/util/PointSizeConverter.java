/*
 * Stores an android.graphics.Point as text by way of android.util.Size and parses it back on read.
 * For example, Point(640, 480) is stored as "640x480". Null passes through both ways.
 */
package dorlalia.com.twinkle.util;

import android.graphics.Point;
import android.util.Size;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public final class PointSizeConverter extends TypeConverter<String, Point> {

    @Override
    public String getDBValue(Point model) {
        return model != null ? (new Size(model.x, model.y)).toString() : null;
    }

    @Override
    public Point getModelValue(String data) {
        if (data != null) {
            // Size.parseSize throws NumberFormatException on text it cannot read as width and
            // height.
            Size size = Size.parseSize(data);
            return new Point(size.getWidth(), size.getHeight());
        } else {
            return null;
        }
    }
}
