package dorlalia.com.twinkle.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView

open class BetterImageView(ctx: Context, attrs: AttributeSet) : ImageView(ctx, attrs) {
    // Below API 24, redraws a stateful drawable when the view's state changes
    override fun drawableStateChanged() {
        super.drawableStateChanged()

        // drawable is read more than once here, so the null and stateful checks assume no change
        // in between.
        if (android.os.Build.VERSION.SDK_INT < 24 && drawable != null && drawable.isStateful()) {
            invalidateDrawable(drawable)
        }
    }
}
