package dorlalia.com.twinkle.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

// Always reports itself as a text editor
class BetterWebView(ctx: Context, attrs: AttributeSet) : WebView(ctx, attrs) {
    override fun onCheckIsTextEditor(): Boolean {
        return true
    }
}
