/*
 * Counts newlines in the edited text across calls and drops any newline typed past maxLines,
 * telling the listener each time one is dropped. Each call adjusts lineCount by the newlines
 * removed from dest and added from source. The count therefore stays right only if every edit of
 * the field passes through this filter.
 */
package dorlalia.com.twinkle.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filter that only allows [maxLines] number of newlines.
 */
class LineLimitFilter(private val maxLines: Int) : InputFilter {

  interface LineLimitListener {
    fun onLimitReached(filter: InputFilter)
  }

  private var lineCount: Int = 0
  private var listener: LineLimitListener? = null

  fun setLineLimitListener(listener: LineLimitListener?) {
    this.listener = listener
  }

  override fun filter(source: CharSequence, start: Int,
                      end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
    var resultSB: StringBuilder? = null
    // Newlines in the replaced range of dest are subtracted first, so a replacing edit frees their
    // lines.
    val removedStrSub = dest.subSequence(dstart, dend)
    for (t in removedStrSub)
      if (t == '\n')
        lineCount--
    for (i in start until end) {
      // Once the builder exists, the limit has been hit. Later characters are copied except
      // newlines, which are dropped or counted as room allows.
      if (resultSB != null) {
        if (source[i] != '\n')
          resultSB.append(source[i])
        else
          if (lineCount >= maxLines) listener?.onLimitReached(this)
          else lineCount++
      } else {
        if (source[i] == '\n')
          if (lineCount >= maxLines) {
            listener?.onLimitReached(this)
            // The builder starts with the text before the first dropped newline; with maxLines 1
            // and one line used, "a\nb" becomes "ab".
            resultSB = StringBuilder(source.subSequence(start, i))
          } else
            lineCount++
      }
    }
    if (resultSB != null) return resultSB
    // Null tells the framework to accept the source unchanged.
    return null
  }

}
