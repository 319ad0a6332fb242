/*
 * Image-loader bitmap processor that rotates images wider than 1.33 times their height by 90
 * degrees and passes all others through unchanged.
 */
package dorlalia.com.twinkle.util

import android.graphics.Bitmap
import android.graphics.Matrix
import com.nostra13.universalimageloader.core.process.BitmapProcessor

/**
 * Rotates clearly landscape bitmaps by 90 degrees.
 */
class PortraitRotationProcessor() : BitmapProcessor {
    override fun process(bitmap: Bitmap): Bitmap {
        var portraitBitmap = bitmap
        // A 400x300 bitmap qualifies (400 > 399) and comes out 300x400, while a square bitmap
        // stays as it is.
        if (portraitBitmap.width > 1.33 * portraitBitmap.height) {
            val w = portraitBitmap.width
            val h = portraitBitmap.height
            val m = Matrix()
            m.setRotate(90f)
            portraitBitmap = Bitmap.createBitmap(portraitBitmap, 0, 0, w, h, m, false)
        }
        return portraitBitmap
    }
}
