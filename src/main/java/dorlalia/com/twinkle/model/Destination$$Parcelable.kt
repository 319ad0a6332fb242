/*
 * Parcels a Destination using Parceler's identity scheme. Each instance gets an int key in an
 * IdentityCollection, so an instance already written to the same parcel is written as its key
 * alone and read back as that same object. write emits the key and then the fields, and read
 * consumes them in exactly that order, so the two must change together. CREATOR starts each read
 * with a fresh collection, as writeToParcel does for each write.
 */
package dorlalia.com.twinkle.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parceler-style wrapper for the @Parcel Destination (written by hand: the build runs no annotation
 * processor). The @ParcelConstructor fields travel in parameter order, the position as two doubles;
 * localizedName is not parceled (the constructor takes it back from the name cache).
 */
class `Destination$$Parcelable`(private val destination: Destination?) : Parcelable, ParcelWrapper<Destination?> {
    override fun getParcel() = destination

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(destination, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): Destination? {
            // A known key means this instance was already read from this parcel. A reserved key
            // means the instance is still being built, which only a reference cycle can cause.
            val identity = parcel.readInt()
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<Destination>(identity)
            }
            // The reservation marks the instance as in progress before its fields are read, so a
            // cycle back to it is caught above.
            val reservation = identityMap.reserve()
            // Fields are read in write's order: id, latitude, longitude, popularity,
            // addressAttribute, defaultName. The reads of id and defaultName assert non-null.
            val id = parcel.readString()!!
            val latLong = LatLng(parcel.readDouble(), parcel.readDouble())
            val popularity = parcel.readInt()
            val addressAttribute = parcel.readString()
            val defaultName = parcel.readString()!!
            val destination = Destination(id, latLong, popularity, addressAttribute, defaultName)
            // Both the reservation and the written key map to the finished instance, so later
            // references in the parcel resolve to it.
            identityMap.put(reservation, destination)
            identityMap.put(identity, destination)
            return destination
        }

        @JvmStatic
        fun write(destination: Destination?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // A result of -1 means this instance is not yet in the map, so its key and fields
            // follow. Otherwise only its key is written, and read returns the object stored under
            // it.
            val identity = identityMap.getKey(destination)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                // put assigns the new key, and it is the first value read takes back.
                parcel.writeInt(identityMap.put(destination))
                parcel.writeString(destination!!.id)
                parcel.writeDouble(destination.latLong.latitude)
                parcel.writeDouble(destination.latLong.longitude)
                parcel.writeInt(destination.popularity)
                parcel.writeString(destination.addressAttribute)
                parcel.writeString(destination.defaultName)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`Destination$$Parcelable`> = object : Parcelable.Creator<`Destination$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel) = `Destination$$Parcelable`(read(parcel, IdentityCollection()))

            override fun newArray(size: Int): Array<`Destination$$Parcelable`?> = arrayOfNulls(size)
        }
    }
}
