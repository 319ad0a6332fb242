/*
 * Carries a ProfileAdjunct across a Parcel field by field, keeping one identity per instance in an
 * IdentityCollection. write puts an adjunct the collection already holds as its identity alone,
 * and a new one as a new identity followed by its six fields. read undoes this: it returns the
 * instance already built for a known identity, and otherwise reads the fields back in the same
 * order. writeToParcel and CREATOR each begin with an empty collection, so identities are shared
 * only among objects written through one collection.
 */
package dorlalia.com.twinkle.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parceler-style wrapper for the @Parcel ProfileAdjunct (written by hand: the build runs no
 * annotation processor). The fields go through the @ParcelConstructor in its parameter order.
 */
class `ProfileAdjunct$$Parcelable`(private val profileAdjunct: ProfileAdjunct?) : Parcelable, ParcelWrapper<ProfileAdjunct?> {
    override fun getParcel() = profileAdjunct

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(profileAdjunct, dest, flags, IdentityCollection())
    }

    companion object {
        /**
         * A null adjunct is identity 0 of the collection, so it reads back as null.
         */
        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): ProfileAdjunct? {
            val identity = parcel.readInt()
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    // A reserved identity is one whose read has begun but has not yet stored its
                    // instance, so there is nothing to return.
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<ProfileAdjunct>(identity)
            }
            // The slot is reserved before the fields are read and filled at the end, so the new
            // instance is stored under the reservation as well as under the identity read above.
            val reservation = identityMap.reserve()
            val firstName = parcel.readString()
            val lastName = parcel.readString()
            val dateOfBirth = parcel.readString()
            // A null name stays null, while a name that matches no Gender constant makes valueOf
            // throw IllegalArgumentException.
            val gender = parcel.readString()?.let { Profile.Gender.valueOf(it) }
            val occupations = parcel.createStringArrayList()
            val eduSites = parcel.createStringArrayList()
            val adjunct = ProfileAdjunct(firstName, lastName, dateOfBirth, gender, occupations, eduSites)
            identityMap.put(reservation, adjunct)
            identityMap.put(identity, adjunct)
            return adjunct
        }

        @JvmStatic
        fun write(adjunct: ProfileAdjunct?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // A result of -1 means this collection has not seen the adjunct yet.
            val identity = identityMap.getKey(adjunct)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                parcel.writeInt(identityMap.put(adjunct))
                // These six writes must stay in the order read takes them back: firstName,
                // lastName, dateOfBirth, gender, occupations, eduSites.
                parcel.writeString(adjunct!!.firstName)
                parcel.writeString(adjunct.lastName)
                parcel.writeString(adjunct.dateOfBirth)
                // The enum travels by constant name, as in the other wrappers.
                parcel.writeString(adjunct.gender?.name)
                parcel.writeStringList(adjunct.occupations)
                parcel.writeStringList(adjunct.eduSites)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`ProfileAdjunct$$Parcelable`> = object : Parcelable.Creator<`ProfileAdjunct$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel) = `ProfileAdjunct$$Parcelable`(read(parcel, IdentityCollection()))

            override fun newArray(size: Int): Array<`ProfileAdjunct$$Parcelable`?> = arrayOfNulls(size)
        }
    }
}
