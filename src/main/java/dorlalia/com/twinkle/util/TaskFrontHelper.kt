package dorlalia.com.twinkle.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat

// On API 24 and 25, moves the task to the front when the activity was reordered to front
// and is not the root of its task.
class TaskFrontHelper {
  /**
   * Set once by checkIntentFlags and never reset.
   */
  private var launchedFromIntent: Boolean = false

  fun bringToFrontIfNeeded(act: Activity) {
    // Only acts when all three hold: API level 24 or 25, not the task root, and a reorder-to-front
    // intent was seen.
    if (listOf(24, 25).contains(Build.VERSION.SDK_INT) && !act.isTaskRoot && launchedFromIntent) {
      val am: ActivityManager? =ContextCompat.getSystemService(act, ActivityManager::class.java)
      am?.moveTaskToFront(act.taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION)
    }
  }

  fun checkIntentFlags(i: Intent) {
    // Any intent carrying FLAG_ACTIVITY_REORDER_TO_FRONT enables the move-to-front.
    if (i.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT > 0) launchedFromIntent = true
  }
}
