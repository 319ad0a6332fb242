/*
 * Compares a photo's pixel count with the minimum: the "photoSize" extra, such as 800x600, becomes
 * the comparison view's fill ratio, and the close button finishes the activity.
 */
package dorlalia.com.twinkle

import android.os.Bundle
import android.util.Size
import android.view.View

import androidx.fragment.app.FragmentActivity

import dorlalia.com.twinkle.widget.SizeComparisonView

class PhotoTooSmallInfoActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_photo_too_small)
        // Size.parseSize throws if the extra is missing or not in WIDTHxHEIGHT form.
        val photoSize = Size.parseSize(intent.getStringExtra("photoSize"))
        val comparisonView = findViewById<SizeComparisonView>(R.id.comparisonView)!!

        // pixel count of the photo relative to the configured minimum
        comparisonView.fillRatio = (photoSize.width * photoSize.height) / (Config.minimumImagePixels.toFloat())
        findViewById<View>(android.R.id.closeButton)!!.setOnClickListener { finish() }
    }
}
