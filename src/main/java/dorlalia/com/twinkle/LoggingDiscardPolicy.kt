/*
 * Rejection handler for a ThreadPoolExecutor: each rejected task is written to logcat and to the
 * Crashlytics log, then dropped through DiscardPolicy, so whoever submitted it gets no exception.
 */
package dorlalia.com.twinkle

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.concurrent.ThreadPoolExecutor

class LoggingDiscardPolicy : ThreadPoolExecutor.DiscardPolicy() {

    override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
        Log.e("TwinkleApplication", "AsyncTask executor discarded task: $r")
        FirebaseCrashlytics.getInstance()
            .log("TwinkleApplication: AsyncTask executor discarded task: " + r)

        super.rejectedExecution(r, e)
    }
}
