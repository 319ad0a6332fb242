/*
 * Converts a PhotoMedia to and from a Parcel with the same identity scheme as the profile
 * parceler. The write method emits an id and, only for an instance not yet seen, its fields. The
 * read method rebuilds the photo or returns the instance already read for that id. MatchPlay
 * profile parceling calls these static methods directly with its shared identity collection, while
 * CREATOR and writeToParcel start a fresh one. The bitmap field is not written, so it is null
 * after reading.
 */
package dorlalia.com.twinkle.model

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable
import dorlalia.com.twinkle.util.SizeParcelConverter
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `PhotoMedia$$Parcelable` : Parcelable, ParcelWrapper<PhotoMedia> {
    private val photoMedia: PhotoMedia

    constructor(photoMedia: PhotoMedia) {
        this.photoMedia = photoMedia
    }

    override fun getParcel(): PhotoMedia? {
        return photoMedia
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(photoMedia, parcel, flags, IdentityCollection())
    }

    companion object {

        @JvmStatic
        fun read(parcel: Parcel, identity: IdentityCollection): PhotoMedia? {
            val id = parcel.readInt()

            if (identity.containsKey(id)) {
                if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identity.get<PhotoMedia>(id)
                }
            }

            val reservedId = identity.reserve()

            val instance = PhotoMedia()
            identity.put(reservedId, instance)

            instance.profileID = parcel.readString()
            instance.origin = parcel.readParcelable<Point>(`PhotoMedia$$Parcelable`::class.java!!.classLoader)
            // The scale is preceded by a flag, -1 for null and 1 for present. For example, scale
            // 1.5 is written as 1 and then 1.5f.
            instance.scale = if (parcel.readInt() < 0) null else parcel.readFloat()

            instance.ID = parcel.readString()

            // The uri must have been non-null when written, because the !! rejects a null read.
            instance.uri = parcel.readString()!!

            // indexInProfile is a plain int with no null flag.
            instance.indexInProfile = parcel.readInt()

            // This must mirror the SizeParcelConverter toParcel call at the end of write.
            instance.dimensions = SizeParcelConverter().fromParcel(parcel)
            identity.put(id, instance)
            return instance
        }

        @JvmStatic
        fun write(instance: PhotoMedia?, parcel: Parcel, flags: Int, identity: IdentityCollection) {
            // An instance already written in this identity collection is emitted as its existing
            // id only.
            val existingId = identity.getKey(instance)

            if (existingId != -1) {
                parcel.writeInt(existingId)
            } else {
                // The id goes out before the fields, matching the point where read registers the
                // new instance.
                val id = identity.put(instance)
                parcel.writeInt(id)
                parcel.writeString(instance!!.profileID)
                parcel.writeParcelable(instance.origin, flags)
                if (instance.scale == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeFloat(instance.scale!!)
                }

                parcel.writeString(instance.ID)

                parcel.writeString(instance.uri)

                parcel.writeInt(instance.indexInProfile)

                SizeParcelConverter().toParcel(instance.dimensions, parcel)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`PhotoMedia$$Parcelable`> = object : Parcelable.Creator<`PhotoMedia$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `PhotoMedia$$Parcelable` {
                // A top-level read uses its own fresh identity collection and requires a non-null
                // photo.
                return `PhotoMedia$$Parcelable`(read(parcel, IdentityCollection())!!)
            }

            override fun newArray(size: Int): Array<`PhotoMedia$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }
}
