/*
 * Flattens a UserProfile into an Android Parcel and rebuilds it, following Parceler's
 * ParcelWrapper contract. write() emits fields in a fixed order and read() consumes them in
 * exactly the same order, so any field added or moved must change both in step. An
 * IdentityCollection maps objects to integer ids: an object already written is sent as its id
 * alone, and read() hands back the instance it already built. Nested PhotoMedia and SocialAccount
 * objects share the collection. CREATOR and writeToParcel each start a fresh collection per parcel
 * operation.
 */
package dorlalia.com.twinkle.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.ObservableField
import dorlalia.com.twinkle.util.ShortParcelConverter
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `UserProfile$$Parcelable` : Parcelable, ParcelWrapper<UserProfile> {
    /**
     * The wrapped profile, handed out by getParcel() and written by writeToParcel().
     */
    private var userProfile: UserProfile

    override fun getParcel(): UserProfile {
        return userProfile
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`UserProfile$$Parcelable`> = object : Parcelable.Creator<`UserProfile$$Parcelable`> {

            override fun createFromParcel(source: Parcel): `UserProfile$$Parcelable` {
                // A fresh IdentityCollection per unparcel means ids from other parcels cannot
                // resolve here.
                return `UserProfile$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`UserProfile$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): UserProfile {
            // Each profile record starts with its identity id, matching the first int that write()
            // puts out.
            val readId = parcel.readInt()

            // An id that was reserved but never filled means the instance is still being built
            // higher up the call chain. Reading cannot continue, so this throws.
            if (identityMap.containsKey(readId)) {
                if (identityMap.isReserved(readId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityMap.get(readId) as UserProfile
                }
            } else {
                val identity = identityMap.reserve()
                val instance = UserProfile()
                // The instance is registered before any nested object is read, so references back
                // to this profile inside photos resolve to this same object.
                identityMap.put(identity, instance)
                // A negative presence flag means null was written; otherwise the next string
                // becomes the observable's value.
                instance.dateOfBirthOF = (if (parcel.readInt() < 0) null else ObservableField<String>(parcel.readString()))!!
                // Booleans travel as ints, and only 1 reads back as true.
                instance.sexualityPicked = parcel.readInt() == 1
                instance.nameIsEditable = parcel.readInt() == 1
                // Enums travel as their name, with a null string for an unset value. The pickable
                // setters raise their flags and write base fields, but the stored flags read next
                // overwrite those flags. write() emits a non-null pickable value only when its
                // flag was true, so the flags round-trip.
                instance.pickableSubtitleSource = parcel.readString()?.let { Profile.SubtitleSource.valueOf(it) }
                instance.birthdateIsEditable = parcel.readInt() == 1
                instance.subtitleSourcePicked = parcel.readInt() == 1
                instance.avatarFromId = parcel.readString()
                instance.pickableSexuality = parcel.readString()?.let { Sexuality.valueOf(it) }
                // The setter also calls updateGenderWithPickable, but the gender read further down
                // overwrites the base gender afterwards.
                instance.pickableGender = parcel.readString()?.let { Profile.PickableGender.valueOf(it) }
                // Writes into the observable created just above.
                instance.dateOfBirth = parcel.readString()
                instance.intentPicked = parcel.readInt() == 1
                instance.lastActiveLocked = parcel.readInt() == 1
                // Must be read with the same converter format that writeShort used.
                instance.extraPhotosUnlocked = ShortParcelConverter().fromParcel(parcel)
                instance.avatarMediaId = parcel.readString()!!
                instance.genderPicked = parcel.readInt() == 1
                instance.pickableIntent = parcel.readString()?.let { Intent.valueOf(it) }
                instance.offspring = parcel.readString()?.let { OffspringStatus.valueOf(it) }
                // This wrapper class's loader is used to find the Location class while
                // unparcelling.
                instance.loc = parcel.readParcelable<Location>(`UserProfile$$Parcelable`::class.java!!.getClassLoader())!!
                instance.politics = parcel.readString()?.let { PoliticalAlignment.valueOf(it) }
                instance.subtitleSource = (parcel.readString()?.let { Profile.SubtitleSource.valueOf(it) })!!
                instance.occupation = parcel.readString()
                instance.gender = (parcel.readString()?.let { Profile.Gender.valueOf(it) })!!
                instance.sexuality = (parcel.readString()?.let { Sexuality.valueOf(it) })!!
                instance.ethnicity = parcel.readString()?.let { Ethnicity.valueOf(it) }
                instance.lastNameInitial = parcel.readString()
                instance.educationSite = parcel.readString()
                instance.bio = parcel.readString()!!
                instance.locLabel = parcel.readString()
                instance.secondEthnicity = parcel.readString()?.let { Ethnicity.valueOf(it) }
                // Lists are a size followed by their elements; a negative size stands for a null
                // list. Each photo is read with the shared identityMap, so a photo that is also
                // the avatar comes back as the same object.
                val photosSize = parcel.readInt()
                val photos: MutableList<PhotoMedia>? = if (photosSize < 0) null else ArrayList<PhotoMedia>(photosSize)
                if (photos != null) {
                    for (i in 0 until photosSize) {
                        photos.add(`PhotoMedia$$Parcelable`.read(parcel, identityMap)!!)
                    }
                }

                instance.photos = photos!!
                // The condition consumes the presence flag and the else branch consumes the value.
                // Example: written -1 reads null; written 1 then 42 reads 42.
                instance.inMessageActivity = if (parcel.readInt() < 0) null else parcel.readInt()
                instance.smoking = parcel.readString()?.let { Frequency.valueOf(it) }
                instance.shout = parcel.readString()
                instance.height = if (parcel.readInt() < 0) null else parcel.readInt()
                instance.fitnessLevel = parcel.readString()?.let { FitnessLevel.valueOf(it) }
                instance.displayAge = ShortParcelConverter().fromParcel(parcel)
                instance.alcohol = parcel.readString()?.let { Frequency.valueOf(it) }
                instance.physicalLoc = parcel.readParcelable<Location>(`UserProfile$$Parcelable`::class.java!!.getClassLoader())
                instance.religiousness = parcel.readString()?.let { Religiousness.valueOf(it) }
                instance.drugs = parcel.readString()?.let { Frequency.valueOf(it) }
                instance.eduLevel = parcel.readString()?.let { EducationLevel.valueOf(it) }
                // The shared identityMap lets objects referenced twice come back as one instance.
                instance.instagramAccount = `SocialAccount$$Parcelable`.read(parcel, identityMap)
                instance.lastActiveEpoch = parcel.readLong()
                instance.avatar = `PhotoMedia$$Parcelable`.read(parcel, identityMap)
                instance.likesUser = parcel.readInt() == 1
                instance.intent = (parcel.readString()?.let { Intent.valueOf(it) })!!
                instance.religion = parcel.readString()?.let { Religion.valueOf(it) }
                instance.firstName = parcel.readString()!!
                val mutualInterestsSize = parcel.readInt()
                // Each element carries its own presence flag before its value, as in the nullable
                // Int fields above.
                val mutualInterests: MutableList<Int?>? = if (mutualInterestsSize < 0) null else ArrayList<Int?>(mutualInterestsSize)
                if (mutualInterests != null) {
                    for (i in 0 until mutualInterestsSize) {
                        mutualInterests.add(if (parcel.readInt() < 0) null else parcel.readInt())
                    }
                }

                instance.mutualInterests = mutualInterests as List<Int>
                instance.outMessageActivity = if (parcel.readInt() < 0) null else parcel.readInt()
                instance.ID = parcel.readString()!!
                instance.photoVerification = (parcel.readString()?.let { PhotoVerification.valueOf(it) })!!
                val interestsSize = parcel.readInt()
                val interests: MutableList<Int?>? = if (interestsSize < 0) null else ArrayList<Int?>(interestsSize)
                if (interests != null) {
                    for (i in 0 until interestsSize) {
                        interests.add(if (parcel.readInt() < 0) null else parcel.readInt())
                    }
                }

                instance.interests = interests as ArrayList<Int>
                instance.isGod = parcel.readInt() == 1
                // Also registers the instance under the id read from the parcel, so later records
                // carrying only this id return it.
                identityMap.put(readId, instance)
                return instance
            }
        }

        @JvmStatic
        fun write(instance: UserProfile, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey gives -1 for an object not yet written. A known object is sent as its id
            // alone, which read() resolves to the instance it already built.
            val existingReferenceId = identityMap.getKey(instance)
            if (existingReferenceId != -1) {
                parcel.writeInt(existingReferenceId)
            } else {
                // put assigns the new id, which leads the record and becomes readId on the reading
                // side.
                val identity = identityMap.put(instance)
                parcel.writeInt(identity)
                // A nullable value is encoded as -1 alone or as 1 followed by the value, which is
                // the form read() expects.
                if (instance.dateOfBirthOF == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeString(instance.dateOfBirthOF!!.`get`())
                }
                parcel.writeInt(if (instance.sexualityPicked) 1 else 0)
                parcel.writeInt(if (instance.nameIsEditable) 1 else 0)
                // Enums are written by name, or as a null string when absent, so read() can use
                // valueOf on any non-null string.
                parcel.writeString(if (instance.pickableSubtitleSource == null) null else instance.pickableSubtitleSource!!.name)
                parcel.writeInt(if (instance.birthdateIsEditable) 1 else 0)
                parcel.writeInt(if (instance.subtitleSourcePicked) 1 else 0)
                parcel.writeString(instance.avatarFromId)
                parcel.writeString(if (instance.pickableSexuality == null) null else instance.pickableSexuality!!.name)
                parcel.writeString(if (instance.pickableGender == null) null else instance.pickableGender!!.name)
                parcel.writeString(instance.dateOfBirth)
                parcel.writeInt(if (instance.intentPicked) 1 else 0)
                parcel.writeInt(if (instance.lastActiveLocked) 1 else 0)
                ShortParcelConverter().writeShort(instance.extraPhotosUnlocked, parcel)
                parcel.writeString(instance.avatarMediaId)
                parcel.writeInt(if (instance.genderPicked) 1 else 0)
                parcel.writeString(if (instance.pickableIntent == null) null else instance.pickableIntent!!.name)
                parcel.writeString(if (instance.offspring == null) null else instance.offspring!!.name)
                // The flags are passed on so nested parcelables are written under the same mode as
                // the whole parcel.
                parcel.writeParcelable(instance.loc, flags)
                parcel.writeString(if (instance.politics == null) null else instance.politics!!.name)
                parcel.writeString(if (instance.subtitleSource == null) null else instance.subtitleSource!!.name)
                parcel.writeString(instance.occupation)
                parcel.writeString(if (instance.gender == null) null else instance.gender!!.name)
                parcel.writeString(if (instance.sexuality == null) null else instance.sexuality!!.name)
                parcel.writeString(if (instance.ethnicity == null) null else instance.ethnicity!!.name)
                parcel.writeString(instance.lastNameInitial)
                parcel.writeString(instance.educationSite)
                parcel.writeString(instance.bio)
                parcel.writeString(instance.locLabel)
                parcel.writeString(if (instance.secondEthnicity == null) null else instance.secondEthnicity!!.name)
                if (instance.photos == null) {
                    parcel.writeInt(-1)
                } else {
                    // The size is written first so read() knows how many PhotoMedia records
                    // follow.
                    parcel.writeInt(instance.photos!!.size)

                    for (media: PhotoMedia? in instance.photos!!) {
                        // Sharing identityMap means a photo that is also the avatar is written in
                        // full only once; the second time it is just its id.
                        `PhotoMedia$$Parcelable`.write(media, parcel, flags, identityMap)
                    }
                }

                if (instance.inMessageActivity == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(instance.inMessageActivity!!)
                }

                parcel.writeString(if (instance.smoking == null) null else instance.smoking!!.name)
                parcel.writeString(instance.shout)
                if (instance.height == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(instance.height!!)
                }

                parcel.writeString(if (instance.fitnessLevel == null) null else instance.fitnessLevel!!.name)
                ShortParcelConverter().writeShort(instance.displayAge, parcel)
                parcel.writeString(if (instance.alcohol == null) null else instance.alcohol!!.name)
                parcel.writeParcelable(instance.physicalLoc, flags)
                parcel.writeString(if (instance.religiousness == null) null else instance.religiousness!!.name)
                parcel.writeString(if (instance.drugs == null) null else instance.drugs!!.name)
                parcel.writeString(if (instance.eduLevel == null) null else instance.eduLevel!!.name)
                // The social account is written through its own wrapper with the same identity
                // map, keeping shared references intact.
                `SocialAccount$$Parcelable`.write(instance.instagramAccount, parcel, flags, identityMap)
                parcel.writeLong(instance.lastActiveEpoch)
                `PhotoMedia$$Parcelable`.write(instance.avatar, parcel, flags, identityMap)
                parcel.writeInt(if (instance.likesUser) 1 else 0)
                parcel.writeString(if (instance.intent == null) null else instance.intent!!.name)
                parcel.writeString(if (instance.religion == null) null else instance.religion!!.name)
                parcel.writeString(instance.firstName)
                if (instance.mutualInterests == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(instance.mutualInterests!!.size)

                    for (interest: Int? in instance.mutualInterests!!) {
                        // Each interest is preceded by its own presence flag, mirroring the
                        // per-element reads.
                        parcel.writeInt(if (interest == null) -1 else 1)
                        if (interest != null) {
                            parcel.writeInt(interest)
                        }
                    }
                }

                if (instance.outMessageActivity == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(instance.outMessageActivity!!)
                }

                parcel.writeString(instance.ID)
                parcel.writeString(if (instance.photoVerification == null) null else instance.photoVerification!!.name)
                // interests are written last but one, just before isGod, and read() reads them in
                // that same position.
                if (instance.interests == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(instance.interests!!.size)

                    for (interest: Int? in instance.interests!!) {
                        parcel.writeInt(if (interest == null) -1 else 1)
                        if (interest != null) {
                            parcel.writeInt(interest)
                        }
                    }
                }

                parcel.writeInt(if (instance.isGod) 1 else 0)
            }
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0
    }

    constructor(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each write starts a fresh identity map, so ids are scoped to this one parcel.
        write(userProfile, dest, flags, IdentityCollection())
    }
}
