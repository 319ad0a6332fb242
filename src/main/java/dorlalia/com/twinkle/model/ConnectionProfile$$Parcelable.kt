/*
 * Copies a ConnectionProfile field by field into a Parcel and back, wrapping it as a Parcelable.
 * write emits an identity key and, the first time a profile is seen in a pass, all of its fields.
 * read consumes them in exactly the same order, so adding, removing or moving a field must be done
 * on both sides at once. Enums travel as constant names, nullable Ints and lists as a marker or
 * count followed by values, and booleans as 1 or 0. Nested photos, the avatar and the Instagram
 * account go through their own readers and writers with the same identity map.
 */
package dorlalia.com.twinkle.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import dorlalia.com.twinkle.util.ShortParcelConverter
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ConnectionProfile$$Parcelable`(private val connectionProfile : ConnectionProfile) : Parcelable, ParcelWrapper<ConnectionProfile> {
    override fun getParcel(): ConnectionProfile = connectionProfile
    override fun describeContents(): Int { return 0 }
    /**
     * Each top-level write uses a fresh IdentityCollection, and CREATOR likewise reads with a
     * fresh one, so keys never carry across parcels.
     */
    override fun writeToParcel(out: Parcel, flags: Int) { `ConnectionProfile$$Parcelable`.write(connectionProfile, out, flags, IdentityCollection()) }
    companion object {
        @JvmStatic
        fun read(`in`: Parcel, identityMap: IdentityCollection): ConnectionProfile {
            val id = `in`.readInt()
            // A key already present means this profile was read earlier in the same pass, and the
            // stored instance is returned. A reserved-only key means the profile is still being
            // built, which aborts reading.
            if (identityMap.containsKey(id)) {
                if (identityMap.isReserved(id)) throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return identityMap.get(id) as ConnectionProfile
            }
            val reserved = identityMap.reserve()
            // The empty profile is created and stored under the reserved key before any field is
            // read. It therefore already sits in the map while nested photo and account records
            // are read with the same identityMap.
            val _connectionProfile = ConnectionProfile()
            identityMap.put(reserved, _connectionProfile)
            // Enums are rebuilt with valueOf on the written name. A null string gives null, and a
            // name that matches no constant throws IllegalArgumentException.
            val offspring = `in`.readString()?.let { OffspringStatus.valueOf(it) }
            _connectionProfile.offspring = offspring
            // Locations are read with this class's class loader, at the position where write calls
            // writeParcelable.
            val loc = `in`. readParcelable<Location?>(`ConnectionProfile$$Parcelable`::class.java.classLoader)
            // loc, subtitleSource, gender, sexuality, bio, intent, firstName, ID and
            // photoVerification are asserted non-null. A profile missing any of them can still be
            // written, but reading it back throws a NullPointerException.
            _connectionProfile.loc = loc!!
            val politics = `in`.readString()?.let { PoliticalAlignment.valueOf(it) }
            _connectionProfile.politics = politics
            val subtitleSource = `in`.readString()?.let { Profile.SubtitleSource.valueOf(it) }
            _connectionProfile.subtitleSource = subtitleSource!!
            val occupation = `in`. readString()
            _connectionProfile.occupation = occupation
            val gender = `in`.readString()?.let { Profile.Gender.valueOf(it) }
            _connectionProfile.gender = gender!!
            val sexuality = `in`.readString()?.let { Sexuality.valueOf(it) }
            _connectionProfile.sexuality = sexuality!!
            val ethnicity = `in`.readString()?.let { Ethnicity.valueOf(it) }
            _connectionProfile.ethnicity = ethnicity
            val lastNameInitial = `in`. readString()
            _connectionProfile.lastNameInitial = lastNameInitial
            val educationSite = `in`. readString()
            _connectionProfile.educationSite = educationSite
            val bio = `in`. readString()
            _connectionProfile.bio = bio!!
            val locLabel = `in`. readString()
            _connectionProfile.locLabel = locLabel
            val lastActiveLocked = `in`. readInt()
            // Booleans are written as 1 or 0, so any value other than 1 reads back as false.
            _connectionProfile.lastActiveLocked = lastActiveLocked == 1
            val secondEthnicity = `in`.readString()?.let { Ethnicity.valueOf(it) }
            _connectionProfile.secondEthnicity = secondEthnicity
            var __photos = `in`. readInt()
            // A negative count stands for a null list, which is read back as an empty ArrayList
            // rather than null: photos = null writes -1 and reads back as [].
            if (__photos < 0) {
                _connectionProfile.photos = ArrayList()
            } else {
                val photos = ArrayList<PhotoMedia?>(__photos)
                // Postfix decrement tests the old count, so a count of 3 runs the body three times
                // and a count of 0 never runs it.
                while (__photos-->0) {
                    // Each photo is a full PhotoMedia record read with the same identityMap, in
                    // the order write emitted them.
                    val item: PhotoMedia? = `PhotoMedia$$Parcelable`.read(`in`, identityMap)
                    photos.add(item)
                }
                _connectionProfile.photos = photos as List<PhotoMedia>
            }
            // A negative marker stands for a null Integer
            val inMessageActivityMarker = `in`. readInt()
            if (inMessageActivityMarker < 0) {
                _connectionProfile.inMessageActivity = null
            } else {
                val inMessageActivity = `in`. readInt()
                _connectionProfile.inMessageActivity = inMessageActivity
            }
            val smoking = `in`.readString()?.let { Frequency.valueOf(it) }
            _connectionProfile.smoking = smoking
            val shout = `in`. readString()
            _connectionProfile.shout = shout
            // Same marker scheme as inMessageActivity: height 170 is written as 1 then 170, while
            // null is written as -1 alone and reads back as null.
            val heightMarker = `in`. readInt()
            if (heightMarker < 0) {
                _connectionProfile.height = null
            } else {
                val height = `in`. readInt()
                _connectionProfile.height = height
            }
            val fitnessLevel = `in`.readString()?.let { FitnessLevel.valueOf(it) }
            _connectionProfile.fitnessLevel = fitnessLevel
            // displayAge goes through ShortParcelConverter on both sides, so its wire format is
            // whatever that converter reads and writes.
            val displayAge = ShortParcelConverter(). fromParcel(`in`)
            _connectionProfile.displayAge = displayAge
            val alcohol = `in`.readString()?.let { Frequency.valueOf(it) }
            _connectionProfile.alcohol = alcohol
            val physicalLoc = `in`. readParcelable<Location?>(`ConnectionProfile$$Parcelable`::class.java.classLoader)
            _connectionProfile.physicalLoc = physicalLoc
            val religiousness = `in`.readString()?.let { Religiousness.valueOf(it) }
            _connectionProfile.religiousness = religiousness
            val drugs = `in`.readString()?.let { Frequency.valueOf(it) }
            _connectionProfile.drugs = drugs
            val eduLevel = `in`.readString()?.let { EducationLevel.valueOf(it) }
            _connectionProfile.eduLevel = eduLevel
            // instagramAccount and, later, avatar each consume their own nested record at exactly
            // this position through their own read methods.
            val instagramAccount = `SocialAccount$$Parcelable`.read(`in`, identityMap)
            _connectionProfile.instagramAccount = instagramAccount
            val lastActiveEpoch = `in`. readLong()
            _connectionProfile.lastActiveEpoch = lastActiveEpoch
            val avatar = `PhotoMedia$$Parcelable`.read(`in`, identityMap)
            _connectionProfile.avatar = avatar
            val likesUser = `in`. readInt()
            _connectionProfile.likesUser = likesUser == 1
            val intent = `in`.readString()?.let { Intent.valueOf(it) }
            _connectionProfile.intent = intent!!
            val religion = `in`.readString()?.let { Religion.valueOf(it) }
            _connectionProfile.religion = religion
            val firstName = `in`. readString()
            _connectionProfile.firstName = firstName!!
            var __mutualInterests = `in`. readInt()
            if (__mutualInterests < 0) {
                _connectionProfile.mutualInterests = ArrayList()
            } else {
                val mutualInterests = ArrayList<Int?>(__mutualInterests)
                while (__mutualInterests-->0) {
                    // Each element carries its own marker, so the list [5, null] is written as 2,
                    // 1, 5, -1 and reads back as [5, null].
                    val mutualInterestMarker = `in`. readInt()
                    if (mutualInterestMarker < 0) {
                        mutualInterests.add(null)
                    } else {
                        val mutualInterest = `in`. readInt()
                        mutualInterests.add(mutualInterest)
                    }
                }
                _connectionProfile.mutualInterests = mutualInterests as List<Int>
            }
            val outMessageActivityMarker = `in`. readInt()
            if (outMessageActivityMarker < 0) {
                _connectionProfile.outMessageActivity = null
            } else {
                val outMessageActivity = `in`. readInt()
                _connectionProfile.outMessageActivity = outMessageActivity
            }
            val profileId = `in`. readString()
            _connectionProfile.ID = profileId!!
            val photoVerification = `in`.readString()?.let { PhotoVerification.valueOf(it) }
            _connectionProfile.photoVerification = photoVerification!!
            var __interests = `in`. readInt()
            if (__interests < 0) {
                _connectionProfile.interests = ArrayList()
            } else {
                val interests = ArrayList<Int?>(__interests)
                while (__interests-->0) {
                    val interestMarker = `in`. readInt()
                    if (interestMarker < 0) {
                        interests.add(null)
                    } else {
                        val interest = `in`. readInt()
                        interests.add(interest)
                    }
                }
                _connectionProfile.interests = interests as ArrayList<Int>
            }
            val god = `in`. readInt()
            _connectionProfile.isGod = god == 1
            // Registering under the written key lets later occurrences of this profile in the same
            // parcel, which are written as the key alone, resolve to this instance.
            identityMap.put(id, _connectionProfile)
            return _connectionProfile
        }

        @JvmStatic
        fun write(instance: ConnectionProfile, out: Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey returns -1 for a profile not yet written in this pass. Otherwise only its
            // existing key is emitted and the fields are skipped.
            val id = identityMap.getKey(instance)
            if (id != -1) {
                out.writeInt(id)
            } else {
                // put assigns and returns the new key, which is written first so read can register
                // the profile under it.
                out.writeInt(identityMap.put(instance))
                out.writeString(instance.offspring?.name)
                out.writeParcelable(instance.loc, flags)
                out.writeString(instance.politics?.name)
                out.writeString(instance.subtitleSource?.name)
                out.writeString(instance.occupation)
                out.writeString(instance.gender?.name)
                out.writeString(instance.sexuality?.name)
                out.writeString(instance.ethnicity?.name)
                out.writeString(instance.lastNameInitial)
                out.writeString(instance.educationSite)
                out.writeString(instance.bio)
                out.writeString(instance.locLabel)
                // Only true maps to 1; false, and null if the property allows it, write 0.
                out.writeInt(if (instance.lastActiveLocked == true) 1 else 0)
                out.writeString(instance.secondEthnicity?.name)
                val photos = instance.photos
                // A null list is written as -1, and a non-null list as its size followed by one
                // PhotoMedia record per element.
                if (photos == null) {
                    out.writeInt(-1)
                } else {
                    out.writeInt(photos.size)
                    photos.forEach { `PhotoMedia$$Parcelable`.write(it, out, flags, identityMap) }
                }
                val inMessageActivity = instance.inMessageActivity
                if (inMessageActivity == null) {
                    out.writeInt(-1)
                } else {
                    // The marker 1 goes before the value so read can tell a present Int from null;
                    // read checks only whether the marker is negative.
                    out.writeInt(1)
                    out.writeInt(inMessageActivity)
                }
                out.writeString(instance.smoking?.name)
                out.writeString(instance.shout)
                val height = instance.height
                if (height == null) {
                    out.writeInt(-1)
                } else {
                    out.writeInt(1)
                    out.writeInt(height)
                }
                out.writeString(instance.fitnessLevel?.name)
                ShortParcelConverter().writeShort(instance.displayAge, out)
                out.writeString(instance.alcohol?.name)
                out.writeParcelable(instance.physicalLoc, flags)
                out.writeString(instance.religiousness?.name)
                out.writeString(instance.drugs?.name)
                out.writeString(instance.eduLevel?.name)
                // Nested objects share identityMap, so the account and the avatar are keyed within
                // the same pass as this profile.
                `SocialAccount$$Parcelable`.write(instance.instagramAccount, out, flags, identityMap)
                out.writeLong(instance.lastActiveEpoch)
                `PhotoMedia$$Parcelable`.write(instance.avatar, out, flags, identityMap)
                out.writeInt(if (instance.likesUser == true) 1 else 0)
                out.writeString(instance.intent?.name)
                out.writeString(instance.religion?.name)
                out.writeString(instance.firstName)
                val mutualInterests = instance.mutualInterests
                if (mutualInterests == null) {
                    out.writeInt(-1)
                } else {
                    out.writeInt(mutualInterests.size)
                    mutualInterests.forEach {
                        // Per-element markers keep null entries distinct from values and match the
                        // marker checks in read's loop.
                        if (it == null) {
                            out.writeInt(-1)
                        } else {
                            out.writeInt(1)
                            out.writeInt((it as Int))
                        }
                    }
                }
                val outMessageActivity = instance.outMessageActivity
                if (outMessageActivity == null) {
                    out.writeInt(-1)
                } else {
                    out.writeInt(1)
                    out.writeInt(outMessageActivity)
                }
                out.writeString(instance.ID)
                out.writeString(instance.photoVerification?.name)
                val interests = instance.interests
                if (interests == null) {
                    out.writeInt(-1)
                } else {
                    out.writeInt(interests.size)
                    interests.forEach {
                        if (it == null) {
                            out.writeInt(-1)
                        } else {
                            out.writeInt(1)
                            out.writeInt((it as Int))
                        }
                    }
                }
                // isGod is the last field, so anything appended after it must also be appended at
                // the end of read.
                out.writeInt(if (instance.isGod == true) 1 else 0)
            }
        }

        @JvmField @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<`ConnectionProfile$$Parcelable`> {
            override fun createFromParcel(`in`: Parcel): `ConnectionProfile$$Parcelable` {
                // Rebuilds the profile with read and a fresh IdentityCollection, then wraps it so
                // getParcel returns it.
                return `ConnectionProfile$$Parcelable`(`ConnectionProfile$$Parcelable`.read(`in`, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`ConnectionProfile$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }
}
