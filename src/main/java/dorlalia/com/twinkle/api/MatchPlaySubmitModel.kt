/*
 * Describes a like or pass on one match play, optionally with a shout, and applies its reply to
 * the session profile. code gives the point price before the call, onResponse deducts the
 * server-reported cost and may use up a prospect, and passing picks the API method. Equality and
 * hashing cover playId and shout but not passing, so clearShout changes an instance's hash code.
 */
package dorlalia.com.twinkle.api

import android.util.Log
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.CreditAction
import dorlalia.com.twinkle.SessionManager

class MatchPlaySubmitModel(val playId: String, var shout: String? = null) : ApiCallback {
    var passing : Boolean = false;

    override fun onResponse(response: JsonObject) {
        val pointCost = response.int("pointcost");
        if(pointCost == null) {
            Log.e("MatchPlaySubmitModel", "onSuccess: response didn't have cost");
            return;
        }
        "onSuccess: pointcost=$pointCost"
        SessionManager.getProfile()!!.bonusCredits-=pointCost.toInt();
        // Prospects are read after the deduction, so a shout sent while prospects remain uses one
        // prospect.
        if (shout != null && hasPointsAvailable()) {
            SessionManager.getProfile()!!.prospects--;
        }
    }

    override val code: Short get() {
        var points = 0;

        // A shout costs points only when no prospects remain: with 0 prospects and a shout, code
        // is MatchPlaySendShout.cost; with 2 prospects it is 0.
        if (shout != null && !hasPointsAvailable()) {
            points += CreditAction.MatchPlaySendShout.cost;
        }

        return points.toShort();
    }


    override val method: APIMethod get() {
        if(passing) return APIMethod.PASS_MATCH_PLAY
        return APIMethod.LIKE_MATCH_PLAY;
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MatchPlaySubmitModel

        if (playId != other.playId) return false
        if (shout != other.shout) return false

        return true
    }

    fun hasPointsAvailable() : Boolean {
        return (SessionManager.getProfile()?.prospects ?: 0) > 0;
    }

    fun clearShout() {
        shout = null;
    }

    override fun hashCode(): Int {
        var result = playId.hashCode()
        result = 31 * result + (shout?.hashCode() ?: 0)
        return result
    }
}
