/*
 * Wraps a MatchPlayModel as a Parcelable using the same identity-tracking scheme as the other
 * wrappers, but only the instance identity crosses the parcel. write emits one int per model. read
 * turns a new identity into a model built with the no-argument constructor, so profile, costs and
 * the JSON-derived fields come back as their defaults. A repeated identity yields the same
 * instance.
 */
package dorlalia.com.twinkle.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `MatchPlayModel$$Parcelable` constructor(private val matchPlayModel:MatchPlayModel) : Parcelable, ParcelWrapper<MatchPlayModel>
{
    companion object
    {
        @JvmField val CREATOR: Parcelable.Creator<`MatchPlayModel$$Parcelable`> = object : Parcelable.Creator<`MatchPlayModel$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `MatchPlayModel$$Parcelable` {
                return `MatchPlayModel$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`MatchPlayModel$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, repository: IdentityCollection): MatchPlayModel {
            var input: MatchPlayModel
            // This single int is all that write emits for this type; no field values follow it.
            val identity = parcel.readInt()
            val existingInstance = repository.containsKey(identity)
            if (existingInstance) {
                if (repository.isReserved(identity))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")

                input = repository.get(identity) as MatchPlayModel
            } else {
                // Storing the new model under both the reserved id and the incoming identity lets
                // later references to either one resolve to this instance.
                val realId = repository.reserve()
                input = MatchPlayModel()
                repository.put(realId, input)
                repository.put(identity, input)
            }

            return input
        }

        @JvmStatic
        fun write(inputMatchPlayModel: MatchPlayModel, parcel: Parcel, flags: Int, repository: IdentityCollection) {
            val identity = repository.getKey(inputMatchPlayModel)
            // A model already seen in this parcel is written again as just its identity.
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                parcel.writeInt(repository.put(inputMatchPlayModel))
            }
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        write(matchPlayModel, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): MatchPlayModel
    {
        return matchPlayModel
    }
}
