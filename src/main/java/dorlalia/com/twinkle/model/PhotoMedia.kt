/*
 * Holds one photo's URI, server ID, pixel size, optional origin point and scale, owning profile ID
 * and position in that profile. It is built empty or from a JSON object, and extends a DBFlow
 * BaseModel.
 */
package dorlalia.com.twinkle.model

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Size
import com.beust.klaxon.JsonObject
import com.raizlabs.android.dbflow.structure.BaseModel

open class PhotoMedia : BaseModel {
    lateinit var uri: String
    var dimensions = Size(0, 0)
    var origin: Point? = null
    var ID: String? = null
    var indexInProfile: Int = 0
    var profileID: String? = null

    /**
     * Bitmap is not read from JSON or parceled, so it is only set in memory.
     */
    var bitmap: Bitmap? = null
    var scale: Float? = null


    /**
     * Leaves uri uninitialized; it must be assigned before equals, hashCode or toString read it.
     */
    constructor() {
        //  from Parceler
    }
    constructor(profileID: String) {
        this.profileID = profileID
    }

    constructor(profileID: String?, json: JsonObject) {
        // A missing uri becomes the empty string, so this constructor always initializes it.
        uri = json.string("uri") ?: ""
        // The id is taken with toString, so a numeric id such as 42 becomes the string "42".
        ID = json["id"]?.toString()

        val w = json.int("w") ?: 0
        val h = json.int("h") ?: 0
        dimensions = Size(w, h)
        // An origin is set only when both x and y are present; otherwise it stays null.
        if (json.int("x") != null && json.int("y") != null) {
            origin = Point(json.int("x")!!, json.int("y")!!)
        }
        this.profileID = profileID
        scale = json.double("scale")?.toFloat()
    }

    /**
     * Two photos are equal when their class, uri and ID match. Dimensions, bitmap, scale and
     * position are ignored, and hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass !== javaClass) return false

        val photo = other as PhotoMedia
        if (uri != photo.uri) return false
        if (ID != photo.ID) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + (ID?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PhotoMedia(uri='$uri', dimensions=$dimensions, origin=$origin, ID=$ID, indexInProfile=$indexInProfile, profileID=$profileID)"
    }

}
