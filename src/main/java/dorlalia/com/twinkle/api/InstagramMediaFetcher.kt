/*
 * Queues a cached GET for the account's Instagram media URLs and media types, and passes the raw
 * JSON to the caller's handler.
 */
package dorlalia.com.twinkle.api

import com.android.volley.Request
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.model.SocialAccount

object InstagramMediaFetcher {
    /**
     * Read on every call, so the twinkle.server system property can redirect requests at any time.
     */
    private val baseUrl get() = System.getProperty("twinkle.server") ?: "https://graph.instagram.com"

    fun fetchMedia(account: SocialAccount, handler: ApiCallback2<JsonObject>) {
        val url = "$baseUrl/me/media?fields=media_url,media_type&access_token=${account.accessToken}"
        val req = CachedJsonRequest(Request.Method.GET, url, handler).also {
            // 86400 seconds is one day.
            it.maxAge = 86400
        }

        TwinkleApplication.instance.requestQueue.add(req)
    }
}
