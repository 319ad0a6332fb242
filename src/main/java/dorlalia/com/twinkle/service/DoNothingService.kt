package dorlalia.com.twinkle.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import dorlalia.com.twinkle.TwinkleApplication

//A service that cancels the timed notification and tracks the tapped action. Used as the intent
//launch for notification actions that shouldn't open an activity
class DoNothingService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notifnotifmgr = NotificationManagerCompat.from(this)
        // Id 10 matches the notification posted by TimedLocalNotificationJobService.
        notifnotifmgr.cancel(10)

        val action = intent?.getStringExtra("trackaction")
        val label = intent?.getStringExtra("tracklabel")

        // Tracking happens only when both extras are present; the cancel above always runs.
        if (action != null && label != null) {
            TwinkleApplication.instance.logAnalyticsEvent(action, label)
        }

        // The service is not restarted if it is killed after this returns.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
