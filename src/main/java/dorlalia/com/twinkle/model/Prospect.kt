/*
 * Represents one profile in the prospects list, stored as a DBFlow row keyed by profile ID and
 * built empty, from an ID alone, or from server JSON. The new flag lives in an ObservableBoolean
 * so bound views follow isNew, which reads and writes through it.
 */
package dorlalia.com.twinkle.model

import androidx.databinding.ObservableBoolean
import com.beust.klaxon.JsonObject
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = TwinkleDatabase::class, allFields = true)
open class Prospect : BaseModel {
    @PrimaryKey
    lateinit var profileID: String
    /**
     * One ObservableBoolean serves for the object's whole lifetime, so bindings keep watching the
     * same instance while isNew changes only its value.
     */
    @androidx.databinding.Bindable
    val newStatus = ObservableBoolean(false)
    var isNew
        get() = newStatus.get()
        set(n) { newStatus.set(n) }
    var name: String = ""
    var photo: PhotoMedia? = null
    var shout: String? = null
    var seen: Boolean = false
    var likedEpoch: Long = 0

    constructor(profileID: String) : this() {
        this.profileID = profileID
    }

    constructor() : super()

    /**
     * id, name, new and liked_ts are required and throw through !! when absent. A missing avatar
     * or shout leaves photo or shout null.
     */
    constructor(json: JsonObject) : super() {
        this.profileID = json.string("id")!!
        this.name = json.string("name")!!
        this.isNew = json.boolean("new")!!
        this.photo = json.obj("avatar")?.let{ PhotoMedia(this.profileID, it) }
        this.shout = json.string("shout")
        this.likedEpoch = json.long("liked_ts")!!
    }

    /**
     * Equality and the hash cover the same fields and leave out seen, so prospects that differ
     * only in seen compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as Prospect
        if (profileID != other.profileID) return false
        if (isNew != other.isNew) return false
        if (name != other.name) return false
        if (photo != other.photo) return false
        if (shout != other.shout) return false
        if (likedEpoch != other.likedEpoch) return false
        return true
    }

    override fun hashCode(): Int {
        var result = profileID.hashCode()
        result = 37 * result + isNew.hashCode()
        result = 37 * result + name.hashCode()
        result = 37 * result + (photo?.hashCode() ?: 0)
        result = 37 * result + (shout?.hashCode() ?: 0)
        result = 37 * result + likedEpoch.hashCode()
        return result
    }

    override fun toString(): String {
        return "Prospect(profileID='$profileID', neww=$newStatus, name='$name', photo=$photo, shout=$shout, likedEpoch=$likedEpoch)"
    }


}
