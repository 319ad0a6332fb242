/*
 * Schedules and shows a one-time local notification, a configured delay after login, that asks
 * whether the app works. scheduleNotification registers a persisted JobScheduler job carrying type
 * 1. When the job runs, onStartJob builds the notification with two actions: one goes to
 * DoNothingService without opening any UI, and the other opens ColumbiaActivity with a
 * SupportActivity intent in its @destination extra.
 */
package dorlalia.com.twinkle.service

import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.PersistableBundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import dorlalia.com.twinkle.ColumbiaActivity
import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.SupportActivity
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.util.buildNotification

class TimedLocalNotificationJobService: JobService() {

    companion object Scheduler {
        /**
         * The notification is due appWorkingNoticeDelaySeconds after login; for example a login 1000 s ago
         * with a 3600 s duration schedules it 2600 s from now.
         */
        fun scheduleNotification(loginTimestamp: Long) {
            val now = System.currentTimeMillis()
            val eventTimestamp = loginTimestamp + 1000 * Config.instance.appWorkingNoticeDelaySeconds
            val time = eventTimestamp - now

            // If the due time is now or already past, nothing is scheduled.
            if (time <= 0) {
                return
            }

            val context = TwinkleApplication.instance

            // The job id is fixed, so scheduling again replaces any pending job with that id
            // instead of adding a second one.
            val builder = JobInfo.Builder(34579861, ComponentName(context,
                TimedLocalNotificationJobService::class.java))
            builder.setMinimumLatency(time)
            builder.setPersisted(true)
            // Lets the job run up to one hour after its earliest time; for example, a 2 600 000 ms
            // latency gives a deadline of 6 200 000 ms.
            builder.setOverrideDeadline(time + 1000*60*60)
            val extras = PersistableBundle()
            // onStartJob checks this type, and only type 1 produces a notification.
            extras.putInt("type", 1)

            builder.setExtras(extras)

            val scheduler = ContextCompat.getSystemService(context, JobScheduler::class.java)
            scheduler?.schedule(builder.build())
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        val intentLaunch = Intent(this, ColumbiaActivity::class.java)
        intentLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME)

        if (params.extras.getInt("type") == 1) { //is app working notification
            // DoNothingService cancels notification 10 and logs these two tracking extras as an
            // analytics event.
            val notifnotifintent = Intent(this, DoNothingService::class.java)
            notifnotifintent.putExtra("trackaction", "click:appisworking-true")
            notifnotifintent.putExtra("tracklabel", "Timed Notif IsAppWorking Click True")
            val notifnotifpi = PendingIntent.getService(this, 0, notifnotifintent,
                PendingIntent.FLAG_ONE_SHOT)
            val act1 = NotificationCompat.Action.Builder(0, getString(2131886435), notifnotifpi)
                .setShowsUserInterface(false).build()

            val supportIntent = Intent(this, SupportActivity::class.java)
            supportIntent.putExtra("from", "isappworking")
            intentLaunch.putParcelableArrayListExtra("@destination", arrayListOf(supportIntent))
            intentLaunch.data = Uri.parse("twinkle:timednotif:isappworking")

            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            val pi = PendingIntent.getActivity(this, 24,
                intentLaunch, PendingIntent.FLAG_ONE_SHOT)
            val act2 = NotificationCompat.Action.Builder(0, getString(2131886266), pi).build()

            val nottext = getString(R.string.is_twinkle_working)

            val notification = buildNotification(nottext,
                actions = listOf(act1, act2))

            val notifmgr = NotificationManagerCompat.from(this)
            // DoNothingService cancels this same id, so tapping the first action clears the
            // notification.
            notifmgr.notify(10, notification)
        }

        // All work finishes synchronously, so returning false tells the scheduler the job is
        // already done.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning false asks the scheduler not to reschedule the job if it is stopped.
        return false
    }
}
