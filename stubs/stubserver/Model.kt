// Local replacement of the app's backend for tests and runs: the in-memory records of TwinkleServer
// (accounts, photos, connections, messages) and the travel destinations it offers. Not the real service.
package stubserver

import java.time.Instant
import java.time.LocalDate
import java.time.Period
import java.time.ZoneOffset

/** An error reply: HTTP [status] with the body {"error": code}. */
class ApiError(val status: Int, val code: String) : RuntimeException(code)

/** A stored image (profile photo, avatar crop, selfie, message picture or Instagram stand-in post), served at /media/{id}. */
class Media(val id: String, val owner: String, val bytes: ByteArray, val type: String, val w: Int, val h: Int)

class Avatar(val media: Media, val from: String, val x: Int, val y: Int)

class Like(val ts: Long, val shout: String?)

/** A message; [from] is the sender's profile id, null for system messages. */
class Msg(val from: String?, val text: String?, val ts: Long, val img: String? = null)

/** Instagram stand-in account: its handle, access token and posts. */
class IgAccount(val handle: String, var token: String, var expires: Long) {
    val media = mutableListOf<Media>()
}

class Destination(val id: String, val name: String, val lat: Double, val lon: Double, val pop: Int, val attr: String) {
    fun json() = mapOf("id" to id, "name" to name, "lat" to lat, "lon" to lon, "pop" to pop, "attr" to attr)
}

/** Travel destinations served by GET /travel. */
val DESTINATIONS = listOf(
    Destination("d-par", "Paris", 48.8566, 2.3522, 9, "loc"),
    Destination("d-lon", "London", 51.5074, -0.1278, 9, "loc"),
    Destination("d-nyc", "New York", 40.7128, -74.006, 9, "loc"),
    Destination("d-la", "Los Angeles", 34.0522, -118.2437, 8, "loc"),
    Destination("d-tok", "Tokyo", 35.6762, 139.6503, 9, "loc"),
    Destination("d-syd", "Sydney", -33.8688, 151.2093, 7, "loc"),
    Destination("d-ber", "Berlin", 52.52, 13.405, 7, "loc"),
    Destination("d-mad", "Madrid", 40.4168, -3.7038, 7, "loc"),
    Destination("d-rio", "Rio de Janeiro", -22.9068, -43.1729, 7, "loc"),
    Destination("d-tor", "Toronto", 43.6532, -79.3832, 6, "loc"),
    Destination("d-bav", "Bavaria", 48.7904, 11.4979, 5, "adm"),
    Destination("d-cal", "California", 36.7783, -119.4179, 6, "adm"),
)

class User(val uid: String, var email: String, val id: String, var provider: String, val created: Long) {
    var status = "new"              // new -> registered (profile complete) -> active (match play activated)
    var credits = 0
    var points = 0
    var pointsRegenAt = 0L
    var freeShouts = 0
    val fields = LinkedHashMap<String, Any?>()   // profile fields under the app's JSON names
    val photos = mutableListOf<Media>()
    var avatar: Avatar? = null
    var selfie: Media? = null
    var verifiedPhoto = "no"
    var lat: Double? = null
    var lon: Double? = null
    var acc: Int? = null
    var destination: Destination? = null
    var filters: Map<String, Any?>? = null
    var fuzz = 0
    val settings = linkedMapOf("mp_enabled" to true, "pn_match" to true, "pn_prospect" to true, "pn_message" to true,
        "pn_announce" to true, "pn_mpregen" to true, "pn_quiz_answer" to true)
    var ethUnlocked = false
    var intentUnlocked = false
    var freemiumTier = 0
    val features = HashMap<String, Long>()       // feature name -> expiry (epoch s)
    var ig: IgAccount? = null
    var closedAt = 0L
    var closeText: String? = null
    var banned = false
    var doghouseUntil = 0L
    var doghouseReason: String? = null
    var lastActive = created
    val liked = LinkedHashMap<String, Like>()    // profile id -> my like
    val passed = HashSet<String>()
    var pendingPlay: Pair<String, String>? = null // play id, candidate profile id
    val seenProspects = HashSet<String>()
    var invitedBy: String? = null
    val inviteIds = mutableListOf<String>()
    var inviteRewards = 0
    val supportTimes = mutableListOf<Long>()
    var pushToken: String? = null
    var country: String? = null

    fun str(name: String) = fields[name] as? String

    fun age(now: Long): Int? = str("dob")?.let { dob ->
        runCatching { Period.between(LocalDate.parse(dob), Instant.ofEpochSecond(now).atZone(ZoneOffset.UTC).toLocalDate()).years }.getOrNull()
    }

    fun featureActive(name: String, now: Long) = (features[name] ?: 0L) > now

    /** Where the user is seen: the travel destination while travel is paid for, else the last reported location. */
    fun location(now: Long): Pair<Double, Double>? {
        val d = destination
        if (d != null && featureActive("travel", now)) return d.lat to d.lon
        val la = lat ?: return null
        return la to (lon ?: return null)
    }

    fun interests(): List<Int> = (fields["interests"] as? List<*>)?.mapNotNull { (it as? Number)?.toInt() } ?: emptyList()
}

class Connection(val id: String, val a: User, val b: User, val ctime: Long, val shoutBy: String?) {
    var mtime = ctime
    var state = "live"                           // live | severed
    val fav = HashSet<String>()
    val deletedBy = HashSet<String>()
    val readTs = HashMap<String, Long>()
    val messages = mutableListOf<Msg>()
    var media = "not_requested"                  // not_requested | pending | approved | denied
    var mediaBy: String? = null
    var mediaTs: Long? = null

    fun other(u: User) = if (u === a) b else a
    fun has(u: User) = u === a || u === b
}
