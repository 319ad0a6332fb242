package dorlalia.com.twinkle

import android.content.Context
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI

/**
 * The process's cookie store (the server session is a cookie), kept in private preferences so the
 * session survives a restart of the app.
 */
class AppCookieStore(context: Context) : CookieStore {
    private val prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE)
    private val store: CookieStore = CookieManager().cookieStore

    init {
        prefs.getStringSet("cookies", emptySet())!!.forEach { line ->
            val f = line.split('\t')
            val cookie = HttpCookie(f[1], f[2]).apply {
                if (f[3].isNotEmpty()) domain = f[3]
                if (f[4].isNotEmpty()) path = f[4]
                maxAge = if (f[5].toLong() < 0) -1 else (f[5].toLong() - System.currentTimeMillis()) / 1000
                secure = f[6].toBoolean()
            }
            if (!cookie.hasExpired()) store.add(if (f[0].isEmpty()) null else URI(f[0]), cookie)
        }
    }

    @Synchronized
    private fun persist() {
        val now = System.currentTimeMillis()
        val lines = store.urIs.flatMap { uri -> store.get(uri).map { uri to it } }
            .filter { (_, c) -> c.maxAge != 0L }
            .map { (uri, c) ->
                val expiry = if (c.maxAge < 0) -1 else now + c.maxAge * 1000
                listOf(uri, c.name, c.value, c.domain ?: "", c.path ?: "", expiry, c.secure).joinToString("\t")
            }
        prefs.edit().putStringSet("cookies", lines.toSet()).apply()
    }

    override fun add(uri: URI?, cookie: HttpCookie) {
        store.add(uri, cookie)
        persist()
    }

    override fun get(uri: URI): List<HttpCookie> = store.get(uri)

    override fun getCookies(): List<HttpCookie> = store.cookies

    override fun getURIs(): List<URI> = store.urIs

    override fun remove(uri: URI?, cookie: HttpCookie): Boolean = store.remove(uri, cookie).also { persist() }

    override fun removeAll(): Boolean = store.removeAll().also { persist() }
}
