/*
 * Flattens a ProspectProfile into an Android Parcel and rebuilds it field by field, in one fixed
 * order that write and read must share exactly. Enums travel as their constant names and are
 * restored with valueOf. Nullable Ints and lists carry a leading marker or size. Nested photos and
 * the social account go through their own wrappers. An IdentityCollection is passed through every
 * call, so an object already written appears again as just its integer key and comes back as the
 * same instance. The wrapper's writeToParcel and CREATOR each start a fresh collection per parcel.
 */
package dorlalia.com.twinkle.model

import android.os.Parcel
import android.os.Parcelable
import dorlalia.com.twinkle.util.ShortParcelConverter
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parceler-style wrapper that writes and reads a ProspectProfile field by field.
 */
class `ProspectProfile$$Parcelable`(private val parcel: ProspectProfile) : Parcelable, ParcelWrapper<ProspectProfile> {
    override fun getParcel() = parcel

    companion object {
        /**
         * Writes either a back-reference or the whole profile. getKey returns -1 for a profile not
         * yet in the registry; put then assigns it a key, which is written first so read can
         * register the instance before reading its fields.
         */
        fun write(profile: ProspectProfile, parcel: Parcel, flags: Int, registry: IdentityCollection) {
            val obj: Int = registry.getKey(profile)
            if(obj != -1) parcel.writeInt(obj)
            else {
                parcel.writeInt(registry.put(profile))
                // Each enum is written as its name, or as a null string when unset, so renaming a
                // constant makes older parcels fail in valueOf on read.
                parcel.writeString(profile.offspring?.name)
                parcel.writeParcelable(profile.loc, flags)
                parcel.writeString(profile.politics?.name)
                parcel.writeString(profile.subtitleSource?.name)
                parcel.writeString(profile.occupation)
                parcel.writeString(profile.gender?.name)
                parcel.writeString(profile.sexuality?.name)
                parcel.writeString(profile.ethnicity?.name)
                parcel.writeString(profile.lastNameInitial)
                parcel.writeString(profile.educationSite)
                parcel.writeString(profile.bio)
                parcel.writeString(profile.locLabel)
                // Booleans go out as 1 or 0, and read treats only 1 as true.
                parcel.writeInt((if(profile.lastActiveLocked) 1 else 0))
                parcel.writeString(profile.secondEthnicity?.name)
                val photos = profile.photos
                // -1 marks a null list; otherwise the size comes first, followed by that many
                // photos, each written or back-referenced through the photo wrapper with this same
                // registry.
                if(photos == null) parcel.writeInt(-1)
                else {
                    parcel.writeInt(photos.size)
                    for(photoMedia in photos) `PhotoMedia$$Parcelable`.write(photoMedia, parcel, flags, registry)
                }

                val inMessageActivity = profile.inMessageActivity
                // Nullable Int: a lone -1 means null; otherwise a marker 1 is followed by the
                // value, so 5 writes 1, 5 and null writes -1.
                if (inMessageActivity == null) parcel.writeInt(-1)
                else {
                    parcel.writeInt(1)
                    parcel.writeInt(inMessageActivity)
                }

                parcel.writeString(profile.smoking?.name)
                parcel.writeString(profile.shout)
                val height = profile.height
                if (height == null) parcel.writeInt(-1)
                else {
                    parcel.writeInt(1)
                    parcel.writeInt(height)
                }

                parcel.writeString(profile.fitnessLevel?.name)
                // read uses the same converter at the same position, so both sides agree on how
                // displayAge is laid out.
                ShortParcelConverter().writeShort(profile.displayAge, parcel)
                parcel.writeString(profile.alcohol?.name)
                parcel.writeParcelable(profile.physicalLoc, flags)
                parcel.writeString(profile.religiousness?.name)
                parcel.writeString(profile.drugs?.name)
                parcel.writeString(profile.eduLevel?.name)
                // instagramAccount and avatar share the registry, so if the avatar is the same
                // instance as one already in photos, only its key is written here.
                `SocialAccount$$Parcelable`.write(profile.instagramAccount, parcel, flags, registry)
                parcel.writeLong(profile.lastActiveEpoch)
                `PhotoMedia$$Parcelable`.write(profile.avatar, parcel, flags, registry)
                parcel.writeInt(if (profile.likesUser) 1 else 0)

                parcel.writeString(profile.intent?.name)
                parcel.writeString(profile.religion?.name)
                parcel.writeString(profile.firstName)
                val mutualInterests = profile.mutualInterests
                if (mutualInterests == null) parcel.writeInt(-1)
                else{
                    parcel.writeInt(mutualInterests.size)
                    // Each element gets its own marker, so the list [3, null] writes 2, 1, 3, -1.
                    for (int in mutualInterests) {
                        if (int == null) parcel.writeInt(-1)
                        else {
                            parcel.writeInt(1)                  // To accommodate null Ints.
                            parcel.writeInt(int)
                        }
                    }
                }

                val outMessageActivity = profile.outMessageActivity
                if(outMessageActivity == null) parcel.writeInt(-1)
                else{
                    parcel.writeInt(1)                      // To accommodate null Int.
                    parcel.writeInt(outMessageActivity)
                }

                parcel.writeString(profile.ID)
                parcel.writeString(profile.photoVerification?.name)
                val interests = profile.interests
                if(interests == null) parcel.writeInt(-1)
                else{
                    parcel.writeInt(interests.size)
                    for(int in interests){
                        if(int == null) parcel.writeInt(-1)
                        else {
                            parcel.writeInt(1)                  // To accommodate null Ints.
                            parcel.writeInt(int)
                        }
                    }
                }
                parcel.writeInt(if (profile.isGod) 1 else 0)
            }
        }

        /**
         * Reads the leading key. A key already registered returns the existing instance, unless
         * that key is only reserved: this means the profile refers back to itself while still
         * being built, and reading stops with an exception.
         */
        fun read(parcel: Parcel, registry: IdentityCollection): ProspectProfile {
            val visitationId = parcel.readInt()
            if (registry.containsKey(visitationId)) {
                if (registry.isReserved(visitationId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return registry.get(visitationId) as ProspectProfile
            } else {
                // The new empty profile is registered under a freshly reserved key before any
                // field is read.
                val visitationId2 = registry.reserve()
                val profile = ProspectProfile()
                registry.put(visitationId2, profile)

                // Fields are read in exactly the order write produced them. A null string leaves
                // nullable enums unset, while the !! fields below (subtitleSource, gender,
                // sexuality, bio, intent, firstName, ID, photoVerification) throw when the parcel
                // holds null there.
                profile.offspring = parcel.readString()?.let { OffspringStatus.valueOf(it) }
                // The class loader comes from this wrapper's class. The !! makes a parcel with a
                // null location fail here.
                profile.loc = parcel.readParcelable<android.location.Location>(`ProspectProfile$$Parcelable`::class.java.classLoader)!!
                profile.politics = parcel.readString()?.let { PoliticalAlignment.valueOf(it)}
                profile.subtitleSource = (parcel.readString()?.let { Profile.SubtitleSource.valueOf(it) })!!
                profile.occupation = parcel.readString()
                profile.gender = (parcel.readString()?.let { Profile.Gender.valueOf(it) })!!
                profile.sexuality = (parcel.readString()?.let { Sexuality.valueOf(it) })!!
                profile.ethnicity = parcel.readString()?.let { Ethnicity.valueOf(it) }
                profile.lastNameInitial = parcel.readString()
                profile.educationSite = parcel.readString()
                profile.bio = parcel.readString()!!
                profile.locLabel = parcel.readString()
                profile.lastActiveLocked = parcel.readInt() == 1
                profile.secondEthnicity = parcel.readString()?.let { Ethnicity.valueOf(it) }

                val photoMediaSize = parcel.readInt()
                // A negative size gives an empty list rather than null, so a profile written with
                // null photos comes back with an empty list.
                profile.photos= if (photoMediaSize < 0) ArrayList() else {
                    val temp = ArrayList<PhotoMedia>(photoMediaSize)
                    for (i in 0 until photoMediaSize) {
                        temp.add(`PhotoMedia$$Parcelable`.read(parcel, registry)!!)
                    }
                    temp
                }

                // A negative marker means null; otherwise the value follows.
                profile.inMessageActivity= if (parcel.readInt() < 0) null else parcel.readInt()
                profile.smoking = parcel.readString()?.let { Frequency.valueOf(it)}
                profile.shout = parcel.readString()
                // The condition's readInt consumes the marker first, and the value is read only on
                // the else branch, matching the one or two ints that write emitted.
                profile.height = if (parcel.readInt() < 0) null else parcel.readInt()
                profile.fitnessLevel = parcel.readString()?.let { FitnessLevel.valueOf(it) }
                profile.displayAge = ShortParcelConverter().fromParcel(parcel)
                profile.alcohol = parcel.readString()?.let { Frequency.valueOf(it) }
                profile.physicalLoc = parcel.readParcelable(`ProspectProfile$$Parcelable`::class.java.classLoader)
                profile.religiousness = parcel.readString()?.let { Religiousness.valueOf(it) }
                profile.drugs = parcel.readString()?.let { Frequency.valueOf(it) }
                profile.eduLevel = parcel.readString()?.let { EducationLevel.valueOf(it) }
                profile.instagramAccount = `SocialAccount$$Parcelable`.read(parcel, registry)
                profile.lastActiveEpoch = parcel.readLong()
                profile.avatar = `PhotoMedia$$Parcelable`.read(parcel, registry)
                profile.likesUser = parcel.readInt() == 1

                profile.intent = (parcel.readString()?.let { Intent.valueOf(it) })!!
                profile.religion = parcel.readString()?.let { Religion.valueOf(it) }
                profile.firstName = parcel.readString()!!
                val size7 = parcel.readInt()
                // Elements use the same per-element marker, so nulls inside the list survive; a
                // negative size again yields an empty list.
                profile.mutualInterests = if(size7 < 0) ArrayList() else{
                    val temp = ArrayList<Int?>(size7)
                    for(i in 0 until size7){
                        temp.add(if(parcel.readInt() < 0) null else parcel.readInt())
                    }
                    temp as List<Int>
                }
                profile.outMessageActivity = if (parcel.readInt() < 0) null else parcel.readInt()
                profile.ID = parcel.readString()!!
                profile.photoVerification = (parcel.readString()?.let { PhotoVerification.valueOf(it) })!!
                val sixesize = parcel.readInt()
                profile.interests = if(sixesize < 0) ArrayList() else{
                    val tempSix = ArrayList<Int?>(sixesize)
                    for(i in 0 until sixesize){
                        tempSix.add(if(parcel.readInt() < 0) null else parcel.readInt())
                    }
                    tempSix as ArrayList<Int>
                }
                // Only 1 counts as true, mirroring the 1/0 written for isGod.
                profile.isGod = if(parcel.readInt() == 1)true else false
                // The finished profile is also stored under the key read from the parcel, so later
                // back-references to that key return this instance.
                registry.put(visitationId, profile)
                return profile
            }
        }

        /**
         * Android calls this when unparceling. Each call starts a new IdentityCollection, so
         * back-references resolve only within one parcel, and a null source throws at the !!.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<`ProspectProfile$$Parcelable`> {
                override fun createFromParcel(source: Parcel?): `ProspectProfile$$Parcelable` {
                    return `ProspectProfile$$Parcelable`(read(source!!, IdentityCollection()))
                }
                override fun newArray(size: Int): Array<`ProspectProfile$$Parcelable`?> = arrayOfNulls(size)
        }
    }

    /**
     * 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each top-level write starts an empty registry, matching CREATOR's read.
        write(parcel, dest!!, flags, IdentityCollection())
    }
}
