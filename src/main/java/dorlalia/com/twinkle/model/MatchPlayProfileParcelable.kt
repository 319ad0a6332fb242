/*
 * Converts a MatchPlayProfile to and from an Android Parcel by hand. The write method emits an
 * integer id, and only the first time an instance is met does it also emit every field in a fixed
 * order. The read method consumes that same order to rebuild the profile. Both pass one
 * IdentityCollection through nested PhotoMedia and SocialAccount calls, so an object referenced
 * twice is written once and read back as a single instance. The wrapper class exposes this to
 * Android through writeToParcel and CREATOR.
 */
package dorlalia.com.twinkle.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import dorlalia.com.twinkle.util.ShortParcelConverter
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import java.util.ArrayList

/**
 * Wraps one profile so it can be handed to Android as a Parcelable, and returns it unchanged
 * through getParcel.
 */
open class `MatchPlayProfile$$Parcelable` : Parcelable, ParcelWrapper<MatchPlayProfile> {
    private val matchPlayProfile: MatchPlayProfile

    constructor(matchPlayProfile: MatchPlayProfile) {
        this.matchPlayProfile = matchPlayProfile
    }

    override fun getParcel(): MatchPlayProfile? {
        return matchPlayProfile
    }

    /**
     * Zero means the written content holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A new IdentityCollection is created for each top-level write, so repeated instances are
        // only shared within this one parcel.
        write(matchPlayProfile, parcel, flags, IdentityCollection())
    }

    companion object {

        @JvmStatic
        fun read(parcel: Parcel, identity: IdentityCollection): MatchPlayProfile {
            val id = parcel.readInt()

            // An id already in the collection is either a finished instance, which is returned
            // as-is so shared references stay shared, or a reserved one still being built, which
            // this reader treats as an unresolvable loop.
            if (identity.containsKey(id)) {
                if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identity.get<MatchPlayProfile>(id)
                }
            }

            // The empty instance is registered under a freshly reserved key before any field is
            // read, and under the parcel's id once it is complete.
            val reservedId = identity.reserve()

            val instance = MatchPlayProfile()
            identity.put(reservedId, instance)

            // Enums travel as their constant name, or null. valueOf throws on a name the enum no
            // longer has, so constant names must match between writer and reader.
            var `val`: String?
            `val` = parcel.readString()
            instance.offspring = if (`val` == null) null else OffspringStatus.valueOf(`val`)
            instance.loc = parcel.readParcelable<Location>(`MatchPlayProfile$$Parcelable`::class.java!!.classLoader)!!
            `val` = parcel.readString()
            instance.politics = if (`val` == null) null else PoliticalAlignment.valueOf(`val`)
            `val` = parcel.readString()
            instance.subtitleSource = (if (`val` == null) null else Profile.SubtitleSource.valueOf(`val`))!!
            instance.occupation = parcel.readString()
            `val` = parcel.readString()
            instance.gender = (if (`val` == null) null else Profile.Gender.valueOf(`val`))!!
            `val` = parcel.readString()
            instance.sexuality = (if (`val` == null) null else Sexuality.valueOf(`val`))!!
            `val` = parcel.readString()
            instance.ethnicity = if (`val` == null) null else Ethnicity.valueOf(`val`)
            instance.lastNameInitial = parcel.readString()
            instance.educationSite = parcel.readString()
            instance.bio = parcel.readString()!!
            instance.locLabel = parcel.readString()
            // Booleans are stored as ints, and only 1 reads as true.
            var chk = parcel.readInt()
            instance.lastActiveLocked = chk == 1
            `val` = parcel.readString()
            instance.secondEthnicity = if (`val` == null) null else Ethnicity.valueOf(`val`)

            // Lists start with their size, or -1 for null. For example, two photos are written as
            // 2 followed by two PhotoMedia records.
            chk = parcel.readInt()
            val photos: ArrayList<PhotoMedia>?
            if (chk < 0) {
                photos = null
            } else {
                photos = ArrayList(chk)
                for (i in 0 until chk) {
                    // Nested reads share this identity, so a photo that is also the avatar comes
                    // back as the same object.
                    photos.add(`PhotoMedia$$Parcelable`.read(parcel, identity)!!)
                }
            }
            instance.photos = photos!!
            // Nullable ints use a flag int, -1 for null and 1 for present, followed by the value.
            // For example, 5 is written as 1, 5 and null as -1 alone; the second readInt runs only
            // when the flag is non-negative.
            instance.inMessageActivity = if (parcel.readInt() < 0) null else parcel.readInt()
            `val` = parcel.readString()
            instance.smoking = if (`val` == null) null else Frequency.valueOf(`val`)
            instance.shout = parcel.readString()
            instance.height = if (parcel.readInt() < 0) null else parcel.readInt()
            `val` = parcel.readString()
            instance.fitnessLevel = if (`val` == null) null else FitnessLevel.valueOf(`val`)
            // The display age format is defined by ShortParcelConverter and must match the
            // writeShort call in write.
            instance.displayAge = ShortParcelConverter().fromParcel(parcel)
            `val` = parcel.readString()
            instance.alcohol = if (`val` == null) null else Frequency.valueOf(`val`)
            // Unlike loc above, physicalLoc may be read back as null.
            instance.physicalLoc = parcel.readParcelable<Location>(`MatchPlayProfile$$Parcelable`::class.java!!.classLoader)
            `val` = parcel.readString()
            instance.religiousness = if (`val` == null) null else Religiousness.valueOf(`val`)
            `val` = parcel.readString()
            instance.drugs = if (`val` == null) null else Frequency.valueOf(`val`)
            `val` = parcel.readString()
            instance.eduLevel = if (`val` == null) null else EducationLevel.valueOf(`val`)
            // SocialAccount records are read with the same identity collection, so they follow the
            // same id and sharing scheme as photos.
            instance.instagramAccount = `SocialAccount$$Parcelable`.read(parcel, identity)
            instance.lastActiveEpoch = parcel.readLong()
            instance.avatar = `PhotoMedia$$Parcelable`.read(parcel, identity)
            instance.likesUser = parcel.readInt() == 1
            `val` = parcel.readString()
            instance.intent = (if (`val` == null) null else Intent.valueOf(`val`))!!
            `val` = parcel.readString()
            instance.religion = if (`val` == null) null else Religion.valueOf(`val`)
            instance.firstName = parcel.readString()!!

            chk = parcel.readInt()
            val mutualInterests: ArrayList<Int?>?
            if (chk < 0) {
                mutualInterests = null
            } else {
                mutualInterests = ArrayList(chk)
                for (i in 0 until chk) {
                    // Each element carries its own null flag, as written in the loop in write.
                    mutualInterests.add(if (parcel.readInt() < 0) null else parcel.readInt())
                }
            }
            instance.mutualInterests = mutualInterests as List<Int>
            instance.outMessageActivity = if (parcel.readInt() < 0) null else parcel.readInt()
            instance.ID = parcel.readString()!!
            `val` = parcel.readString()
            instance.photoVerification = (if (`val` == null) null else PhotoVerification.valueOf(`val`))!!
            chk = parcel.readInt()
            val interests: ArrayList<Int?>?
            if (chk < 0) {
                interests = null
            } else {
                interests = ArrayList(chk)
                for (i in 0 until chk) {
                    interests.add(if (parcel.readInt() < 0) null else parcel.readInt())
                }
            }
            instance.interests = interests as ArrayList<Int>
            instance.isGod = parcel.readInt() == 1
            // Registering under the parcel's id lets later references to this id return this
            // instance.
            identity.put(id, instance)
            return instance
        }

        @JvmStatic
        fun write(instance: MatchPlayProfile, parcel: Parcel, flags: Int, identity: IdentityCollection) {
            val existingId = identity.getKey(instance)

            // A profile already written in this parcel is emitted as its id alone, and read
            // returns the stored instance for it.
            if (existingId != -1) {
                parcel.writeInt(existingId)
            } else {
                // The new id is written before the fields so read can register the instance before
                // descending into nested objects.
                val id = identity.put(instance)
                parcel.writeInt(id)
                // The enum name, not toString, is written. For the JSON-coded enums these differ,
                // for example TwoOrMore versus 2+.
                parcel.writeString(if (instance.offspring == null) null else instance.offspring!!.name)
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
                parcel.writeInt(if (instance.lastActiveLocked) 1 else 0)
                parcel.writeString(if (instance.secondEthnicity == null) null else instance.secondEthnicity!!.name)

                // -1 marks a null list, otherwise the size precedes the elements.
                if (instance.photos == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(instance.photos!!.size)
                    for (instance1 in instance.photos!!) {
                        `PhotoMedia$$Parcelable`.write(instance1, parcel, flags, identity)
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
                // This must stay at the same position as the ShortParcelConverter read.
                ShortParcelConverter().writeShort(instance.displayAge, parcel)
                parcel.writeString(if (instance.alcohol == null) null else instance.alcohol!!.name)
                parcel.writeParcelable(instance.physicalLoc, flags)
                parcel.writeString(if (instance.religiousness == null) null else instance.religiousness!!.name)
                parcel.writeString(if (instance.drugs == null) null else instance.drugs!!.name)
                parcel.writeString(if (instance.eduLevel == null) null else instance.eduLevel!!.name)
                `SocialAccount$$Parcelable`.write(instance.instagramAccount, parcel, flags, identity)
                parcel.writeLong(instance.lastActiveEpoch)
                // avatar may be null here; PhotoMedia$$Parcelable.write takes a nullable instance.
                `PhotoMedia$$Parcelable`.write(instance.avatar, parcel, flags, identity)
                parcel.writeInt(if (instance.likesUser) 1 else 0)
                parcel.writeString(if (instance.intent == null) null else instance.intent!!.name)
                parcel.writeString(if (instance.religion == null) null else instance.religion!!.name)
                parcel.writeString(instance.firstName)

                // Each element is written with the same flag scheme as the nullable ints.
                if (instance.mutualInterests == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(instance.mutualInterests!!.size)
                    for (integer in instance.mutualInterests!!) {
                        if (integer == null) {
                            parcel.writeInt(-1)
                        } else {
                            parcel.writeInt(1)
                            parcel.writeInt(integer)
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

                if (instance.interests == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(instance.interests!!.size)
                    for (integer in instance.interests!!) {
                        if (integer == null) {
                            parcel.writeInt(-1)
                        } else {
                            parcel.writeInt(1)
                            parcel.writeInt(integer)
                        }
                    }
                }
                // isGod is the last field, matching the end of read.
                parcel.writeInt(if (instance.isGod) 1 else 0)
            }
        }

        /**
         * Android looks up this static CREATOR field to rebuild the wrapper; JvmField exposes it
         * as a plain static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<`MatchPlayProfile$$Parcelable`> = object : Parcelable.Creator<`MatchPlayProfile$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `MatchPlayProfile$$Parcelable` {
                // Each top-level read gets its own identity collection, mirroring writeToParcel.
                return `MatchPlayProfile$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`MatchPlayProfile$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }
}
