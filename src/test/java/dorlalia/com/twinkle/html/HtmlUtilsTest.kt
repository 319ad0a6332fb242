package dorlalia.com.twinkle.html

import android.app.Application
import android.text.Spanned
import android.text.style.StyleSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HtmlUtilsTest {
    @Test
    fun fromHtmlKeepsStylingAndDropsTrailingWhitespace() {
        val text = HtmlUtils.fromHtml("<p>Hello <b>there</b></p><br>")
        assertEquals("Hello there", text.toString())
        assertEquals(1, (text as Spanned).getSpans(0, text.length, StyleSpan::class.java).size)
        assertEquals("", HtmlUtils.fromHtml("<br><br>").toString())
    }
}
