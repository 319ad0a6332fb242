/*
 * Shows a snackbar at the top of whichever activity is in the foreground when a broadcast arrives.
 * The extras "@text" and "@intent" are required, while "@icon", "@iconpos" and "@options" are
 * optional. Tapping the snackbar logs an analytics event and starts the wrapped intent from that
 * same activity. Nothing is shown when "@noshow" is set or no activity is in the foreground.
 */
package dorlalia.com.twinkle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.InflateException
import android.view.View
import com.androidadvance.topsnackbar.TSnackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

class TopSnackbarReceiver : BroadcastReceiver() {
	companion object {
		/**
		 * The options bundle may be absent, in which case the activity starts without options.
		 */
		private fun onSnackbarClick(currentAct: Activity, realIntent: Intent, intent: Intent, view: View) {
			TwinkleApplication.instance.logAnalyticsEvent("click:topsnack", "Top Snackbar Click")
			currentAct.startActivity(realIntent, intent.getParcelableExtra<Bundle>("@options"))
		}
	}

	@SuppressLint("WrongConstant")
	override fun onReceive(context: Context, intent: Intent) {
		if (intent.getBooleanExtra("@noshow", false)) return
		val currentAct: Activity? = TwinkleApplication.instance.foregroundActivity
		if (currentAct == null) return
		// A missing "@text" throws before the try block, so the InflateException handler does not
		// catch it.
		val title = intent.getStringExtra("@text")!!
		try {
			val snackbar = TSnackbar.make(currentAct.findViewById(android.R.id.content), title, Config.topSnackbarDuration)
			intent.getParcelableExtra<Parcelable>("@icon").let { _icon ->
				_icon as Bitmap?
				if (_icon != null) {
					// The icon is scaled to a 40dp square; for example, at a density of 2 that is
					// 80 pixels.
					val iconDim = GlobalUi.dpToPx(40f, context.resources).toInt()
					// An "@iconpos" of 0 or a missing value puts the icon on the left, 1 puts it
					// on the right, and any other value throws an exception that is not caught
					// here.
					when (intent.getIntExtra("@iconpos", 0)) {
						0 -> {
							val iconImg = BitmapDrawable(TwinkleApplication.instance.resources, _icon)
							iconImg.setBounds(0, 0, iconDim, iconDim)
							snackbar.setIconLeft(iconImg, 0f)
						}
						1 -> {
							val iconImg = BitmapDrawable(TwinkleApplication.instance.resources, _icon)
							iconImg.setBounds(0, 0, iconDim, iconDim)
							snackbar.setIconRight(iconImg, 0f)
						}
						else -> {
							throw IllegalArgumentException("bad icon position")
						}
					}
				}
			}

			// The wrapped launch intent is required, so a missing "@intent" throws before the
			// snackbar is shown.
			val realIntent = intent.getParcelableExtra<Parcelable>("@intent")!! as Intent

			snackbar.setOnClickListener({ view -> onSnackbarClick(currentAct, realIntent, intent, view) })
			FirebaseCrashlytics.getInstance().log("TopSnackbarReceiver: queueing title=$title")
			TwinkleApplication.instance.logAnalyticsEvent("showtopsnack", "Top Snackbar Displayed")
			snackbar.show()
		} catch (e: InflateException) {
			FirebaseCrashlytics.getInstance().recordException(e)
		}
	}
}
