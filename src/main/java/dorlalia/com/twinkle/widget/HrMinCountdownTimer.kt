/*
 * Counts down to an absolute end time given in epoch seconds, refreshing a TextView with the
 * remaining hours and minutes every intervalSeconds. The timer starts itself on construction. It
 * holds the view only weakly, so updates stop once the view is gone.
 */
package dorlalia.com.twinkle.widget

import android.os.CountDownTimer
import android.widget.TextView
import androidx.annotation.StringRes
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import dorlalia.com.twinkle.R

class HrMinCountdownTimer(
  countdownView: TextView,
  endTimeSeconds: Long, intervalSeconds: Int = 15,
  private val onFinish: () -> Unit = {}
) : CountDownTimer(endTimeSeconds * 1000 - System.currentTimeMillis(), 1000L * intervalSeconds) {

  var hours: Short = 0
    private set
  var minutes: Short = 0
    private set

  private val countdownView: WeakReference<TextView> = WeakReference(countdownView)
  @StringRes var formatResId: Int = R.string.time_until_string
  override fun onFinish() {
    updateDisplay(0L)
    onFinish.invoke()
  }

  override fun onTick(millisUntilFinished: Long) {
    updateDisplay(millisUntilFinished)
  }

  // Runs after the fields above are initialised, which matters because start() can call onFinish
  // at once when the end time has already passed.
  init {
    start()
  }

  private fun updateDisplay(millisUntilFinish: Long) {
    var temp = millisUntilFinish / 1000 // get seconds
    hours = (temp / 3600).toShort()
    temp %= 3600
    // Minutes are rounded rather than truncated, so 5430 s gives 1 hour and 40.5, rounded to 41
    // minutes.
    minutes = (temp / 60f).roundToInt().toShort()
    countdownView.get()?.let {
      it.text = it.context.getString(formatResId, hours, minutes)
    }
  }
}
