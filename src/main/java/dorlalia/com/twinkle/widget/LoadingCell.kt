/*
 * Swaps a loading cell between a progress indicator and a timeout message. Callers choose the
 * state by calling showProgress or showMessage. Both methods look up child views by id in the
 * inflated layout and fail with a null-pointer error if either view is missing.
 */
package dorlalia.com.twinkle.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import dorlalia.com.twinkle.R

class LoadingCell(
  ctx: Context,
  attrs: AttributeSet)
  : FrameLayout(ctx, attrs) {

  internal fun showProgress() {
    findViewById<View>(R.id.loading_indicator)!!.visibility = View.VISIBLE
    findViewById<TextView>(R.id.timeout_instruction)!!.visibility = View.GONE
  }

  internal fun showMessage() {
    // INVISIBLE keeps the indicator's space, while the message is GONE in the progress state.
    findViewById<View>(R.id.loading_indicator)!!.visibility = View.INVISIBLE
    findViewById<TextView>(R.id.timeout_instruction)!!.apply {
      visibility = View.VISIBLE
      text = SpannableStringBuilder(this@LoadingCell.context.getString(R.string.timeout_error))
        .apply {
          // The span covers only the text present now, and EXCLUSIVE_EXCLUSIVE keeps it from
          // growing. So the error text is greyed, while the try-again text appended next keeps the
          // view's default colour.
          setSpan(
            ForegroundColorSpan(
              ContextCompat.getColor(
                this@LoadingCell.context,
                android.R.color.secondary_text_light
              )
            ), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
          append("    ").append(
            this@LoadingCell.context.getString(
              R.string.tap_here_to_try_again
            )
          )
        }
    }
  }
}
