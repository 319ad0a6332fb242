package dorlalia.com.twinkle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes

fun makeToast(context: Context, @StringRes resId : Int, duration: Int): Toast {
    val text = context.resources.getText(resId)
    return makeTintedToast(context, text, duration)
}

fun makeTintedToast(context: Context, text: CharSequence, duration: Int): Toast {
    val toast = Toast.makeText(context, text, duration)
    val view = toast?.view
    if (view != null) {
        // Alpha 204 is 0.8 of 255, so the toast background is a dark grey at 80% opacity.
        view.backgroundTintList = ColorStateList.valueOf(Color.argb(204 /* .8 * 255 */, 25, 25, 25))
        val tv = view.findViewById<TextView>(android.R.id.message)
        // Light text keeps the message readable on the dark tint; tv may be null if the toast view
        // has no standard message id.
        tv?.setTextColor(view.resources.getColor(android.R.color.background_light))
    }
    return toast;
}

/**
 * Mutates and returns this same Rect, centring a square of the shorter side; e.g. 300x200 insets
 * 50 from each side to 200x200. With odd differences, integer division leaves one extra pixel.
 */
fun Rect.cropToSquare(): Rect {
    val w = width()
    val h = height()

    // inset the bounding rect to crop the image in the right way.
    if (w > h) {
        // image is landscape, so crop the sides
        val inset = (w - h) / 2
        this.inset(inset, 0)
    } else if (h > w) {
        // image is portrait, so crop top and bottom
        val inset = (h - w) / 2
        this.inset(0, inset)
    }
    return this
}

fun Bitmap.circleCrop(): Bitmap {
    // The output always has the source size; a non-square bitmap gives an ellipse, not a circle.
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val shader = BitmapShader(this, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    val paint = Paint().apply {
        isAntiAlias = true
        this.shader = shader
    }
    // Radii of half the width and height turn the rounded rect into a full oval.
    canvas.drawRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            width * .5f,
            height * .5f,
            paint
    )
    return output
}

/**
 * Unlike cropToSquare, this keeps the top-left corner fixed and returns nothing; equal sides leave
 * the rect unchanged.
 */
fun Rect.shrinkToSquare() {
    val w = width()
    val h = height()

    // shrink the longer side so the rect becomes a square anchored at its top-left corner
    if (w < h) {
        bottom = top + w
    } else {
        right = left + h
    }
}
