// Stand-in for androidx.databinding.adapters.ViewBindingAdapter (data binding adapters, not served by the
// registry): the View setters the project's bindings call.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Sets the click listener and whether the view takes clicks (setOnClickListener alone would enable them). */
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }

    public static void setClickListener(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }

    /** The same padding, in pixels, on all four sides. */
    public static void setPadding(View view, float paddingFloat) {
        final int padding = Math.round(paddingFloat);
        view.setPadding(padding, padding, padding, padding);
    }
}
