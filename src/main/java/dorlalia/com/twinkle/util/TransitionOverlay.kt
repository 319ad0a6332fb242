/*
 * Customizes activity shared-element transitions. Snapshots of shared views are drawn into bitmaps
 * capped at about one megapixel, then rebuilt as plain views that use the bitmap as their
 * background. Photo elements other than the name given to setKeepName are dropped from the
 * mapping, so with no name set every photo element goes. Rejected elements are added to the
 * overlay passed at construction.
 */
package dorlalia.com.twinkle.util

import android.app.SharedElementCallback
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Parcelable
import android.view.View
import android.view.ViewGroupOverlay
import android.view.ViewOverlay
import kotlin.math.min

/**
 * Shared element callback that captures bitmap snapshots of shared elements,
 * keeps only the chosen photo element when mapping, and moves rejected elements to the overlay.
 */
open class TransitionOverlay(private var overlay: ViewOverlay): SharedElementCallback() {
    fun captureBitmap(view: View, matrix: Matrix, bounds: RectF): Bitmap? {
        val w = Math.round(bounds.width())
        val h = Math.round(bounds.height())

        var bitmap: Bitmap? = null
        if (w > 0 && h > 0) {
            // limit the snapshot to about one megapixel
            val maxSize = 1024 * 1024
            // Scale is capped at 1, so bounds of 2048x1024 give 1048576 / 2097152 = 0.5 and a
            // 1024x512 bitmap, while smaller bounds keep their size.
            val shrunkScale = maxSize.toFloat() / (w * h)
            try {
                val scale = min(1f, shrunkScale)
                val wi = (w * scale).toInt()
                val hi = (h * scale).toInt()
                // Shifts the bounds' top-left corner to the origin and then scales, which changes
                // the caller's matrix; this is why onCaptureSharedElementSnapshot passes a copy.
                matrix.postTranslate(-bounds.left, -bounds.top)
                matrix.postScale(scale, scale)
                bitmap = Bitmap.createBitmap(wi, hi, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.concat(matrix)
                view.draw(canvas)
            } catch (ignored: Exception) {
                // no snapshot if the bitmap cannot be created or drawn
            }
        }
        return bitmap
    }

    private var keepName: String? = null
    fun setKeepName(keep: String?) {
        this.keepName = keep
    }

    override fun onCaptureSharedElementSnapshot(
        sharedElement: View,
        viewToGlobalMatrix: Matrix,
        screenBounds: RectF
    ): Parcelable? {
        return captureBitmap(sharedElement, Matrix(viewToGlobalMatrix), screenBounds)
    }

    override fun onCreateSnapshotView(context: Context, snapshot: Parcelable): View? {
        return if (snapshot is Bitmap) {
            val view = View(context)
            val bitmapDrawable = BitmapDrawable(context.resources, snapshot)
            view.background = bitmapDrawable
            view
        } else {
            null
        }
    }

    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        // Iterates over a copy of the keys so that removing entries from sharedElements does not
        // disturb the loop; the names list is left unchanged.
        val itr = sharedElements.keys.toMutableList().iterator()
        while(itr.hasNext()) {
            val elName = itr.next()
            if (elName.contains("photo")) {
                if (elName != keepName) {
                    sharedElements.remove(elName)
                }
            }
        }
    }

    /**
     * A null list or null entries add nothing to the overlay.
     */
    override fun onRejectSharedElements(list: List<View>?) {
        // rejected elements are added to the overlay
        list?.forEach {
            if (it != null) {
                (overlay as ViewGroupOverlay).add(it)
            }
        }
    }


}
