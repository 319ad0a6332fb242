/*
 * Turns HTML and styled string resources into trimmed styled text: resources are re-encoded as
 * HTML, filled via String.format, then parsed by fromHtml.
 */
package dorlalia.com.twinkle.html

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannedString

object HtmlUtils {

    @JvmStatic
    fun fromHtml(source: String): CharSequence {

        val seq = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(source)
        }

        // Drop trailing whitespace (e.g. the newlines Html.fromHtml appends after paragraphs)
        var last = seq.length
        // The pre-decrement scans backward from length-1; for "ab\n\n" last stops at 1, giving
        // "ab", while all-whitespace input leaves -1 and an empty result.
        do {} while (--last >= 0 && Character.isWhitespace(seq[last]))

        return seq.subSequence(0, last + 1)
    }

    @JvmStatic
    fun formatPluralHtml(ctx: Context, res: Int, quantity: Int, vararg args: Any?): CharSequence {
        val seq = SpannedString(ctx.resources.getQuantityText(res, quantity))
        val html = Html.toHtml(seq)

        // Arguments are inserted into the HTML as is, so any markup inside them is parsed too.
        val formattedSource = String.format(html, *args)

        return fromHtml(formattedSource)
    }

    @JvmStatic
    fun formatResourceHtml(ctx: Context, res: Int, vararg args: Any?): CharSequence {
        val seq = SpannedString(ctx.getText(res))
        val html = Html.toHtml(seq)

        val formattedSource = String.format(html, *args)

        return fromHtml(formattedSource)
    }
}
