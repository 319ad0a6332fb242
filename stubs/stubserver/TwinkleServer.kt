// Local replacement of the app's backend for tests and runs (not the real service): an in-memory HTTP server on
// 127.0.0.1 serving every endpoint APIClient calls, plus a small Instagram stand-in (OAuth authorize, /me/media).
// The app is pointed at it with the JVM system property twinkle.server=<baseUrl>.
// Replies are JSON objects; errors are HTTP 4xx/5xx with the body {"error": "<code>"}.
// Start from code: TwinkleServer(port).start() (port 0 picks one; .port, .baseUrl, .stop()),
// or from the command line: main(port [maintenanceStatus]).
package stubserver

import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.geom.AffineTransform
import java.awt.image.AffineTransformOp
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class TwinkleServer(port: Int = 0) {
    companion object {
        /** Shared with the billing stand-in: a purchase's signature is sha256Hex(originalJson + PURCHASE_SECRET). */
        const val PURCHASE_SECRET = "twinkle-local-billing-secret"
        const val SESSION_COOKIE = "twinkle_session"
        const val MIN_VERSION = 200
        const val MIN_AGE = 18
        const val MIN_PHOTO_SIDE = 100
        const val MAX_PHOTOS = 6
        const val POINT_CAP = 100
        const val LIKE_COST = 5
        const val PASS_COST = 1
        const val POINT_REGEN_SECONDS = 4 * 3600L
        const val FREE_SHOUTS = 3
        const val POINTS_PER_PURCHASE = 50
        // credit costs (the app's CreditAction costs should match these)
        const val COST_QUICK_PICK = 3
        const val COST_SHOUT = 1
        const val COST_MATCHPLAY_POINTS = 2
        const val COST_FILTER_ETHNICITY = 5
        const val COST_FILTER_INTENT = 5
        const val COST_FILTER_ADDITIONAL = 2
        const val COST_TRAVEL = 10
        const val COST_PROFILE_ACTIVITY = 5
        val FEATURES = mapOf("travel" to (COST_TRAVEL to 7 * 86400L), "profact" to (COST_PROFILE_ACTIVITY to 7 * 86400L))
        val CREDIT_PACKS = mapOf(1 to ("creditpkg.sm" to 4), 2 to ("creditpkg.md" to 25), 3 to ("creditpkg.lg" to 50))
        const val INVITES_PER_REWARD = 3
        const val INVITE_REWARD = 5
        const val SUPPORT_PER_HOUR = 3
        const val REPORTS_FOR_DOGHOUSE = 3
        const val CLOSE_GRACE_DAYS = 30

        fun sha256Hex(s: String): String =
            MessageDigest.getInstance("SHA-256").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

        /** The signature the server accepts for a purchase whose original JSON is [payload]. */
        fun signPurchase(payload: String) = sha256Hex(payload + PURCHASE_SECRET)

        @JvmStatic
        fun main(args: Array<String>) {
            val server = TwinkleServer(args.getOrNull(0)?.toInt() ?: 0)
            server.maintenance = args.getOrNull(1)?.toInt() ?: 0
            server.start()
            println("TwinkleServer listening on ${server.baseUrl}" + if (server.maintenance != 0) " (maintenance ${server.maintenance})" else "")
        }

        private val ENUMS: Map<String, Set<String>> = run {
            val freq = setOf("never", "rarely", "sometimes", "often")
            val eth = setOf("asian", "black", "white", "hisp", "mideast", "nam", "isl", "sasian")
            mapOf("gender" to setOf("m", "f", "tm", "tf"), "subtitle_source" to setOf("occupation", "edu_site"),
                "offspring" to setOf("0", "1", "2+"), "intent" to setOf("serious", "meet", "casual", "open", "friend", "friendsame"),
                "sexuality" to setOf("straight", "bi", "gay"), "ethnicity" to eth, "ethnicity_2" to eth,
                "religion" to setOf("christ", "muslim", "hindu", "tao", "buddh", "sikh", "jew", "shinto", "agno", "other"),
                "religiousness" to setOf("none", "kinda", "very"), "smoking" to freq, "drugs" to freq, "alcohol" to freq,
                "edu" to setOf("hs", "somecollege", "associate", "bachelor", "advanced"),
                "fitness" to setOf("inactive", "monthly", "weekly", "multiweekly"), "politics" to setOf("l", "lc", "c", "rc", "r"))
        }
        private val TEXT_FIELDS = setOf("name", "last_initial", "bio", "occupation", "edu_site", "dob")
        /** Filters on a profile field: a user must fill the field in before filtering on it. */
        private val FIELD_FILTERS = listOf("offspring", "sexuality", "ethnicity", "religion", "smoking", "alcohol", "drugs",
            "edu", "religiousness", "fitness", "politics")
        private val FREEMIUM_FILTERS = FIELD_FILTERS - "ethnicity"
        private val SUPPORT_CATEGORIES = setOf("reg", "myprof", "mp", "mf", "pros", "msg", "cred", "sett", "loc", "prof", "gen", "notif", "acc")
        private val ABUSE_TYPES = setOf("profcontent", "profmedia", "shout", "message", "mediamsg", "profgender", "realworld")
        private const val JSON = "application/json; charset=utf-8"
    }

    /** A reply that is not a JSON object: bytes, HTML or a redirect. */
    class Raw(val status: Int, val type: String?, val body: ByteArray, val headers: Map<String, String> = emptyMap())

    class Req(val ex: HttpExchange, val groups: List<String>, val query: Map<String, String>, val form: Map<String, String>,
              val json: Any?, val bytes: ByteArray) {
        val setCookies = mutableListOf<String>()
        val cookies: Map<String, String> = (ex.requestHeaders["Cookie"] ?: emptyList()).flatMap { it.split(";") }
            .mapNotNull { c -> c.trim().split("=", limit = 2).takeIf { it.size == 2 }?.let { it[0] to it[1] } }.toMap()
        fun param(n: String): String? = form[n] ?: query[n]
        fun need(n: String): String = param(n)?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "missing_$n")
    }

    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "twinkle-server").apply { isDaemon = true } }
    private val lock = Any()
    private val random = SecureRandom()
    private var seq = 1000

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"
    /** 502 or 503: every request gets that status ({"error":"maintenance"}); 0: normal service. */
    @Volatile var maintenance = 0
    @Volatile var maxUploadBytes = 8 * 1024 * 1024
    /** Seconds added to the server's clock, so a test can let credits features, doghouse or regen expire. */
    @Volatile var clockOffset = 0L
    @Volatile var currentVersion = 245

    private val users = LinkedHashMap<String, User>()         // by Firebase uid
    private val byId = HashMap<String, User>()                // by profile id
    private val sessions = HashMap<String, User>()
    private val media = HashMap<String, Media>()
    private val connections = LinkedHashMap<String, Connection>()
    private val igAccounts = HashMap<String, IgAccount>()     // by handle
    private val igCodes = HashMap<String, Pair<String, String>>() // code -> handle, redirect uri
    private val creditedPurchases = HashSet<String>()
    private val reports = mutableListOf<Map<String, String>>()
    private val tickets = mutableListOf<Map<String, String>>()
    private val invalidPhotoReports = mutableListOf<Pair<String, Int>>()

    private val routes = ArrayList<Triple<String, Regex, (Req) -> Any>>()
    private fun on(method: String, path: String, fn: (Req) -> Any) {
        routes += Triple(method, Regex(path.replace("{}", "([^/]+)")), fn)
    }

    fun start(): TwinkleServer { http.start(); return this }
    fun stop() { http.stop(0); executor.shutdownNow() }

    fun now() = System.currentTimeMillis() / 1000 + clockOffset
    private fun newId(prefix: String) = prefix + (++seq)
    private fun token() = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    /** Bans an account (what a moderator does): its sign-ins and calls get 403 {"error":"banned"}. */
    fun ban(profileId: String) = synchronized(lock) { byId[profileId]?.banned = true }

    /** The support tickets received, as the support team reads them (id, profile_id, category, text, device, ver, osver). */
    fun supportTickets(): List<Map<String, String>> = synchronized(lock) { tickets.toList() }
    fun reports(): List<Map<String, String>> = synchronized(lock) { reports.toList() }

    /** Ends a pending selfie review (what a moderator does): the profile's verified_photo becomes "yes" or "no". */
    fun reviewPhotoVerification(profileId: String, approved: Boolean) = synchronized(lock) {
        byId[profileId]?.let { it.verifiedPhoto = if (approved) "yes" else "no" }
    }

    init {
        http.executor = executor
        http.createContext("/") { handle(it) }

        // ---- accounts and session
        on("POST", "/federated_login") { federatedLogin(it) }
        on("GET", "/konnichiwa") { konnichiwa(it) }
        on("POST", "/logout") { r ->
            r.cookies[SESSION_COOKIE]?.let { sessions.remove(it) }?.let { u -> if (r.param("token") == u.pushToken) u.pushToken = null }
            r.setCookies += "$SESSION_COOKIE=; Path=/; Max-Age=0"
            mapOf<String, Any>()
        }
        on("POST", "/account/openapp") { me(it); mapOf<String, Any>() }
        on("GET", "/account/updateemail") { r ->
            val u = me(r)
            if (r.param("uid") != u.uid) throw ApiError(400, "invalid_uid")
            mapOf("email" to if (u.email.isNotEmpty()) 1 else 0)
        }
        on("POST", "/firebase_token") { r -> val u = me(r); u.pushToken = r.need("token"); u.country = r.param("ct"); mapOf<String, Any>() }
        on("POST", "/location") { r -> setLocation(me(r), r); mapOf<String, Any>() }
        on("GET", "/account/close") { r ->
            val u = me(r)
            mapOf("unit" to "day", "qty" to CLOSE_GRACE_DAYS, "ts" to (if (u.closedAt > 0) u.closedAt else now()), "reqsent" to (u.closedAt > 0))
        }
        on("POST", "/account/close") { r ->
            val u = me(r)
            u.closeText = r.param("text"); u.closedAt = now(); u.pendingPlay = null
            mapOf("ts" to u.closedAt)
        }

        // ---- own profile and photos
        on("GET", "/myprofile") { r -> myProfileJson(me(r)) }
        on("PUT", "/myprofile") { r -> updateProfile(me(r), r) }
        on("POST", "/myprofile/fields") { r -> val u = me(r); setField(u, r.need("field"), r.param("value")); promote(u); mapOf<String, Any>() }
        on("GET", "/myprofile/check-interests") { r ->
            val n = me(r).interests().size
            mapOf("result" to when { n == 0 -> "disallow"; n < 3 -> "warn"; else -> "ok" })
        }
        on("POST", "/myprofile/photos/new") { r ->
            val u = me(r)
            if (u.photos.size >= MAX_PHOTOS) throw ApiError(400, "media_quota_exceeded")
            val m = storeImage(u, r.bytes, r.param("rotate"), MIN_PHOTO_SIDE)
            u.photos += m
            photoJson(m)
        }
        on("POST", "/myprofile/photos/verify") { r ->
            val u = me(r)
            if (u.photos.isEmpty()) throw ApiError(400, "no_photos")
            u.selfie = storeImage(u, r.bytes, r.param("rotate"), MIN_PHOTO_SIDE)
            u.verifiedPhoto = "pending"
            mapOf("verified_photo" to u.verifiedPhoto)
        }
        on("POST", "/myprofile/photos/delete") { r -> deletePhotos(me(r), idList(r)) }
        on("POST", "/myprofile/photos/order") { r ->
            val u = me(r)
            val ids = idList(r)
            if (ids.size != u.photos.size || ids.toSet() != u.photos.map { it.id }.toSet()) throw ApiError(400, "invalid_order")
            val old = u.photos.associateBy { it.id }
            u.photos.clear(); ids.forEach { u.photos += old.getValue(it) }
            mapOf("photos" to u.photos.map { photoJson(it) })
        }
        on("POST", "/myprofile/avatar") { r -> setAvatar(me(r), r) }
        on("POST", "/myprofile/vcjgewoiubfjk") { r ->
            val u = me(r)
            invalidPhotoReports += u.id to r.bytes.size
            mapOf<String, Any>()
        }
        on("POST", "/myprofile/ig/connect") { r ->
            val u = me(r)
            val (handle, uri) = igCodes.remove(r.need("code")) ?: throw ApiError(400, "invalid_code")
            if (uri != r.need("uri")) throw ApiError(400, "invalid_code")
            val ig = igAccounts.getOrPut(handle) { IgAccount(handle, token(), 0) }
            ig.token = token(); ig.expires = now() + 60 * 86400L
            u.ig = ig
            mapOf("handle" to ig.handle, "token" to ig.token)
        }
        on("POST", "/myprofile/ig/remove") { r -> me(r).ig = null; mapOf<String, Any>() }
        on("GET", "/media/{}") { r ->
            val m = media[r.groups[0]] ?: throw ApiError(404, "not_found")
            Raw(200, m.type, m.bytes, mapOf("Cache-Control" to "max-age=86400"))
        }

        // ---- other profiles, match play, prospects
        on("GET", "/profile/{}") { r -> otherProfile(me(r), r) }
        on("GET", "/matchplay-v2") { r -> matchPlay(me(r), r) }
        on("GET", "/matchplay-v2/points") { r -> val u = me(r); regen(u); mapOf("points" to u.points, "shouts" to u.freeShouts) }
        on("POST", "/matchplay-v2/activate") { r ->
            val u = me(r)
            if (u.status == "new") throw ApiError(400, "invalid_status")
            setLocation(u, r)
            if (u.lat == null) throw ApiError(400, "missing_lat")
            if (u.status == "registered") u.status = "active"
            mapOf("status" to u.status)
        }
        on("POST", "/matchplay-v2/purchase") { r ->
            val u = me(r)
            spendCredits(u, COST_MATCHPLAY_POINTS)
            u.points += POINTS_PER_PURCHASE
            mapOf("pointgain" to POINTS_PER_PURCHASE, "points" to u.points)
        }
        on("POST", "/matchplay-v2/{}") { r -> submitPlay(me(r), r) }
        on("GET", "/prospect") { r -> prospectList(me(r), r) }
        on("GET", "/prospect/count") { r -> mapOf("count" to prospects(me(r)).size) }
        on("POST", "/prospect/{}/take") { r -> takeProspect(me(r), r.groups[0]) }

        // ---- connections and conversations
        on("GET", "/connections") { r -> connectionList(me(r), r) }
        on("GET", "/connections/{}") { r -> val u = me(r); matchJson(conn(u, r.groups[0]), u) }
        on("DELETE", "/connections/{}") { r ->
            val u = me(r); val c = conn(u, r.groups[0])
            if (c.state == "live") sever(c, u)
            c.deletedBy += u.id
            mapOf<String, Any>()
        }
        on("PUT", "/connections/favorite/{}") { r -> val u = me(r); conn(u, r.groups[0]).fav += u.id; mapOf<String, Any>() }
        on("DELETE", "/connections/favorite/{}") { r -> val u = me(r); conn(u, r.groups[0]).fav -= u.id; mapOf<String, Any>() }
        on("POST", "/connections/{}/sever") { r ->
            val u = me(r); val c = conn(u, r.groups[0])
            if (c.state != "live") throw ApiError(400, "invalid_status")
            sever(c, u)
            mapOf("state" to c.state)
        }
        on("POST", "/connections/{}/clearUnread") { r ->
            val u = me(r); val c = conn(u, r.groups[0])
            val ts = r.param("ts")?.toLongOrNull() ?: now()
            c.readTs[u.id] = max(c.readTs[u.id] ?: 0L, ts)
            mapOf<String, Any>()
        }
        on("GET", "/connections/{}/conversation") { r -> conversation(me(r), r) }
        on("POST", "/connections/{}/message") { r ->
            val u = me(r); val c = liveConn(u, r.groups[0])
            val text = r.param("message")?.trim() ?: ""
            if (text.isEmpty() || text.length > 2000) throw ApiError(400, "invalid_message")
            val m = Msg(u.id, text, now()); c.messages += m; c.mtime = m.ts
            mapOf("msg_ts" to m.ts)
        }
        on("POST", "/connections/{}/mediaMessage") { r ->
            val u = me(r); val c = liveConn(u, r.groups[0])
            if (c.media != "approved") throw ApiError(400, "media_not_approved")
            if (c.messages.count { it.from == u.id && it.img != null && it.ts > now() - 86400 } >= 10) throw ApiError(400, "media_quota_exceeded")
            val img = storeImage(u, r.bytes, r.param("rotate"), 1)
            val m = Msg(u.id, null, now(), mediaUrl(img)); c.messages += m; c.mtime = m.ts
            mapOf("img_uri" to m.img, "msg_ts" to m.ts)
        }
        on("POST", "/connections/{}/mediaxchg/{}") { r -> mediaExchange(me(r), r) }

        // ---- filters, settings, travel, credits, purchases
        on("GET", "/matchfilters") { r ->
            val u = me(r)
            mapOf("filters" to filtersOf(u), "fuzz" to u.fuzz, "restricted" to FIELD_FILTERS.filter { u.fields[it] == null })
        }
        on("PUT", "/matchfilters") { r -> saveFilters(me(r), r) }
        on("PUT", "/matchfilters/distance") { r ->
            val u = me(r)
            val d = r.need("distance").toIntOrNull()?.takeIf { it in 1..20000 } ?: throw ApiError(400, "invalid_distance")
            u.filters = filtersOf(u) + ("distance" to d)
            mapOf("distance" to d)
        }
        on("GET", "/settings") { r -> val u = me(r); u.settings + ("mp_locked" to (u.status == "new")) }
        on("POST", "/settings") { r ->
            val u = me(r)
            val body = r.json as? JsonObject ?: throw ApiError(400, "invalid_settings")
            if (body.any { (k, v) -> k !in u.settings || v !is Boolean }) throw ApiError(400, "invalid_settings")
            body.forEach { (k, v) -> u.settings[k] = v as Boolean }
            if (u.settings["mp_enabled"] == false) u.pendingPlay = null
            u.settings.toMap()
        }
        on("GET", "/travel") { me(it); mapOf("destinations" to DESTINATIONS.map { d -> d.json() }) }
        on("POST", "/travel/destination") { r ->
            val u = me(r)
            if (u.status != "active") throw ApiError(400, "invalid_status")
            if (u.settings["mp_enabled"] != true) throw ApiError(400, "invalid_settings")
            if (!u.featureActive("travel", now())) throw ApiError(400, "travel_inactive")
            val d = DESTINATIONS.firstOrNull { it.id == r.need("id") } ?: throw ApiError(404, "not_found")
            u.destination = d; u.pendingPlay = null
            mapOf("travel" to d.json())
        }
        on("POST", "/travel/home") { r -> val u = me(r); u.destination = null; u.pendingPlay = null; mapOf<String, Any>() }
        on("GET", "/usecredits") { r ->
            val u = me(r)
            FEATURES.keys.associateWith { mapOf("expires" to (u.features[it] ?: 0L)) }
        }
        on("POST", "/usecredits/{}") { r ->
            val u = me(r)
            val (cost, duration) = FEATURES[r.groups[0]] ?: throw ApiError(404, "invalid_feature")
            if (u.status == "new") throw ApiError(400, "invalid_status")
            spendCredits(u, cost)
            val exp = max(now(), u.features[r.groups[0]] ?: 0L) + duration
            u.features[r.groups[0]] = exp
            mapOf("expires" to exp, "credits" to u.credits)
        }
        on("POST", "/purchase/{}") { r -> purchase(me(r), r) }

        // ---- invites, support, abuse
        on("GET", "/invites") { r ->
            val u = me(r)
            mapOf("reward" to INVITE_REWARD, "earned_at" to INVITES_PER_REWARD, "fulfilled" to referrals(u), "prior_earn" to (u.inviteRewards > 0))
        }
        on("POST", "/invites") { r ->
            val u = me(r)
            val ids = (r.json as? List<*>)?.map { it as? String ?: throw ApiError(400, "invalid_invites") } ?: throw ApiError(400, "invalid_invites")
            u.inviteIds += ids
            mapOf("count" to u.inviteIds.size)
        }
        on("POST", "/support") { r ->
            val u = me(r)
            val cat = r.need("category")
            val text = r.param("text")?.trim() ?: ""
            if (cat !in SUPPORT_CATEGORIES || text.length < 10) throw ApiError(400, "invalid_request")
            u.supportTimes.removeAll { it < now() - 3600 }
            if (u.supportTimes.size >= SUPPORT_PER_HOUR) throw ApiError(429, "too_many_requests")
            u.supportTimes += now()
            val id = newId("t")
            tickets += mapOf("id" to id, "profile_id" to u.id, "category" to cat, "text" to text,
                "device" to (r.param("device") ?: ""), "ver" to (r.param("ver") ?: ""), "osver" to (r.param("osver") ?: ""))
            mapOf("ticket" to id)
        }
        on("POST", "/reportabuse") { r -> reportAbuse(me(r), r) }

        // ---- Instagram stand-in (graph and OAuth hosts)
        on("GET", "/oauth/authorize") { r -> igAuthorize(r) }
        on("GET", "/igcallback/{}") { html("<html><body><p>Instagram account connected.</p></body></html>") }
        on("GET", "/me/media") { r ->
            val ig = igByToken(r.param("access_token"))
            mapOf("data" to ig.media.map { mapOf("id" to it.id, "media_type" to "IMAGE", "media_url" to mediaUrl(it)) })
        }
        on("POST", "/me/media") { r ->
            val ig = igByToken(r.param("access_token"))
            val m = storeImage(null, r.bytes, null, 1)
            ig.media += m
            mapOf("id" to m.id, "media_url" to mediaUrl(m))
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private fun handle(ex: HttpExchange) {
        try {
            val setCookies = mutableListOf<String>()
            val reply: Any = try {
                val bytes = readBody(ex)
                if (maintenance == 502 || maintenance == 503) throw ApiError(maintenance, "maintenance")
                val path = ex.requestURI.rawPath
                val match = routes.firstNotNullOfOrNull { (m, re, fn) -> if (m == ex.requestMethod) re.matchEntire(path)?.let { it to fn } else null }
                    ?: throw ApiError(404, "not_found")
                val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
                val form = if (type.startsWith("application/x-www-form-urlencoded")) parseForm(String(bytes, Charsets.UTF_8)) else emptyMap()
                val json = if (type.startsWith("application/json") && bytes.isNotEmpty())
                    runCatching { Parser.default().parse(StringBuilder(String(bytes, Charsets.UTF_8))) }.getOrElse { throw ApiError(400, "bad_json") }
                else null
                val req = Req(ex, match.first.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") },
                    parseForm(ex.requestURI.rawQuery ?: ""), form, json, bytes)
                val out = synchronized(lock) { match.second(req) }
                setCookies += req.setCookies
                out
            } catch (e: ApiError) {
                errorReply(e.status, e.code)
            } catch (e: Exception) {
                e.printStackTrace()
                errorReply(500, "server_error")
            }
            setCookies.forEach { ex.responseHeaders.add("Set-Cookie", it) }
            val raw = reply as? Raw ?: Raw(200, JSON, JsonObject(@Suppress("UNCHECKED_CAST") (reply as Map<String, Any?>)).toJsonString().toByteArray(Charsets.UTF_8))
            raw.type?.let { ex.responseHeaders.set("Content-Type", it) }
            raw.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
            ex.sendResponseHeaders(raw.status, if (raw.body.isEmpty()) -1 else raw.body.size.toLong())
            if (raw.body.isNotEmpty()) ex.responseBody.use { it.write(raw.body) }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ex.close()
        }
    }

    private fun errorReply(status: Int, code: String) = Raw(status, JSON, JsonObject(mapOf("error" to code)).toJsonString().toByteArray(Charsets.UTF_8))

    /** Reads the whole body; past maxUploadBytes the rest is drained and the request refused with 413. */
    private fun readBody(ex: HttpExchange): ByteArray {
        val out = ByteArrayOutputStream()
        val buf = ByteArray(65536)
        var total = 0L
        ex.requestBody.use { input ->
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                total += n
                if (total <= maxUploadBytes) out.write(buf, 0, n)
            }
        }
        if (total > maxUploadBytes) throw ApiError(413, "too_big")
        return out.toByteArray()
    }

    private fun parseForm(s: String): Map<String, String> = s.split("&").filter { it.isNotEmpty() }.associate {
        val kv = it.split("=", limit = 2)
        URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
    }

    private fun html(body: String) = Raw(200, "text/html; charset=utf-8", body.toByteArray(Charsets.UTF_8))

    /** The signed-in user of the session cookie; 401 without one, or when the account is closed. */
    private fun me(r: Req): User {
        val u = r.cookies[SESSION_COOKIE]?.let { sessions[it] } ?: throw ApiError(401, "not_logged_in")
        if (u.closedAt > 0) throw ApiError(401, "account_closed")
        if (u.banned) throw ApiError(403, "banned")
        u.lastActive = now()
        return u
    }

    private fun idList(r: Req): List<String> =
        (r.json as? List<*>)?.map { it?.toString() ?: throw ApiError(400, "invalid_ids") } ?: throw ApiError(400, "invalid_ids")

    private fun setLocation(u: User, r: Req) {
        val lat = r.param("lat")?.toDoubleOrNull() ?: return
        val lon = r.param("lon")?.toDoubleOrNull() ?: return
        if (lat !in -90.0..90.0 || lon !in -180.0..180.0) throw ApiError(400, "invalid_location")
        u.lat = lat; u.lon = lon; u.acc = r.param("acc")?.toDoubleOrNull()?.toInt()
    }

    private fun spendCredits(u: User, cost: Int) {
        if (u.credits < cost) throw ApiError(400, "not_enough_credits")
        u.credits -= cost
    }

    // ------------------------------------------------------------------ accounts

    private fun federatedLogin(r: Req): Any {
        val provider = r.need("provider")
        if (provider !in setOf("email", "google", "fb")) throw ApiError(400, "invalid_provider")
        // the sign-in stand-in's ID token: "uid:<uid>:<email>"
        val parts = r.need("idtoken").split(":", limit = 3)
        // Firebase ID tokens are signed JWTs that a backend verifies against Google's public keys,
        // while this stub takes any idtoken of the plain text form uid:<uid> or uid:<uid>:<email>
        // and checks no signature; the uid is the second part and the email the optional third.
        if (parts.size < 2 || parts[0] != "uid" || parts[1].isEmpty()) throw ApiError(401, "invalid_token")
        if (provider == "fb" && r.param("provider_tok").isNullOrEmpty()) throw ApiError(400, "invalid_fb_token")
        val uid = parts[1]
        val email = parts.getOrElse(2) { "" }
        var isNew = false
        var reactivated = false
        val u = users[uid]?.also { u ->
            if (u.banned) throw ApiError(403, "banned")
            if (u.closedAt > 0) {
                if (u.closedAt + CLOSE_GRACE_DAYS * 86400L < now()) throw ApiError(403, "account_closed")
                u.closedAt = 0; reactivated = true
            }
            if (email.isNotEmpty()) u.email = email
            u.provider = provider
        } ?: User(uid, email, newId("p"), provider, now()).also { u ->
            isNew = true
            u.points = POINT_CAP; u.freeShouts = FREE_SHOUTS
            u.invitedBy = r.param("invitefrom")?.takeIf { it != uid && users.containsKey(it) }
            users[uid] = u; byId[u.id] = u
            u.invitedBy?.let { users[it] }?.let { inviter ->
                if (referrals(inviter) / INVITES_PER_REWARD > inviter.inviteRewards) { inviter.inviteRewards++; inviter.credits += INVITE_REWARD }
            }
        }
        val tok = token()
        sessions[tok] = u
        r.setCookies += "$SESSION_COOKIE=$tok; Path=/; HttpOnly"
        val out = mutableMapOf<String, Any>("registered" to (u.status != "new"), "profid" to u.id)
        if (isNew) out["new"] = true
        if (reactivated) out["reactivated"] = true
        return out
    }

    private fun referrals(u: User) = users.values.count { it.invitedBy == u.uid }

    private fun statusOf(u: User) = if (u.doghouseUntil > now()) "doghouse" else u.status

    private fun konnichiwa(r: Req): Any {
        val u = me(r)
        if ((r.param("ver")?.toIntOrNull() ?: 0) < MIN_VERSION) return mapOf("must_update" to true, "current_vers" to currentVersion)
        regen(u)
        val out = mutableMapOf<String, Any?>("profid" to u.id, "credits" to u.credits, "status" to statusOf(u),
            "doghouse_exp" to if (u.doghouseUntil > now()) u.doghouseUntil else 0L,
            "mf_eth_unlocked" to u.ethUnlocked, "mf_intent_unlocked" to u.intentUnlocked, "mf_freemium_count" to u.freemiumTier,
            "mp_points" to u.points, "free_shouts" to u.freeShouts, "mp_point_cap" to POINT_CAP,
            "friends_intent" to (u.str("intent") == "friend"),
            "new_matches" to connections.values.count { it.has(u) && u.id !in it.deletedBy && isUnread(it, u) },
            "users_ctry" to users.values.count { visible(it) }, "current_vers" to currentVersion,
            "ig_tok_pblm" to (u.ig?.let { it.expires < now() + 7 * 86400L } ?: false))
        u.avatar?.let { out["avatar"] = avatarJson(it) }
        u.str("name")?.let { out["name"] = it; out["l_i"] = u.str("last_initial") }
        if (u.featureActive("travel", now())) u.destination?.let { out["travel"] = it.json() }
        return out
    }

    // ------------------------------------------------------------------ profiles

    private fun validate(name: String, value: Any?): Any? {
        if (value == null) return null
        return when (name) {
            in ENUMS -> (value as? String)?.takeIf { it in ENUMS.getValue(name) } ?: throw ApiError(400, "invalid_$name")
            in TEXT_FIELDS -> (value as? String ?: throw ApiError(400, "invalid_$name")).trim().takeIf { it.isNotEmpty() }
            "height" -> (value as? Number)?.toInt()?.takeIf { it in 90..250 } ?: throw ApiError(400, "invalid_height")
            "interests" -> (value as? List<*>)?.map { (it as? Number)?.toInt() ?: throw ApiError(400, "invalid_interests") }
                ?.takeIf { it.size <= 30 }?.distinct() ?: throw ApiError(400, "invalid_interests")
            else -> throw ApiError(400, "invalid_field")
        }
    }

    /** POST /myprofile/fields: one field from its form value. */
    private fun setField(u: User, name: String, raw: String?) {
        if (name !in ENUMS && name !in setOf("height", "occupation", "edu_site")) throw ApiError(400, "invalid_field")
        val given = raw?.takeIf { it.isNotEmpty() }
        val value = validate(name, if (name == "height") given?.let { it.toIntOrNull() ?: throw ApiError(400, "invalid_height") } else given)
        checkChange(u, name, value)
        u.fields[name] = value
    }

    private fun checkChange(u: User, name: String, value: Any?) {
        if (u.status == "new") return
        val old = u.fields[name]
        when {
            name == "name" && value != old -> throw ApiError(400, "cannot_change_name")
            name == "gender" && value != old -> throw ApiError(400, "disallowed_gender_change")
        }
    }

    private fun updateProfile(u: User, r: Req): Any {
        val body = r.json as? JsonObject ?: throw ApiError(400, "bad_json")
        if (u.provider == "fb" && r.param("provider_tok").let { it.isNullOrEmpty() || it == "fucked" }) throw ApiError(400, "invalid_fb_token")
        val next = LinkedHashMap(u.fields)
        for ((k, v) in body) {
            if (k == "dob" && u.status != "new" || k !in ENUMS && k !in TEXT_FIELDS && k != "height" && k != "interests") continue
            val value = validate(k, v)
            checkChange(u, k, value)
            next[k] = value
        }
        if (next["name"] == null) throw ApiError(400, "missing_name")
        val bio = next["bio"] as? String
        if (bio == null || bio.codePointCount(0, bio.length) < 10 || bio.length > 1500) throw ApiError(400, "invalid_bio")
        val dob = next["dob"] as? String ?: throw ApiError(400, "dob_required")
        val born = runCatching { LocalDate.parse(dob) }.getOrNull() ?: throw ApiError(400, "dob_required")
        if (born.plusYears(MIN_AGE.toLong()).isAfter(LocalDate.now().plusDays(clockOffset / 86400))) throw ApiError(400, "too_young")
        if (next["gender"] == null) throw ApiError(400, "missing_gender")
        u.fields.clear(); u.fields.putAll(next)
        promote(u)
        return mapOf("dob_editable" to (u.status == "new"), "name_editable" to (u.status == "new"), "status" to u.status)
    }

    /** new -> registered once name, gender, birth date, bio and an avatar are in. */
    private fun promote(u: User) {
        if (u.status == "new" && u.str("name") != null && u.str("gender") != null && u.str("dob") != null &&
            (u.str("bio")?.length ?: 0) >= 10 && u.avatar != null) u.status = "registered"
    }

    private fun mediaUrl(m: Media) = "$baseUrl/media/${m.id}"
    private fun photoJson(m: Media) = mapOf("id" to m.id, "uri" to mediaUrl(m), "w" to m.w, "h" to m.h, "scale" to 1.0)
    private fun avatarJson(a: Avatar) = photoJson(a.media) + mapOf("x" to a.x, "y" to a.y, "from" to a.from)

    private fun profileJson(u: User, viewer: User): MutableMap<String, Any?> {
        val now = now()
        val out = LinkedHashMap<String, Any?>()
        out["id"] = u.id
        u.fields.forEach { (k, v) -> if (k != "dob" && v != null) out[k] = v }
        out["name"] = u.str("name") ?: ""
        out["age"] = u.age(now) ?: 0
        val loc = u.location(now)
        out["lat"] = loc?.first ?: 0.0
        out["lon"] = loc?.second ?: 0.0
        if (loc != null && u.featureActive("travel", now) && u.destination != null && u.lat != null) {
            out["plat"] = u.lat; out["plon"] = u.lon; out["loc_label"] = u.destination!!.name
        }
        u.acc?.let { out["loc_acc"] = it }
        u.avatar?.let { out["avatar"] = avatarJson(it) }
        out["photos"] = u.photos.map { photoJson(it) }
        val unlocked = viewer === u || viewer.featureActive("profact", now)
        out["last_active_locked"] = !unlocked
        if (unlocked) {
            out["last_active2"] = u.lastActive
            val mine = connections.values.filter { it.has(u) }.flatMap { it.messages }.filter { it.ts > now - 30 * 86400L }
            out["out_activity"] = mine.count { it.from == u.id }
            out["in_activity"] = mine.count { it.from != null && it.from != u.id }
        }
        // the shared interests, none on the viewer's own profile; "interests" keeps the rest
        val mutual = if (viewer === u) emptyList() else u.interests().intersect(viewer.interests().toSet()).toList()
        out["mutual_interests"] = mutual
        out["interests"] = u.interests() - mutual.toSet()
        out["verified_photo"] = u.verifiedPhoto
        u.ig?.let { out["social.ig"] = mapOf("handle" to it.handle, "token" to it.token) }
        out["god"] = false
        return out
    }

    private fun myProfileJson(u: User) = profileJson(u, u).apply {
        put("dob", u.str("dob"))
        put("name_editable", u.status == "new")
        put("dob_editable", u.status == "new")
        put("extra_photos", 0)
    }

    private fun otherProfile(me: User, r: Req): Any {
        val u = byId[r.groups[0]]?.takeIf { it === me || it.closedAt == 0L } ?: throw ApiError(404, "not_found")
        val related = u === me || me.pendingPlay?.second == u.id || u.id in me.liked || u.id in me.passed || me.id in u.liked ||
            connections.values.any { it.has(me) && it.has(u) }
        if (!related) throw ApiError(404, "not_found")
        val out = profileJson(u, me)
        when (r.param("context")) {
            "matchplay" -> { out["likes_user"] = me.id in u.liked; out["shout"] = u.liked[me.id]?.shout; out["viewed_as_prospect"] = u.id in me.seenProspects }
            "prospect" -> { me.seenProspects += u.id; out["likes_user"] = me.id in u.liked; out["shout"] = u.liked[me.id]?.shout }
        }
        return out
    }

    // ------------------------------------------------------------------ photos

    /** Decodes, checks and (when asked) rotates an uploaded image, then stores it for /media/{id}. */
    private fun storeImage(owner: User?, bytes: ByteArray, rotate: String?, minSide: Int): Media {
        if (bytes.isEmpty()) throw ApiError(400, "failed_to_upload")
        var img = runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull() ?: throw ApiError(400, "bad_image")
        var out = bytes
        var type = when {
            bytes.size > 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "image/jpeg"
            bytes.size > 3 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "image/png"
            bytes.size > 3 && bytes[0] == 'G'.code.toByte() && bytes[1] == 'I'.code.toByte() -> "image/gif"
            else -> "image/bmp"
        }
        // "rotate" is taken as quarter turns (1..3) or degrees (90, 180, 270)
        val deg = rotate?.toIntOrNull()?.let { if (it in 1..3) it * 90 else it }?.mod(360) ?: 0
        if (deg == 90 || deg == 180 || deg == 270) {
            val t = AffineTransform()
            when (deg) {
                90 -> { t.translate(img.height.toDouble(), 0.0) }
                180 -> { t.translate(img.width.toDouble(), img.height.toDouble()) }
                270 -> { t.translate(0.0, img.width.toDouble()) }
            }
            t.rotate(Math.toRadians(deg.toDouble()))
            val dst = if (deg == 180) BufferedImage(img.width, img.height, BufferedImage.TYPE_INT_ARGB)
                      else BufferedImage(img.height, img.width, BufferedImage.TYPE_INT_ARGB)
            img = AffineTransformOp(t, AffineTransformOp.TYPE_NEAREST_NEIGHBOR).filter(img, dst)
            out = png(img); type = "image/png"
        }
        if (img.width < minSide || img.height < minSide) throw ApiError(400, "too_small")
        val m = Media(newId("m"), owner?.id ?: "", out, type, img.width, img.height)
        media[m.id] = m
        return m
    }

    private fun png(img: BufferedImage): ByteArray = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()

    private fun setAvatar(u: User, r: Req): Any {
        val photo = u.photos.firstOrNull { it.id == r.need("photo_id") } ?: throw ApiError(404, "not_found")
        val x = r.need("x").toIntOrNull(); val y = r.need("y").toIntOrNull()
        val w = r.need("w").toIntOrNull(); val h = r.need("h").toIntOrNull()
        if (x == null || y == null || w == null || h == null || x < 0 || y < 0 || w < 1 || h < 1 || x + w > photo.w || y + h > photo.h)
            throw ApiError(400, "invalid_crop")
        if (abs(w - h) > max(w, h) / 20) throw ApiError(400, "irregular_shape")
        val src = ImageIO.read(ByteArrayInputStream(photo.bytes)) ?: throw ApiError(400, "bad_image")
        val crop = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
        crop.createGraphics().apply { drawImage(src.getSubimage(x, y, w, h), 0, 0, null); dispose() }
        val m = Media(newId("m"), u.id, png(crop), "image/png", w, h)
        media[m.id] = m
        u.avatar?.let { media.remove(it.media.id) }
        u.avatar = Avatar(m, photo.id, x, y)
        promote(u)
        return mapOf("avatar" to avatarJson(u.avatar!!), "status" to u.status)
    }

    private fun deletePhotos(u: User, ids: List<String>): Any {
        if (ids.any { id -> u.photos.none { it.id == id } }) throw ApiError(404, "not_found")
        u.photos.removeAll { it.id in ids }
        ids.forEach { media.remove(it) }
        val av = u.avatar
        if (av != null && av.from in ids) {
            // the avatar's source is gone: the first remaining photo becomes the avatar, whole
            media.remove(av.media.id)
            u.avatar = u.photos.firstOrNull()?.let { p ->
                val side = minOf(p.w, p.h)
                val src = ImageIO.read(ByteArrayInputStream(p.bytes))
                val crop = BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB)
                crop.createGraphics().apply { drawImage(src.getSubimage(0, 0, side, side), 0, 0, null); dispose() }
                Avatar(Media(newId("m"), u.id, png(crop), "image/png", side, side).also { media[it.id] = it }, p.id, 0, 0)
            }
        }
        return mapOf("photos" to u.photos.map { photoJson(it) })
    }

    // ------------------------------------------------------------------ match play

    private fun regen(u: User) {
        if (u.pointsRegenAt in 1..now()) {
            u.points = max(u.points, POINT_CAP); u.freeShouts = max(u.freeShouts, FREE_SHOUTS); u.pointsRegenAt = 0
        }
    }

    private fun spendPoints(u: User, n: Int) {
        u.points -= n
        if (u.points < POINT_CAP && u.pointsRegenAt == 0L) u.pointsRegenAt = now() + POINT_REGEN_SECONDS
    }

    /** Seen by others: active, open, not in the doghouse and with match play on. */
    private fun visible(u: User) = u.status == "active" && u.closedAt == 0L && u.doghouseUntil <= now() && u.settings["mp_enabled"] == true

    private fun gendersWanted(u: User): Set<String> {
        val female = u.str("gender") == "f" || u.str("gender") == "tf"
        val men = setOf("m", "tm"); val women = setOf("f", "tf")
        return when {
            u.str("intent") == "friend" -> men + women
            u.str("sexuality") == "straight" -> if (female) men else women
            u.str("sexuality") == "gay" -> if (female) women else men
            else -> men + women
        }
    }

    private fun km(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
        val dLat = Math.toRadians(b.first - a.first); val dLon = Math.toRadians(b.second - a.second)
        val h = sin(dLat / 2).let { it * it } + cos(Math.toRadians(a.first)) * cos(Math.toRadians(b.first)) * sin(dLon / 2).let { it * it }
        return 2 * 6371.0 * asin(sqrt(h))
    }

    private fun filtersOf(u: User): Map<String, Any?> = u.filters ?: run {
        val age = u.age(now())
        mapOf("min_age" to max(MIN_AGE, (age ?: 26) - 8), "max_age" to min(65, (age ?: 57) + 8), "distance" to 75, "trans" to true)
    }

    /** Whether [c] passes every filter [me] has set. */
    private fun passesFilters(me: User, c: User): Boolean {
        val f = filtersOf(me)
        val now = now()
        val age = c.age(now) ?: return false
        if (age < ((f["min_age"] as? Number)?.toInt() ?: MIN_AGE) || age > ((f["max_age"] as? Number)?.toInt() ?: 200)) return false
        val a = me.location(now) ?: return false
        val b = c.location(now) ?: return false
        if (km(a, b) > ((f["distance"] as? Number)?.toDouble() ?: 75.0) + me.fuzz) return false
        if (f["trans"] == false && c.str("gender") in setOf("tm", "tf")) return false
        val height = (c.fields["height"] as? Number)?.toInt()
        (f["min_height"] as? Number)?.let { if (height == null || height < it.toInt()) return false }
        (f["max_height"] as? Number)?.let { if (height == null || height > it.toInt()) return false }
        for (name in FIELD_FILTERS + "intent") {
            val wanted = (f[name] as? List<*>)?.takeIf { it.isNotEmpty() } ?: continue
            val values = when (name) {
                "ethnicity" -> listOfNotNull(c.str("ethnicity"), c.str("ethnicity_2"))
                "intent" -> listOfNotNull(c.str("intent")?.let { if (it == "friendsame") "meet" else it })
                else -> listOfNotNull(c.str(name))
            }
            if (values.none { it in wanted }) return false
        }
        (f["mutual_interest_count"] as? Number)?.let { n -> if (c.interests().intersect(me.interests().toSet()).size < n.toInt()) return false }
        return true
    }

    private fun candidates(me: User): List<User> {
        val now = now()
        val here = me.location(now)
        return users.values.filter { c ->
            c !== me && visible(c) && c.id !in me.liked && c.id !in me.passed &&
                connections.values.none { it.has(me) && it.has(c) } &&
                c.str("gender") in gendersWanted(me) && me.str("gender") in gendersWanted(c) && passesFilters(me, c)
        }.sortedWith(compareBy({ me.id !in it.liked }, { c -> if (here == null) 0.0 else c.location(now)?.let { km(here, it) } ?: 0.0 }))
    }

    private fun matchPlay(me: User, r: Req): Any {
        setLocation(me, r)
        regen(me)
        val base = mutableMapOf<String, Any?>("points" to me.points, "regen_ts" to me.pointsRegenAt, "pass_cost" to PASS_COST,
            "like_cost" to LIKE_COST, "doghouse_exp" to 0L, "profile_incomplete" to (me.fields["bio"] == null || me.photos.isEmpty()))
        when {
            me.doghouseUntil > now() -> return base + mapOf("exception" to "account_doghouse", "doghouse_exp" to me.doghouseUntil,
                "doghouse_reason" to me.doghouseReason)
            me.status != "active" || me.settings["mp_enabled"] != true ->
                return base + mapOf("exception" to "play_disabled", "ex_detail" to if (me.photos.isEmpty()) "no_photos" else null)
        }
        val pending = me.pendingPlay?.let { (_, id) -> byId[id] }?.takeIf { visible(it) && it.id !in me.liked && it.id !in me.passed }
        val c = pending ?: candidates(me).firstOrNull()
        if (c == null) {
            me.pendingPlay = null
            return base + mapOf("exception" to "search_exhausted", "notmanyusers" to (users.values.count { visible(it) } < 6))
        }
        if (pending == null) me.pendingPlay = token() to c.id
        val prof = profileJson(c, me)
        prof["likes_user"] = me.id in c.liked
        prof["shout"] = c.liked[me.id]?.shout
        prof["viewed_as_prospect"] = c.id in me.seenProspects
        return base + mapOf("play_id" to me.pendingPlay!!.first, "profile" to prof)
    }

    private fun submitPlay(me: User, r: Req): Any {
        val action = r.groups[0]
        if (action != "like" && action != "pass") throw ApiError(404, "not_found")
        if (me.doghouseUntil > now()) throw ApiError(400, "invalid_status")
        val (playId, cid) = me.pendingPlay ?: throw ApiError(409, "redo_matchplay")
        if (playId != r.need("play_id")) throw ApiError(409, "redo_matchplay")
        val c = byId.getValue(cid)
        regen(me)
        val cost = if (action == "like") LIKE_COST else PASS_COST
        if (me.points < cost) throw ApiError(400, "not_enough_points")
        me.pendingPlay = null
        spendPoints(me, cost)
        if (action == "pass") {
            me.passed += c.id
            return mapOf("pointcost" to cost, "points" to me.points)
        }
        val shout = r.param("shout")?.trim()?.takeIf { it.isNotEmpty() }?.take(140)
        if (shout != null) { if (me.freeShouts > 0) me.freeShouts-- else spendCredits(me, COST_SHOUT) }
        me.liked[c.id] = Like(now(), shout)
        val out = mutableMapOf<String, Any>("pointcost" to cost, "points" to me.points)
        if (me.id in c.liked) out["connid"] = connect(c, me).id
        return out
    }

    /** A mutual like: [first] liked earlier, [second] just now. The shouts they sent open the conversation. */
    private fun connect(first: User, second: User): Connection {
        val s1 = first.liked[second.id]; val s2 = second.liked[first.id]
        val c = Connection(newId("c"), first, second, now(), if (s1?.shout != null) first.id else if (s2?.shout != null) second.id else null)
        s1?.shout?.let { c.messages += Msg(first.id, it, s1.ts) }
        s2?.shout?.let { c.messages += Msg(second.id, it, s2.ts) }
        connections[c.id] = c
        return c
    }

    private fun prospects(me: User): List<User> = users.values.filter { p ->
        p !== me && me.id in p.liked && p.closedAt == 0L && p.id !in me.passed && connections.values.none { it.has(me) && it.has(p) }
    }.sortedByDescending { it.liked.getValue(me.id).ts }

    private fun prospectList(me: User, r: Req): Any {
        val all = prospects(me)
        val since = r.param("since")?.toLongOrNull()
        val offset = r.param("offset")?.toIntOrNull() ?: 0
        val count = r.param("count")?.toIntOrNull() ?: 50
        val page = if (since != null) all.filter { it.liked.getValue(me.id).ts >= since } else all.drop(offset).take(count)
        val out = mutableMapOf<String, Any?>("prospects" to page.map { p ->
            val like = p.liked.getValue(me.id)
            mapOf("id" to p.id, "name" to (p.str("name") ?: ""), "new" to (p.id !in me.seenProspects), "liked_ts" to like.ts,
                "avatar" to p.avatar?.let { avatarJson(it) }, "shout" to like.shout)
        }, "total" to all.size)
        // a since reply echoes the bound it was asked from: the app counts the rows liked after it to place the new ones
        if (since != null) out["since"] = since else out["offset"] = offset
        if (all.size >= 40) out["status"] = mapOf("sev" to if (all.size >= 50) 2 else 1,
            "str" to if (all.size >= 50) "limit_active" else "near_limit", "clear_at" to 45, "threshold" to 50)
        return out
    }

    private fun takeProspect(me: User, id: String): Any {
        val p = byId[id]
        if (p == null || p === me || me.id !in p.liked || connections.values.any { it.has(me) && it.has(p) }) throw ApiError(400, "not_a_prospect")
        if (p.closedAt > 0 || p.status != "active") return mapOf("prospect_unavailable" to true)
        if (me.doghouseUntil > now()) throw ApiError(400, "invalid_status")
        if (me.avatar == null) return mapOf("photo_violation" to true)
        spendCredits(me, COST_QUICK_PICK)
        me.liked[p.id] = Like(now(), null)
        me.passed -= p.id
        return mapOf("connid" to connect(p, me).id, "credits" to me.credits)
    }

    // ------------------------------------------------------------------ connections

    private fun conn(u: User, id: String): Connection =
        connections[id]?.takeIf { it.has(u) && u.id !in it.deletedBy } ?: throw ApiError(404, "not_found")

    private fun liveConn(u: User, id: String) = conn(u, id).also {
        if (stateFor(it, u) != "live" || u.doghouseUntil > now()) throw ApiError(400, "invalid_status")
    }

    private fun stateFor(c: Connection, u: User) = when {
        c.state == "severed" -> "severed"
        c.other(u).closedAt > 0 -> "disabled"
        else -> "live"
    }

    private fun sever(c: Connection, by: User) {
        c.state = "severed"; c.mtime = now()
        c.messages += Msg(null, "${by.str("name") ?: ""} ended the conversation", c.mtime)
    }

    private fun isUnread(c: Connection, u: User): Boolean {
        val read = c.readTs[u.id] ?: return true
        return c.messages.any { it.from != u.id && it.ts > read }
    }

    private fun matchJson(c: Connection, u: User): Map<String, Any?> {
        val o = c.other(u)
        val last = c.messages.lastOrNull()
        val out = mutableMapOf<String, Any?>("id" to c.id, "name" to (o.str("name") ?: ""), "last_initial" to o.str("last_initial"),
            "new" to isUnread(c, u), "fav" to (u.id in c.fav), "mtime" to c.mtime, "state" to stateFor(c, u), "ctime" to c.ctime,
            "last_msg" to last?.text, "last_msg_dir" to when { last == null -> "none"; last.from == null -> "sys"; last.from == u.id -> "out"; else -> "in" },
            "media_approval" to c.media, "media_requestor" to c.mediaBy)
        o.avatar?.let { out["avatar"] = avatarJson(it) }
        c.mediaTs?.let { out["media_approval_ts"] = it }
        return out
    }

    private fun connectionList(u: User, r: Req): Any {
        val all = connections.values.filter { it.has(u) && u.id !in it.deletedBy }.sortedByDescending { it.mtime }
        val since = r.param("since")?.toLongOrNull()
        val offset = r.param("offset")?.toIntOrNull() ?: 0
        val page = if (since != null) all.filter { it.mtime >= since } else all.drop(offset).take(r.param("count")?.toIntOrNull() ?: 50)
        val out = mutableMapOf<String, Any?>("connections" to page.map { matchJson(it, u) }, "total" to all.size)
        if (since != null) out["since"] = now() else out["offset"] = offset
        return out
    }

    private fun conversation(u: User, r: Req): Any {
        val c = conn(u, r.groups[0])
        val o = c.other(u)
        val since = r.param("since")?.toLongOrNull() ?: 0L
        return mapOf("conn_id" to c.id, "messages" to c.messages.filter { it.ts >= since }.map { m ->
            mapOf("msg" to m.text, "ts" to m.ts, "dir" to when (m.from) { null -> "sys"; u.id -> "out"; else -> "in" }, "img_uri" to m.img)
        }, "profile_id" to o.id, "gender" to o.str("gender"), "generated" to now(), "doghouse" to (o.doghouseUntil > now()),
            "shoutBy" to c.shoutBy, "bot" to false)
    }

    private fun mediaExchange(u: User, r: Req): Any {
        val c = liveConn(u, r.groups[0])
        when (r.groups[1]) {
            "request" -> {
                if (c.media == "approved") throw ApiError(400, "invalid_status")
                if (c.media != "pending" || c.mediaBy != u.id) { c.media = "pending"; c.mediaBy = u.id; c.mediaTs = now() }
            }
            "approve", "deny" -> {
                if (c.media != "pending" || c.mediaBy == u.id) throw ApiError(400, "invalid_status")
                c.media = if (r.groups[1] == "approve") "approved" else "denied"; c.mediaTs = now()
            }
            else -> throw ApiError(404, "not_found")
        }
        c.mtime = now()
        return mapOf("generated" to now(), "media_approval" to c.media, "media_requestor" to c.mediaBy)
    }

    // ------------------------------------------------------------------ filters, purchases, abuse

    private fun saveFilters(u: User, r: Req): Any {
        val body = r.json as? JsonObject ?: throw ApiError(400, "bad_json")
        val f = LinkedHashMap<String, Any?>()
        fun int(name: String, range: IntRange) = body[name]?.let { (it as? Number)?.toInt()?.takeIf { v -> v in range } ?: throw ApiError(400, "invalid_$name") }
        f["min_age"] = int("min_age", MIN_AGE..120) ?: MIN_AGE
        f["max_age"] = int("max_age", MIN_AGE..120) ?: 120
        if ((f["max_age"] as Int) < (f["min_age"] as Int)) throw ApiError(400, "invalid_max_age")
        f["distance"] = int("distance", 1..20000) ?: 75
        f["trans"] = body["trans"] as? Boolean ?: true
        int("min_height", 90..250)?.let { f["min_height"] = it }
        int("max_height", 90..250)?.let { f["max_height"] = it }
        int("mutual_interest_count", 1..30)?.let { f["mutual_interest_count"] = it }
        for (name in FIELD_FILTERS + "intent") {
            val list = (body[name] ?: continue) as? List<*> ?: throw ApiError(400, "invalid_$name")
            val allowed = ENUMS.getValue(name)
            if (list.any { it !is String || it !in allowed }) throw ApiError(400, "invalid_$name")
            if (list.isEmpty()) continue
            if (name in FIELD_FILTERS && u.fields[name] == null) throw ApiError(400, "restricted_filter")
            f[name] = list.map { it as String }
        }
        val fuzz = int("fuzz", 0..500) ?: 0
        // credits for paid filters, as the app's SearchFiltersSubmitModel counts them
        val eth = f.containsKey("ethnicity") && !u.ethUnlocked
        val intent = f.containsKey("intent") && !u.intentUnlocked
        val engaged = FREEMIUM_FILTERS.count { f.containsKey(it) } + (if (f.containsKey("min_height") || f.containsKey("max_height")) 1 else 0) +
            (if (f.containsKey("mutual_interest_count")) 1 else 0)
        val cost = (if (eth) COST_FILTER_ETHNICITY else 0) + (if (intent) COST_FILTER_INTENT else 0) +
            max(0, engaged - u.freemiumTier) * COST_FILTER_ADDITIONAL
        spendCredits(u, cost)
        if (eth) u.ethUnlocked = true
        if (intent) u.intentUnlocked = true
        u.freemiumTier = max(u.freemiumTier, engaged)
        u.filters = f; u.fuzz = fuzz; u.pendingPlay = null
        return mapOf("cost" to cost, "credits" to u.credits)
    }

    /** Credits a Play purchase the billing stand-in signed: signature = sha256Hex(payload + PURCHASE_SECRET). */
    private fun purchase(u: User, r: Req): Any {
        val (sku, credits) = CREDIT_PACKS[r.groups[0].toIntOrNull()] ?: throw ApiError(404, "not_found")
        val payload = r.need("payload")
        // Google Play Billing signs a purchase's original JSON with RSA under the app's key and
        // gives a Base64 signature, whereas this stub expects the SHA-256 hex digest of payload
        // plus PURCHASE_SECRET; the signature is lower-cased, then compared in constant time by
        // MessageDigest.isEqual.
        if (!MessageDigest.isEqual(signPurchase(payload).toByteArray(), r.need("signature").lowercase().toByteArray()))
            throw ApiError(400, "invalid_purchase")
        val p = runCatching { Parser.default().parse(StringBuilder(payload)) as JsonObject }.getOrNull() ?: throw ApiError(400, "invalid_purchase")
        if (p.string("productId") != sku) throw ApiError(400, "invalid_purchase")
        p.string("obfuscatedAccountId")?.let { if (it != u.uid.reversed()) throw ApiError(400, "invalid_purchase") }
        val key = p.string("purchaseToken") ?: p.string("orderId") ?: throw ApiError(400, "invalid_purchase")
        if (!creditedPurchases.add(key)) return mapOf("credits" to u.credits)   // already credited: acknowledged, nothing added
        u.credits += credits
        return mapOf("credit_inc" to credits, "credits" to u.credits)
    }

    private fun reportAbuse(me: User, r: Req): Any {
        val type = r.need("type")
        if (type !in ABUSE_TYPES) throw ApiError(400, "invalid_type")
        val target = byId[r.need("profile_id")]?.takeIf { it !== me } ?: throw ApiError(404, "not_found")
        reports += mapOf("by" to me.id, "profile_id" to target.id, "type" to type, "context" to (r.param("context") ?: ""),
            "cid" to (r.param("cid") ?: ""), "content" to (r.param("content") ?: ""))
        val reporters = reports.filter { it["profile_id"] == target.id }.map { it["by"] }.toSet()
        if (reporters.size >= REPORTS_FOR_DOGHOUSE && target.doghouseUntil <= now()) {
            target.doghouseUntil = now() + 86400; target.doghouseReason = "reports"
        }
        return mapOf<String, Any>()
    }

    // ------------------------------------------------------------------ Instagram stand-in

    private fun igAuthorize(r: Req): Any {
        val redirect = r.need("redirect_uri")
        // Instagram's authorize step signs the user in and requires a registered client_id and
        // redirect URI, but this stub only asks for a username of 1 to 30 lower-case letters,
        // digits, dots or underscores, with no password, and ignores client_id and scope; until
        // one is given it serves a form that resubmits the other query parameters.
        val user = r.param("username")?.trim()?.lowercase()?.takeIf { it.matches(Regex("[a-z0-9._]{1,30}")) }
        if (user == null) {
            fun esc(s: String) = s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
            return html("<html><body><h3>Log in to Instagram (local stand-in)</h3><form method=\"get\" action=\"/oauth/authorize\">" +
                r.query.filterKeys { it != "username" }.entries.joinToString("") { (k, v) -> "<input type=\"hidden\" name=\"${esc(k)}\" value=\"${esc(v)}\">" } +
                "<input name=\"username\" placeholder=\"username\"><button type=\"submit\">Log in</button></form></body></html>")
        }
        val code = token()
        igCodes[code] = user to redirect
        val sep = if ('?' in redirect) '&' else '?'
        return Raw(302, null, ByteArray(0), mapOf("Location" to "$redirect${sep}code=${URLEncoder.encode(code, "UTF-8")}"))
    }

    private fun igByToken(tok: String?) =
        igAccounts.values.firstOrNull { it.token == tok && it.expires > now() } ?: throw ApiError(400, "invalid_token")
}
