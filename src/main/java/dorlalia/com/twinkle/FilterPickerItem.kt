/*
 * Holds one row of the filter picker: a filter, an optional credit action and whether the user
 * must enter the value themselves. It is Parcelable: the filter and the action are written as
 * serializables and the flag as a byte, and CREATOR reads them back in the same order. Equality
 * and hashing use all three fields. The companion's priorities map ranks filters for both priority
 * comparators.
 */
package dorlalia.com.twinkle

import android.os.Parcel
import android.os.Parcelable
import android.util.ArrayMap
import dorlalia.com.twinkle.model.MatchFilter

class FilterPickerItem(val filter: MatchFilter, val action: CreditAction?, val requiresUserEntry: Boolean) : Parcelable {

    override fun toString(): String {
        return "filter=$filter action=$action requiresUserEntry=$requiresUserEntry"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(filter)
        dest.writeSerializable(action)
        // The boolean is stored as 1 or 0. createFromParcel treats any byte above 0 as true.
        dest.writeByte(if (requiresUserEntry) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterPickerItem) return false
        if (filter != other.filter) return false
        if (action != other.action) return false
        if (requiresUserEntry != other.requiresUserEntry) return false
        return true
    }

    override fun hashCode(): Int {
        var result = filter.hashCode()
        // A null action hashes as 0, which agrees with equals, where two null actions are equal.
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (if (requiresUserEntry) 1 else 0)
        return result
    }

    companion object {
        /**
         * Lower numbers sort first. Filters missing from this map get 999 in the comparators,
         * which places them after MutualInterests (30).
         */
        val priorities: ArrayMap<MatchFilter, Int> = toArrayMap(
                MatchFilter.Intent to 1,
                MatchFilter.Offspring to 2,
                MatchFilter.Education to 3,
                MatchFilter.Ethnicity to 4,
                MatchFilter.Religion to 5,
                MatchFilter.Height to 6,
                MatchFilter.Smoking to 7,
                MatchFilter.Alcohol to 8,
                MatchFilter.Drugs to 9,
                MatchFilter.FitnessLevel to 10,
                MatchFilter.PoliticalAlignment to 11,

                MatchFilter.Sexuality to 20,
                MatchFilter.Religiousness to 25,
                MatchFilter.MutualInterests to 30
        )

        @JvmField
        val CREATOR: Parcelable.Creator<FilterPickerItem> = object : Parcelable.Creator<FilterPickerItem> {
            override fun createFromParcel(source: Parcel): FilterPickerItem {
                // Reads in the order writeToParcel writes: filter, action, then flag.
                return FilterPickerItem(
                        source.readSerializable() as MatchFilter,
                        source.readSerializable() as CreditAction?,
                        source.readByte() > 0.toByte())
            }

            override fun newArray(size: Int): Array<FilterPickerItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
