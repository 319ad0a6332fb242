/*
 * Applies the server reply to a match-play points purchase by adding the granted points to the
 * session profile's bonus credits. Its price comes from CreditAction.MatchPlayPurchasePoints and
 * its method is fixed to PURCHASE_MATCH_PLAY. It is Parcelable but carries no per-instance data,
 * so a parcel round trip just builds a new instance.
 */
package dorlalia.com.twinkle.api

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.CreditAction
import dorlalia.com.twinkle.SessionManager

class MatchPlayPurchaseModel() : ApiCallback, Parcelable {
    private val apiMethod : APIMethod = APIMethod.PURCHASE_MATCH_PLAY;

    override fun onResponse(response: JsonObject) {
        val changeBalance = response.int("pointgain");
        // A reply without pointgain only logs and leaves the balance unchanged.
        if(changeBalance == null) {
            Log.e("MatchPlaySubmitModel", "onSuccess: response didn't have points");
            return;
        }

        // Requires a current profile, since the !! throws when getProfile() returns null.
        SessionManager.getProfile()!!.bonusCredits += changeBalance.toInt();
    }

    override val code: Short get() {
        return CreditAction.MatchPlayPurchasePoints.cost;
    }


    override val method: APIMethod get() {
        return apiMethod;
    }

    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchPlayPurchaseModel> = object : Parcelable.Creator<MatchPlayPurchaseModel> {
            override fun createFromParcel(source: Parcel): MatchPlayPurchaseModel = MatchPlayPurchaseModel(source)
            override fun newArray(size: Int): Array<MatchPlayPurchaseModel?> = arrayOfNulls(size)
        }
    }
}
