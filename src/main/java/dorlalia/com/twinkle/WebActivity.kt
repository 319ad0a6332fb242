/*
 * Shows the page at the launching intent's data URI in a full-size WebView, with a transparent
 * background and no overscroll glow. The view is inset at start and end by the letter_margin
 * dimension.
 */
package dorlalia.com.twinkle

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

class WebActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data

        val myWebView = WebView(this)

        myWebView.loadUrl(uri.toString())
        myWebView.setBackgroundColor(0)
        myWebView.overScrollMode = View.OVER_SCROLL_NEVER

        setContentView(FrameLayout(this).apply {
            // -1 is MATCH_PARENT for both width and height, so only the start and end margins
            // shrink the view.
            this.addView(myWebView, FrameLayout.LayoutParams(-1, -1).apply {
                resources.getDimensionPixelSize(R.dimen.letter_margin).also {
                    this.marginStart = it
                    this.marginEnd = it
                }
            })
        })
    }
}
