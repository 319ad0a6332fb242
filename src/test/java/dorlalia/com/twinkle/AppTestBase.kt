package dorlalia.com.twinkle

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.volley.Request
import dorlalia.com.twinkle.api.APIClient
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.TwinkleServer
import java.net.CookieHandler
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs the app in Robolectric against the replacement server, started afresh for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    protected lateinit var server: TwinkleServer

    @Before
    fun startServer() {
        server = TwinkleServer(0).start()
        System.setProperty("twinkle.server", server.baseUrl)
        FirebaseAuth.resetForTest()
        BillingClient.resetForTest()
        // The app's objects outlive an application in one JVM: start each test as a new process would.
        SessionManager.reset()
        val apiClient = APIClient::class.java
        (apiClient.getDeclaredField("pendingTags").apply { isAccessible = true }.get(APIClient) as MutableSet<*>).clear()
        val release = apiClient.getDeclaredMethod("releasePendingTag", Request::class.java).apply { isAccessible = true }
        TwinkleApplication.instance.requestQueue.addRequestFinishedListener<Any> { release.invoke(APIClient, it) }
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("twinkle.server")
    }

    /** Runs the main looper until [done] holds: Volley and the app's executors answer on other threads. */
    protected fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * Another user of the service, made through the server's own endpoints with a session of its own
     * (not the app's cookie store).
     */
    protected inner class OtherUser(val uid: String) {
        private var cookie: String? = null

        fun call(method: String, path: String, body: String? = null, type: String = "application/x-www-form-urlencoded"): String {
            val saved = CookieHandler.getDefault()
            CookieHandler.setDefault(null)
            try {
                val conn = URL(server.baseUrl + path).openConnection() as HttpURLConnection
                conn.requestMethod = method
                cookie?.let { conn.setRequestProperty("Cookie", it) }
                if (body != null) {
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", type)
                    conn.outputStream.use { it.write(body.toByteArray()) }
                }
                conn.getHeaderField("Set-Cookie")?.let { cookie = it.substringBefore(';') }
                check(conn.responseCode < 400) { "$method $path: ${conn.responseCode}" }
                return conn.inputStream.bufferedReader().readText()
            } finally {
                CookieHandler.setDefault(saved)
            }
        }
    }
}
