package dorlalia.com.twinkle

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.android.billingclient.api.BillingClient
import com.android.volley.Request
import com.android.volley.VolleyError
import dorlalia.com.twinkle.billing.BillingManager
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.TwinkleServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * Runs the app in Robolectric against the replacement server, started afresh for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    protected lateinit var server: TwinkleServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; the chosen address is published through the
        // property before anything else runs.
        server = TwinkleServer(0).start()
        System.setProperty("twinkle.server", server.baseUrl)
        FirebaseAuth.resetForTest()
        BillingClient.resetForTest()
        // isSuppressed is static, hence the null receiver; each test starts with it false.
        BillingManager::class.java.getDeclaredField("isSuppressed").apply { isAccessible = true }.setBoolean(null, false)
        // The app's objects outlive an application in one JVM: start each test as a new process would.
        SessionManager.reset()
        // FileProvider keeps the roots it read, which lie under the previous test's files directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Pending tags left by the previous test's requests are cleared before this test's
        // requests start.
        val apiClient = APIClient::class.java
        (apiClient.getDeclaredField("pendingTags").apply { isAccessible = true }.get(APIClient) as MutableSet<*>).clear()
        val release = apiClient.getDeclaredMethod("releasePendingTag", Request::class.java).apply { isAccessible = true }
        // Every finished request releases its tag through the private releasePendingTag.
        TwinkleApplication.instance.requestQueue.addRequestFinishedListener<Any> { release.invoke(APIClient, it) }
    }

    @After
    fun stopServer() {
        // The property is cleared after the server stops, so no later code sees the address of a
        // stopped server.
        server.stop()
        System.clearProperty("twinkle.server")
    }

    /** Runs the main looper until [done] holds: Volley and the app's executors answer on other threads. */
    protected fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        // Wall-clock deadline: the work being waited on runs on real threads, not the looper's
        // paused clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Posted callbacks run only when the main looper is idled, so it is idled on every
            // round.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Checked after done(), so a condition met on the last round still passes; waitFor {
            // true } just idles the looper once.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Gives the other threads 10 ms before the looper is idled again.
            Thread.sleep(10)
        }
    }

    /** The device knows its location, [lat],[lon], and the app may read it. */
    protected fun locateDevice(lat: Double, lon: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Timestamped now on both clocks so the app takes it as a fresh fix, accurate to 20 m.
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon
            accuracy = 20f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
    }

    /** The incomplete-profile visibility penalty runs, with most of its three days left. */
    protected fun startIncompleteProfilePenalty() {
        // Stored in seconds: now plus 3 × 86400 − 3600 = 255600 s, so 71 of the 72 hours remain.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putLong(":profIncomplPenalt", System.currentTimeMillis() / 1000 + 3 * 86400 - 3600).apply()
    }

    /** [v] and every view under it. */
    protected fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Opens the "more" sheet from [screen]'s bottom navigation and taps its row labelled [label]. */
    protected fun tapInMoreSheet(screen: FragmentActivity, label: String) {
        screen.requireViewById<View>(R.id.bottom_nav_view).requireViewById<View>(R.id.nav_more).performClick()
        waitFor { screen.supportFragmentManager.findFragmentByTag("MenuBottomSheet") != null }
        val sheet = (screen.supportFragmentManager.findFragmentByTag("MenuBottomSheet") as DialogFragment).dialog as BottomSheetDialog
        // Expanded so every row is laid out and found among the list's children.
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED   // dragged up
        waitFor { true }
        val list = views(sheet.window!!.decorView).filterIsInstance<RecyclerView>().single()
        (0 until list.childCount).map { list.getChildAt(it) }.single { row -> views(row).any { it is TextView && it.text == label } }.performClick()
    }

    /** Runs an API call of the app's and waits for its answer; a failed call fails the test. */
    protected fun <T> answer(call: (ApiCallback2<T>) -> Unit): T {
        // Holds either the response or the VolleyError; null means no answer yet, so a success
        // with a null response times out.
        var result: Any? = null
        call(object : ApiCallback2<T> {
            override fun onSuccess(response: T) { result = response }
            override fun onError(error: VolleyError) { result = error }
        })
        waitFor { result != null }
        check(result !is VolleyError) { "call failed: $result" }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Another user of the service, made through the server's own endpoints with a session of its own
     * over a client of its own (not the app's cookie store, which requests in flight still use).
     */
    protected inner class OtherUser(val uid: String) {
        /**
         * Session cookie of this user only, as name=value without its attributes.
         */
        private var cookie: String? = null
        private val http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()

        fun call(method: String, path: String, body: String? = null, type: String = "application/x-www-form-urlencoded"): String {
            val request = HttpRequest.newBuilder(URI(server.baseUrl + path)).header("Content-Type", type)
                .method(method, body?.let { HttpRequest.BodyPublishers.ofByteArray(it.toByteArray(Charsets.ISO_8859_1)) } ?: HttpRequest.BodyPublishers.noBody())
            cookie?.let { request.header("Cookie", it) }
            val response = http.send(request.build(), HttpResponse.BodyHandlers.ofString())
            // Only the first Set-Cookie header is kept; a later one replaces the stored cookie.
            response.headers().firstValue("Set-Cookie").ifPresent { cookie = it.substringBefore(';') }
            // Any status of 400 or above fails the calling test with the method and path.
            check(response.statusCode() < 400) { "$method $path: ${response.statusCode()}" }
            return response.body()
        }
    }
}
