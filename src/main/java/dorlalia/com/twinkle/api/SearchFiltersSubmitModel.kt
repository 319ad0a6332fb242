/*
 * Prices a search-filter submission and, once the server accepts it, marks on the session profile
 * which paid features are unlocked so they are not charged again. code runs before the call:
 * ethnicity filters cost while isSyncing is false, intent filters while isInitialized is false,
 * and each engaged freemium filter above tier costs extra. onResponse sets those flags, raises
 * tier and saves the filters.
 */
package dorlalia.com.twinkle.api

import android.os.Parcel
import android.os.Parcelable
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.CreditAction
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.model.MatchFilters
import org.parceler.Parcels

class SearchFiltersSubmitModel(val filters: MatchFilters) : ApiCallback, Parcelable {
    override fun onResponse(obj: JsonObject) {
        // Without a profile the reply changes nothing and the filters are not saved.
        if( SessionManager.getProfile() == null) return;
        if (filters.ethnicities.isNotEmpty() && !SessionManager.getProfile()!!.isSyncing) {
            SessionManager.getProfile()!!.isSyncing = true;
        }

        if (filters.intent.isNotEmpty() && !SessionManager.getProfile()!!.isInitialized) {
            SessionManager.getProfile()!!.isInitialized = true
        }


        val engagedFilterCount = filters.numberOfEngagedFreemiumFilters();
        // Tier only rises, so switching filters off later never lowers it.
        if (engagedFilterCount > SessionManager.getProfile()!!.tier) {
            SessionManager.getProfile()!!.tier = engagedFilterCount;
        }

        filters.save()
    }

    override val code: Short get() {
        if( SessionManager.getProfile() == null) return 0;

        var points = 0;
        if (!SessionManager.getProfile()!!.isSyncing && !filters.ethnicities.isEmpty()) {
            points += CreditAction.SearchFilterEthnicity.cost;
        }

        if (!SessionManager.getProfile()!!.isInitialized && !filters.intent.isEmpty()) {
            points += CreditAction.SearchFilterIntent.cost;
        }

        val engagedFilterCount = filters.numberOfEngagedFreemiumFilters();
        val additionalFilterCount = engagedFilterCount - SessionManager.getProfile()!!.tier;
        if (additionalFilterCount > 0) {
            // With tier 1 and 3 engaged freemium filters, 2 extra filters are charged at
            // SearchFilterAdditionalFreemium.cost each; at or below tier nothing is added.
            points += (CreditAction.SearchFilterAdditionalFreemium.cost * additionalFilterCount)
        }

        "cost $points";

        return points.toShort();
    }


    override val method: APIMethod get() {
        return APIMethod.SET_SEARCH_FILTERS;
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        writeFilters(out, flags);
    }

    /**
     * Named CREATOR so it acts as the Parcelable creator; readFilters and writeFilters must use
     * the same Parceler wrapping of MatchFilters.
     */
    companion object CREATOR : Parcelable.Creator<SearchFiltersSubmitModel> {
        override fun createFromParcel(parcel: Parcel): SearchFiltersSubmitModel {
            return readFilters(parcel)
        };

        override fun newArray(size: Int): Array<SearchFiltersSubmitModel?> {
            return arrayOfNulls(size);
        }

        fun readFilters(parcel: Parcel) : SearchFiltersSubmitModel {
            return SearchFiltersSubmitModel(
                    Parcels.unwrap<Any>(parcel.readParcelable<Parcelable>(SearchFiltersSubmitModel::class.java.classLoader)) as MatchFilters
            )
        };

        fun SearchFiltersSubmitModel.writeFilters(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(Parcels.wrap(filters), 0)
        };
    }
}
