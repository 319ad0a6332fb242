/*
 * Flattens an AbuseReport into an Android Parcel and rebuilds it from one, wrapping the report so
 * it can travel as a Parcelable. write and read must handle the same fields in the same order. An
 * IdentityCollection maps each report to an int key, so a report already written in the same pass
 * is sent as its key alone.
 */
package dorlalia.com.twinkle.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `AbuseReport$$Parcelable`(private val abuseReport : AbuseReport) : Parcelable, ParcelWrapper<AbuseReport> {
    override fun getParcel(): AbuseReport = abuseReport
    override fun describeContents(): Int { return 0 }
    /**
     * Each top-level write starts a fresh IdentityCollection, so keys are shared only within one
     * parcelling pass.
     */
    override fun writeToParcel(out: Parcel, flags: Int) { `AbuseReport$$Parcelable`.write(abuseReport, out, flags, IdentityCollection()) }
    companion object {
        @JvmStatic
        fun read(`in`: Parcel, identityMap: IdentityCollection): AbuseReport {
            val id = `in`.readInt()
            // A known key means this report was already read in this pass and the stored instance
            // is returned. A key that is only reserved means the report is still being built, so
            // reading stops with an error.
            if (identityMap.containsKey(id)) {
                if (identityMap.isReserved(id)) throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return identityMap.get(id) as AbuseReport
            }
            val reserved = identityMap.reserve()
            val type = `in`.readString()?.let { AbuseType.valueOf(it) }
            // name and profileID must be non-null in the parcel; a null string at either position
            // throws when the report is read back.
            val name = `in`. readString()!!
            val profileID = `in`. readString()!!
            val context = `in`. readInt()
            val contextId = `in`. readString()
            val content = `in`. readString()
            val _abuseReport = AbuseReport(type, name, profileID, context, contextId, content)
            identityMap.put(reserved, _abuseReport)
            // allowShout is not a constructor argument, so it is set after the instance exists. It
            // is read last because write puts it last.
            _abuseReport.allowShout = `in`. readInt() == 1
            identityMap.put(id, _abuseReport)
            return _abuseReport
        }

        @JvmStatic
        fun write(instance: AbuseReport, out: Parcel, flags: Int, identityMap: IdentityCollection) {
            val id = identityMap.getKey(instance)
            if (id != -1) {
                out.writeInt(id)
            } else {
                // getKey gave -1 because the report is not yet in the map; put assigns the new
                // key, which is written first so read can look it up.
                out.writeInt(identityMap.put(instance))
                out.writeString(instance.type?.name)
                out.writeString(instance.name)
                out.writeString(instance.profileID)
                out.writeInt(instance.context)
                out.writeString(instance.contextId)
                out.writeString(instance.content)
                out.writeInt(if (instance.allowShout == true) 1 else 0)
            }
        }
        @JvmField @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<`AbuseReport$$Parcelable`> {
            override fun createFromParcel(`in`: Parcel): `AbuseReport$$Parcelable` {
                return `AbuseReport$$Parcelable`(`AbuseReport$$Parcelable`.read(`in`, IdentityCollection()))
            }
            override fun newArray(size: Int): Array<`AbuseReport$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }

}
