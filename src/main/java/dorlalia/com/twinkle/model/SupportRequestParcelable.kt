/*
 * Wraps a SupportRequest for an Android Parcel using the same identity scheme as the social
 * account wrapper. A request already written in the same IdentityCollection is written as its
 * identity number alone; otherwise the number is followed by details and the category's constant
 * name. read mirrors that order.
 */
package dorlalia.com.twinkle.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `SupportRequest$$Parcelable`(private val supportRequest: SupportRequest): Parcelable, ParcelWrapper<SupportRequest> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(supportRequest, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): SupportRequest {
        return supportRequest
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`SupportRequest$$Parcelable`> = object : Parcelable.Creator<`SupportRequest$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `SupportRequest$$Parcelable` =
                    `SupportRequest$$Parcelable`(read(parcel, IdentityCollection()))

            override fun newArray(size: Int): Array<`SupportRequest$$Parcelable`?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): SupportRequest {
            val identity = parcel.readInt()
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<SupportRequest>(identity)
            }
            val reservation = identityMap.reserve()
            val request = SupportRequest()
            // The empty request is registered under the reservation before its fields are read, so
            // the instance exists before details and category are set.
            identityMap.put(reservation, request)
            // write always puts details as a String, so a null here comes only from a parcel that
            // write did not produce, and it throws.
            request.details = parcel.readString()!!
            val categoryName = parcel.readString()
            // A null name restores a null category; valueOf needs the exact constant name, which
            // is why write uses name and not toString.
            request.category = categoryName?.let { SupportCategory.valueOf(it) }
            identityMap.put(identity, request)
            return request
        }

        @JvmStatic
        fun write(request: SupportRequest, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val identity = identityMap.getKey(request)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                parcel.writeInt(identityMap.put(request))
                parcel.writeString(request.details)
                // name is written rather than toString, because toString gives the short JSON
                // code, which valueOf would reject.
                parcel.writeString(request.category?.name)
            }
        }
    }
}
