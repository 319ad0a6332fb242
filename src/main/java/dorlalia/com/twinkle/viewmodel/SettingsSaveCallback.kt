/*
 * Callback for saving notification settings. On failure it hands the settings back to revertFun
 * and shows a single error toast. On success it persists the settings, resyncs announcement
 * subscriptions and, when applyState is set, posts an event chosen by mpEnabled on the application
 * event bus.
 */
package dorlalia.com.twinkle.viewmodel

import android.widget.Toast

import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.lang.ref.WeakReference

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.makeToast
import dorlalia.com.twinkle.model.NotificationSettings
import dorlalia.com.twinkle.util.AnalyticsHolder
import dorlalia.com.twinkle.util.StorageHolder

internal class SettingsSaveCallback(private val settings: NotificationSettings, private val applyState: Boolean, private val revertFun: (NotificationSettings) -> Unit): ApiCallback2<ApiResult> {
    override fun onError(error: VolleyError) {
        revertFun(settings)

        // Cancels the previous error toast only when its view is still shown; a collected toast or
        // a null view makes the check false.
        if (
            lastToast
                ?.get()
                ?.let { it.view?.isShown } == true
        ) lastToast?.get()?.cancel()

        val toast = makeToast(TwinkleApplication.instance, R.string.msg_err_general, Toast.LENGTH_LONG)
        lastToast = WeakReference(toast)
        toast.show()

        // Only server errors are recorded to Crashlytics; other Volley errors just revert and show
        // the toast.
        if (error is ServerError) FirebaseCrashlytics.getInstance().recordException(error)
    }

    override fun onSuccess(response: ApiResult) {
        settings.save()
        Global.syncAnnouncementSubscription()
        if (!applyState) return
        TwinkleApplication.instance.eventBus.post(if (settings.mpEnabled) StorageHolder.INSTANCE else AnalyticsHolder.INSTANCE)
    }

    companion object {
        /**
         * Shared across all instances, so repeated failed saves replace one toast instead of
         * stacking them; the weak reference lets a finished toast be collected.
         */
        private var lastToast: WeakReference<Toast>? = null
    }
}
