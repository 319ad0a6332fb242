/*
 * Represents one chat message tied to a connection, stored as a DBFlow row and filled either field
 * by field or from a server JSON object. The JSON constructor reads text, timestamp, direction and
 * media URI. For system messages it treats the text as the name of a string resource and swaps in
 * the localized string when one is found. Equality and hash use connection, text, timestamp,
 * direction and media URI, leaving read, replyTo, sequence and sender out.
 */
package dorlalia.com.twinkle.model

import com.beust.klaxon.JsonObject
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import dorlalia.com.twinkle.TwinkleApplication

@Table(database = AppDatabase::class, allFields = true)
class Message() : BaseModel() {

    lateinit var connectionID: String
    var read: Boolean = false
    var replyTo: String? = null

    @Column
    var sequence: Int = -1

    var text = ""

    var timestamp:Long = -1

    var direction: MessageDirection = MessageDirection.Nowhere
    @Suppress("unused")
    var sender = "user"

    @Column
    var mediaUri: String? = null

    /**
     * A missing media URI counts as not blocked; any URI containing the blocked_media marker
     * counts as blocked.
     */
    fun isBlockedMedia() =  (mediaUri ?: "").contains("blocked_media")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Message

        if (connectionID != other.connectionID) return false
        if (text != other.text) return false
        if (timestamp != other.timestamp) return false
        if (direction != other.direction) return false
        if (mediaUri != other.mediaUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = connectionID.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + (mediaUri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Message(dir=$direction text=$text media=$mediaUri)"
    }

    constructor(connectionID: String, json: JsonObject): this() {
        this.connectionID = connectionID

        val rawText = json.string("msg") ?: ""
        this.text = rawText
        // ts and dir must both be present: a missing key throws a NullPointerException through !!,
        // aborting construction.
        this.timestamp = json.long("ts") !!
        val dirStr = json.string("dir") !!
        this.direction = MessageDirectionParser.parse(dirStr)

        if (direction == MessageDirection.System) {
            val app = TwinkleApplication.instance
            // Looking up message with the same name as what's in text
            val id = app.resources.getIdentifier(text, "string", app.packageName)
                if (id > 0) {
                    try {
                        // Any failure while loading the resource keeps the raw text.
                        text = app.getString(id)
                    } catch (ignore: Exception) {
                    }

                }
        }

        // img_uri is null when the key is absent.
        this.mediaUri = json.string("img_uri")
    }
}
