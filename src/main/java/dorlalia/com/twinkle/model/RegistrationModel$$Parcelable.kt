/*
 * Parcels a RegistrationModel as a registry key followed by its local photo URI and its
 * ProfileAdjunct, the adjunct going through its own wrapper with the shared IdentityCollection.
 * Read mirrors write's order and key handling, so repeated references to one model come back as
 * one instance.
 */
package dorlalia.com.twinkle.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parceler-style wrapper that writes and reads a RegistrationModel.
 */
class `RegistrationModel$$Parcelable`(private val parcel: RegistrationModel) : Parcelable, ParcelWrapper<RegistrationModel> {
    override fun getParcel() = parcel

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(parcel, dest!!, flags, IdentityCollection())
    }

    companion object {
        /**
         * A key already in the registry returns that instance, or throws if the key is only
         * reserved, meaning the model is reached again while its own fields are still being read.
         */
        fun read(parcel: Parcel, registry: IdentityCollection): RegistrationModel {
            val identity: Int = parcel.readInt()
            if (registry.containsKey(identity)) {
                if (registry.isReserved(identity)) throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return registry.get(identity) as RegistrationModel
            }
            val reservation: Int = registry.reserve()
            val model = RegistrationModel()
            // The model is registered under a reserved key before its fields are read, then under
            // the parcel's key once it is complete.
            registry.put(reservation, model)

            model.localPhotoURI = parcel.readParcelable(`RegistrationModel$$Parcelable`::class.java.classLoader)
            model.adjunct = `ProfileAdjunct$$Parcelable`.read(parcel, registry)
            registry.put(identity, model)
            return model
        }

        fun write(input: RegistrationModel, parcel: Parcel, flags: Int, registry: IdentityCollection) {
            val identity: Int = registry.getKey(input)
            // -1 from getKey means not yet written; any other key is written alone as a
            // back-reference, and no fields follow.
            if (identity != -1) parcel.writeInt(identity)
            else {
                parcel.writeInt(registry.put(input))
                parcel.writeParcelable(input.localPhotoURI, flags)
                `ProfileAdjunct$$Parcelable`.write(input.adjunct, parcel, flags, registry)
            }
        }

        @JvmField val CREATOR = object : Parcelable.Creator<`RegistrationModel$$Parcelable`> {
            override fun createFromParcel(source: Parcel?): `RegistrationModel$$Parcelable`{
                return `RegistrationModel$$Parcelable`(read(source!!, IdentityCollection()))
            }
            override fun newArray(size: Int): Array<`RegistrationModel$$Parcelable`?> = arrayOfNulls(size)
        }
    }

}
