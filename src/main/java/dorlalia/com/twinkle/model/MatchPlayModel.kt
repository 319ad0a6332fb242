/*
 * Holds the state of one matching play round, built either empty or from a server JSON object. The
 * JSON constructor first fills the primary-constructor values. It then writes the doghouse expiry
 * and the point balance into the current session profile and sets the privately writable status
 * fields. Callers read the costs through pointsForSubmitting and the promotion list through
 * getPromotionLocationsStr.
 */
package dorlalia.com.twinkle.model

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.SessionManager
import java.text.DateFormat

class MatchPlayModel(val playID : String? = null,
                     val profile : MatchPlayProfile?,
                     val pointRegenerationEpochTime: Long?,
                     val passCost: Short,
                     val likeCost : Short)
{
    constructor(): this(null, null, null, 0, 0)

    var exception: MatchPlayException? = null; private set
    var exceptionDetail: MatchPlayExceptionDetail? = null; private set
    var reason: String? = null; private set
    var dontHaveAWholeLotOfUsers = false; private set
    var promotionExpiration: String? = null; private set
    var promotionLocations: List<String> = emptyList(); private set
    var profileIncomplete = false; private set

    fun getPromotionLocationsStr(): String
    {
        // Joined with HTML line breaks; an empty list gives an empty string.
        return promotionLocations.joinToString(separator = "<br>")
    }

    fun pointsForSubmitting(liking: Boolean): Short
    {
        return if (liking) likeCost else passCost
    }

    constructor(json: JsonObject): this(
            playID = json.string("play_id"),
            profile = json.obj("profile")?.let { MatchPlayProfile(it) },
            pointRegenerationEpochTime = json.long("regen_ts"),
            passCost = (json.int("pass_cost") ?: 0).toShort(),
            likeCost = (json.int("like_cost") ?: 0).toShort())
    {
        // Always overwrites the profile's value, using 0 when doghouse_exp is absent. Nothing
        // happens if there is no profile.
        SessionManager.getProfile()?.dogHouseUntil = json.int("doghouse_exp") ?: 0

        json.int("points")?.let { points ->
            SessionManager.getProfile()?.bonusCredits = points
        }

        // A throw at any step leaves the later steps unset. For example, a failing exception parse
        // keeps exceptionDetail and reason null.
        try {
            exception = EnumUtils.parseEnum(MatchPlayException::class.java, json.string("exception"))
            exceptionDetail = EnumUtils.parseEnum(MatchPlayExceptionDetail::class.java, json.string("ex_detail"))
            reason = json.string("doghouse_reason")
        } catch (ignored: Exception) {
        }

        // Each optional key below replaces its default only when the key is present.
        json.boolean("notmanyusers")?.let { notManyUsers ->
            dontHaveAWholeLotOfUsers = notManyUsers
        }

        json.string("promo_through")?.let { promo ->
            promotionExpiration = GlobalUi.formatDateWithStyle(promo, DateFormat.MEDIUM)
        }

        json.array<String>("promo_locations")?.let { promo ->
            promotionLocations = promo
        }

        json.boolean("profile_incomplete")?.let { incomplete ->
            profileIncomplete = incomplete
        }
    }
}
