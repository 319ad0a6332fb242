// Stand-in for MaterialShowcaseView's ShowcaseConfig (uk.co.deanwild.materialshowcaseview, not served by the
// registry): the look shared by the showcases of a sequence (mask colour, text colour, shape).
package uk.co.deanwild.materialshowcaseview;

import android.graphics.Color;

import uk.co.deanwild.materialshowcaseview.shape.Shape;

public class ShowcaseConfig {
    public static final int DEFAULT_MASK_COLOUR = Color.parseColor("#dd335075");

    private int maskColor = DEFAULT_MASK_COLOUR;
    private int contentTextColor = Color.WHITE;
    private Shape shape;

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    /** The shape of the showcases; null leaves each showcase its own. */
    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }
}
