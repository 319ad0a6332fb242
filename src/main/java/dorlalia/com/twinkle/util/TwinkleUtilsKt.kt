/*
 * Helpers for notifications, intent lists and an external profile link. buildNotification builds
 * on the "z" channel and loads an optional large icon through loadLargeIcon. It also registers the
 * channel before returning. buildIntentStack puts a MatchPlayActivity intent before the caller's
 * intents, and openInstagramProfile tries the app first and falls back to a plain view intent.
 */
package dorlalia.com.twinkle.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.assist.ImageSize

import dorlalia.com.twinkle.MatchPlayActivity
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.circleCrop

fun Context.loadLargeIcon(src: String?): Bitmap? {
    if (src == null) return null
    // Loads the image synchronously as a square at the platform's large icon height, using the
    // app's default options with exact scaling. It blocks the calling thread and returns null for
    // a null source or when the loader yields no bitmap.
    val largeIconSize = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
    val imageSize = ImageSize(largeIconSize, largeIconSize)
    val options = DisplayImageOptions.Builder().cloneFrom(TwinkleApplication.instance.defaultDisplayImageOptions)
    options.imageScaleType(ImageScaleType.EXACTLY)
    return ImageLoader
            .getInstance()
            .loadImageSync(src, imageSize, options.build())
}

private fun createNotificationChannel(context: Context) {
    // Channels exist only from Android O on; the id "z" must match the one used in
    // buildNotification.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = context.getString(R.string.notification_channel_name)
        val descriptionText = context.getString(R.string.notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel("z", name, importance).apply {
            description = descriptionText
        }
        // Register the channel with the system
        val notificationManager: NotificationManager =
                context.getSystemService(NotificationManager::class.java)!!
        // Registering an id that already exists does not reset the user's choices, so this can run
        // on every build.
        notificationManager.createNotificationChannel(channel)
    }
}

fun Context.openInstagramProfile(username: String) {
    try {
        val uri = Uri.parse("http://instagram.com/_u/$username")
        val likeIng = Intent(Intent.ACTION_VIEW, uri)

        // Pinning the package targets the app. If the app is missing, startActivity throws and the
        // catch opens the web profile with no package set.
        likeIng.`package` = "com.instagram.android"

        startActivity(likeIng)
    } catch (e: Exception) {
        startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("http://instagram.com/$username")))
    }
}

fun Context.buildIntentStack(vararg intents: Intent): ArrayList<Intent> {
    val stack = ArrayList<Intent>()
    // The flags bring an existing instance forward and clear the activities above it. This intent
    // goes first, followed by the caller's intents in argument order; with none, the list holds
    // only this one.
    val intent = Intent(this, MatchPlayActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    stack.add(intent)
    for (i in intents) stack.add(i)
    return stack
}

fun Context.buildNotification(title: String, text: String? = null, iconUrl: String? = null, onTap: PendingIntent? = null, bigPicture: Boolean = false, actions: List<NotificationCompat.Action> = emptyList()): Notification {
    val builder = NotificationCompat.Builder(this, "z")
            .setSmallIcon(R.drawable.nbe_tweet_icon_wide_128)
            .setColor(ContextCompat.getColor(this, R.color.light_green_colour_overlay))

    // A missing or failed icon leaves the notification without a large icon; a loaded one is
    // cropped to a circle.
    if (iconUrl != null) {
        val largeIcon = loadLargeIcon(iconUrl)
        if (largeIcon != null)
            builder.setLargeIcon(largeIcon.circleCrop())
    }
    builder.setPriority(3)
            .setContentTitle(title)
            .setAutoCancel(true)

    if (text != null)
        // With bigPicture the text goes only into BigTextStyle, otherwise into the plain content
        // text; null text sets neither.
        if (bigPicture) builder.setStyle(
                NotificationCompat.BigTextStyle()
                        .bigText(text)
        ) else builder.setContentText(text)

    if (onTap != null)
        builder.setContentIntent(onTap)

    for (action in actions)
        builder.addAction(action)

    // Runs before build so that the channel exists when the notification is posted on Android O
    // and later.
    createNotificationChannel(this)
    return builder.build()
}
