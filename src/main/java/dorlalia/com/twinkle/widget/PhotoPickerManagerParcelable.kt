/*
 * Saves a PhotoPickerManager into a Parcel and builds it back, for toBundle and restore, following
 * Parceler's wrapper and identity-collection contract. write puts an identity number and then
 * eleven field values in a fixed order, and read must take them in exactly that order, so any
 * change to one side needs the same change to the other. Fields are reached by name through
 * InjectionUtil, which gets past private setters and private fields. The transient sampling
 * policy, delegate and detector options are not included, so they come back as defaults.
 */
package dorlalia.com.twinkle.widget

import android.os.Parcel
import android.os.Parcelable

import dorlalia.com.twinkle.api.ImageSource

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `PhotoPickerManager$$Parcelable`(private val photoPickerManager: PhotoPickerManager)
    : Parcelable, ParcelWrapper<PhotoPickerManager> {
    override fun getParcel(): PhotoPickerManager {
        return photoPickerManager
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // A new IdentityCollection is used for each write, so identities only link repeated
        // references within this one parcel.
        write(photoPickerManager, parcel, i, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`PhotoPickerManager$$Parcelable`> = object : Parcelable.Creator<`PhotoPickerManager$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `PhotoPickerManager$$Parcelable` {
                return `PhotoPickerManager$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(i: Int): Array<`PhotoPickerManager$$Parcelable`?> {
                return kotlin.arrayOfNulls(i)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): PhotoPickerManager {
            val `object`: PhotoPickerManager
            // The identity comes first. A known identity returns the instance already built. A
            // reserved one means that instance is still being built, which is a loop, so reading
            // stops with an exception.
            val identity = parcel.readInt()
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<PhotoPickerManager>(identity)
            }
            // A slot is reserved before the fields are read, so that a nested reference back to
            // this object is detected. The real identity replaces it once all fields are set.
            val reservation = identityMap.reserve()
            // The no-argument constructor gives the default SamplingPolicy and an empty delegate.
            `object` = PhotoPickerManager()
            identityMap.put(reservation, `object`)
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "captureFilename", parcel.readString())
            // Booleans are stored as 1 or 0, and any other value reads as false.
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "alwaysCropAvatar", parcel.readInt() == 1)
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "requireFace", parcel.readInt() == 1)
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "skipCrop", parcel.readInt() == 1)
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "wasUnableToDownload", parcel.readInt() == 1)
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "exifOrientation", parcel.readInt())
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "finalFilename", parcel.readString())
            // source is stored by its enum name. A null string, written when source was never set,
            // leaves the field null. valueOf throws if the name matches no ImageSource constant.
            val readString = parcel.readString()
            var readEnum: Enum<*>? = null
            if (readString != null) {
                readEnum = ImageSource.valueOf(readString)
            }
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "source", readEnum)
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "checkExifForAvatar", parcel.readInt() == 1)
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "tooSmallFailureCount", parcel.readInt())
            InjectionUtil.setField(PhotoPickerManager::class.java, `object`, "autoCropFilename", parcel.readString())
            identityMap.put(identity, `object`)
            return `object`
        }

        @JvmStatic
        fun write(`object`: PhotoPickerManager, parcel: Parcel, i: Int, identityMap: IdentityCollection) {
            // An object already written in this parcel is stored only as its identity. getKey
            // returns -1 for an object not yet seen.
            val identity = identityMap.getKey(`object`)
            if (identity != -1) {
                parcel.writeInt(identity)
                return
            }
            // The new identity is written first, matching the first readInt in read.
            parcel.writeInt(identityMap.put(`object`))
            parcel.writeString(InjectionUtil.getField(String::class.java, PhotoPickerManager::class.java, `object`, "captureFilename"))
            val booleanType = java.lang.Boolean.TYPE
            parcel.writeInt(if (InjectionUtil.getField(booleanType, PhotoPickerManager::class.java, `object`, "alwaysCropAvatar")) 1 else 0)
            parcel.writeInt(if (InjectionUtil.getField(booleanType, PhotoPickerManager::class.java, `object`, "requireFace")) 1 else 0)
            parcel.writeInt(if (InjectionUtil.getField(booleanType, PhotoPickerManager::class.java, `object`, "skipCrop")) 1 else 0)
            parcel.writeInt(if (InjectionUtil.getField(booleanType, PhotoPickerManager::class.java, `object`, "wasUnableToDownload")) 1 else 0)
            val intType = Integer.TYPE
            parcel.writeInt(InjectionUtil.getField(intType, PhotoPickerManager::class.java, `object`, "exifOrientation"))
            parcel.writeString(InjectionUtil.getField(String::class.java, PhotoPickerManager::class.java, `object`, "finalFilename"))
            // If source was never assigned, this reads null and a null string is written.
            val readEnum: ImageSource? = InjectionUtil.getField(ImageSource::class.java, PhotoPickerManager::class.java, `object`, "source")
            var str: String? = null
            if (readEnum != null) {
                str = readEnum.name
            }
            parcel.writeString(str)
            parcel.writeInt(if (InjectionUtil.getField(booleanType, PhotoPickerManager::class.java, `object`, "checkExifForAvatar")) 1 else 0)
            parcel.writeInt(InjectionUtil.getField(intType, PhotoPickerManager::class.java, `object`, "tooSmallFailureCount"))
            parcel.writeString(InjectionUtil.getField(String::class.java, PhotoPickerManager::class.java, `object`, "autoCropFilename"))
        }
    }
}
