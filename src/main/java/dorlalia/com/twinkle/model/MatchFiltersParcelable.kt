/*
 * Wraps a MatchFilters as an Android Parcelable through Parceler's ParcelWrapper, writing fields
 * in one fixed order and reading them back in exactly that order. An IdentityCollection tracks the
 * instances already handled in the same pass, so a repeated reference is sent as just its index
 * and rebuilt as the same object. maxDistance itself is not written; read restores it through the
 * maxDistanceProxy setter from the step index. maxFuzz and dummyKey are not carried, so they come
 * back at their defaults.
 */
package dorlalia.com.twinkle.model

import android.os.Parcel
import android.os.Parcelable
import dorlalia.com.twinkle.util.Height
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import java.util.ArrayList
import java.util.EnumSet

open class `MatchFilters$$Parcelable`(private val matchFilters: MatchFilters): Parcelable, ParcelWrapper<MatchFilters> {
    override fun describeContents(): Int = 0
    /**
     * Each top-level write starts a fresh IdentityCollection, matching the fresh one
     * createFromParcel passes to read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = write(matchFilters, dest, flags, IdentityCollection())
    override fun getParcel(): MatchFilters = matchFilters

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`MatchFilters$$Parcelable`> = object : Parcelable.Creator<`MatchFilters$$Parcelable`> {

            override fun createFromParcel(source: Parcel): `MatchFilters$$Parcelable` {
                return `MatchFilters$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`MatchFilters$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, parcelContext: IdentityCollection): MatchFilters {
            // The leading int is the identity index that write assigned; a known index means this
            // pass has already built the instance.
            val index = parcel.readInt()
            return if (parcelContext.containsKey(index)) {
                // A known index that is still only reserved cannot be resolved to an instance, so
                // reading stops with an exception.
                if (parcelContext.isReserved(index)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                parcelContext.get(index) as MatchFilters
            } else {
                val filters: MatchFilters
                // The new instance is registered under the reserved id before its fields are read.
                val itemId = parcelContext.reserve()
                filters = MatchFilters()
                parcelContext.put(itemId, filters)
                filters.offspring = parcel.readSerializable() as EnumSet<OffspringStatus>
                filters.alcohol = parcel.readSerializable() as EnumSet<Frequency>
                filters.politics = parcel.readSerializable() as EnumSet<PoliticalAlignment>
                filters.religiousness = parcel.readSerializable() as EnumSet<Religiousness>
                // Assigning the proxy runs its setter, which restores maxDistance from the step
                // array, so proxy 2 gives steps[2]. The written index must still be valid for the
                // current steps.
                filters.maxDistanceProxy = parcel.readInt()
                filters.sexuality = parcel.readSerializable() as EnumSet<Sexuality>
                filters.drugs = parcel.readSerializable() as EnumSet<Frequency>
                filters.eduLevel = parcel.readSerializable() as EnumSet<EducationLevel>
                filters.intent = parcel.readSerializable() as EnumSet<Intent>
                filters.minMutualInterests = parcel.readInt()
                filters.minHeight = parcel.readParcelable<Height>(`MatchFilters$$Parcelable`::class.java.classLoader)
                filters.ethnicities = parcel.readSerializable() as EnumSet<Ethnicity>
                filters.maxAge = parcel.readInt()
                filters.maxHeight = parcel.readParcelable<Height>(`MatchFilters$$Parcelable`::class.java.classLoader)
                filters.fitness = parcel.readSerializable() as EnumSet<FitnessLevel>
                filters.minAge = parcel.readInt()
                filters.smoking = parcel.readSerializable() as EnumSet<Frequency>
                filters.religions = parcel.readSerializable() as EnumSet<Religion>
                filters.includeTranssexuals = parcel.readInt() == 1
                // The list is framed as a length followed by that many strings, with -1 standing
                // for a null list.
                filters.filtersRequiringUserSelfEntry = run {
                    val len = parcel.readInt()

                    when {
                        len < 0 -> null
                        else -> (0 until len).mapTo(ArrayList(len)) {
                            parcel.readString()
                        }
                    }
                } as ArrayList<String>

                filters.extraFuzz = parcel.readInt()
                // Also stores the instance under the index from the stream, so later references to
                // that index return this object.
                parcelContext.put(index, filters)
                filters
            }
        }

        @JvmStatic
        fun write(filters: MatchFilters, parcel: Parcel, flags: Int, parcelContext: IdentityCollection) {
            // -1 means this instance has not yet been written in the current pass.
            val existingIdentities = parcelContext.getKey(filters)

            // A repeat reference writes only its index, and read returns the earlier instance for
            // it.
            if (existingIdentities != -1) {
                parcel.writeInt(existingIdentities)
            } else {
                // Registers the instance and writes its new index, then the fields in the order
                // read expects. Adding or reordering a field here needs the same change in read.
                parcel.writeInt(parcelContext.put(filters))
                parcel.writeSerializable(filters.offspring)
                parcel.writeSerializable(filters.alcohol)
                parcel.writeSerializable(filters.politics)
                parcel.writeSerializable(filters.religiousness)
                parcel.writeInt(filters.maxDistanceProxy)
                parcel.writeSerializable(filters.sexuality)
                parcel.writeSerializable(filters.drugs)
                parcel.writeSerializable(filters.eduLevel)
                parcel.writeSerializable(filters.intent)
                parcel.writeInt(filters.minMutualInterests)
                parcel.writeParcelable(filters.minHeight, flags)
                parcel.writeSerializable(filters.ethnicities)
                parcel.writeInt(filters.maxAge)
                parcel.writeParcelable(filters.maxHeight, flags)
                parcel.writeSerializable(filters.fitness)
                parcel.writeInt(filters.minAge)
                parcel.writeSerializable(filters.smoking)
                parcel.writeSerializable(filters.religions)
                // The boolean is written as 1 or 0, and read treats only 1 as true.
                parcel.writeInt(if (filters.includeTranssexuals) 1 else 0)
                if (filters.filtersRequiringUserSelfEntry == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(filters.filtersRequiringUserSelfEntry.size)
                    for (item in filters.filtersRequiringUserSelfEntry) {
                        parcel.writeString(item)
                    }
                }

                parcel.writeInt(filters.extraFuzz)
            }
        }
    }
}
