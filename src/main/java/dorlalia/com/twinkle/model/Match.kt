/*
 * Models a match as a DBFlow row in the twinkle_matches table, filled either from an id alone or
 * from a server JSON object. After creation, the media-sharing approval changes through
 * system-message ids, API results or a raw enum name. The first two paths also stamp
 * mediaApprovalEpoch with the current time in seconds. Equality and hashing cover the displayed
 * fields and ignore the timestamps.
 */
package dorlalia.com.twinkle.model

import androidx.databinding.ObservableBoolean
import com.beust.klaxon.JsonObject
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.ColumnIgnore
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import dorlalia.com.twinkle.Contact
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiResult

@Table(name = "twinkle_matches", database = TwinkleDatabase::class)
class Match : BaseModel, Contact {

    constructor()

    /**
     * Sets only the primary key; every other field keeps its declared default.
     */
    constructor(ID: String) {
        this.ID = ID
    }

    /**
     * Each !! read (id, name, new, fav, mtime, ctime, and the parsed state) throws
     * NullPointerException when its value is missing or null, so a partial object aborts
     * construction.
     */
    constructor(json: JsonObject) {

        ID = (json.string("id"))!!
        firstName = (json.string("name"))!!
        // Keeps at most two characters, e.g. "Smith" becomes "Sm"; a missing key leaves null.
        lastNameInitial = json.string("last_initial")?.take(2)
        unread = json.boolean("new")!!

        val avatar = json.obj("avatar")
        photo = if (avatar != null) {
            PhotoMedia(null, avatar)
        } else {
            null
        }

        starred = ObservableBoolean(json.boolean("fav")!!)
        message = json.string("last_msg")
        msgDirection = MessageDirectionParser.parse(json.string("last_msg_dir"))
        modifiedEpoch = (json.long("mtime")!!)
        matchState = EnumUtils.parseEnum(MatchState::class.java, json.string("state"))!!
        inceptionEpoch = (json.long("ctime")!!)
        // Both optional approval fields are assigned only when present, otherwise
        // mediaApprovalEpoch stays -1 and mediaApproval stays NotRequested.
        json.long("media_approval_ts")?.let { mediaApprovalEpoch = it }
        // Local parse time in whole seconds, e.g. 12345 ms gives 12; it is not read from the JSON.
        refreshEpoch = System.currentTimeMillis().div(1000L)
        EnumUtils.parseEnum(MediaMessagingApprovalStatus::class.java,
                json.string("media_approval"))?.let { mediaApproval = it }
        // True only when the signed-in registration id equals the requester reported in the JSON.
        requestedByMe = SessionManager.getRegistrationId() == json.string("media_requestor")
    }
    @PrimaryKey
    lateinit var ID: String
    val id: String get() = ID
    @Column
    override var firstName: String = ""
    @Column
    override var lastNameInitial: String? = null

    var starred = ObservableBoolean(false)

    @Column
    var msgDirection = MessageDirection.Nowhere
    @Column
    var inceptionEpoch: Long = -1
    @Column
    var modifiedEpoch: Long = 1
    @Column
    var matchState: MatchState = MatchState.Unmatched
    @Column
    var mediaApproval: MediaMessagingApprovalStatus = MediaMessagingApprovalStatus.NotRequested
        set(value) {
            field = value
        }
    @Column
    var mediaApprovalEpoch: Long = -1
    @Column
    var visible = true
    @Column
    var unread = false
    @Column
    var flagged = false
    /**
     * Not annotated as a column; the JSON constructor derives it from media_requestor.
     */
    var requestedByMe = false

    @Column
    var photo: PhotoMedia? = null

    /**
     * Maps the three known system-message ids to an approval state; any other id leaves
     * mediaApproval unchanged but still overwrites mediaApprovalEpoch with the current time in
     * seconds.
     */
    fun updateFromSysMessage(sysMessageId: String) {
        when (sysMessageId) {
            "media_request_denied_sysmsg" -> {
                mediaApproval = MediaMessagingApprovalStatus.Denied
            }
            "media_request_sysmsg" -> {
                mediaApproval = MediaMessagingApprovalStatus.Pending
            }
            "media_request_approved_sysmsg" -> {
                mediaApproval = MediaMessagingApprovalStatus.Approved
            }
        }
        mediaApprovalEpoch = System.currentTimeMillis().div(1000L)
    }

    /**
     * Any method other than the three media calls throws before state is touched, so both approval
     * fields stay as they were.
     */
    fun updateMediaApprovalStatus(result: ApiResult) {
        val status = when(result.method) {
            APIMethod.APPROVE_CONVERSATION_MEDIA -> MediaMessagingApprovalStatus.Approved
            APIMethod.DENY_CONVERSATION_MEDIA -> MediaMessagingApprovalStatus.Denied
            APIMethod.REQUEST_CONVERSATION_MEDIA -> MediaMessagingApprovalStatus.Pending
            else -> throw IllegalStateException("wrong API method for Match.updateMediaApprovalStatus")
        }
        mediaApproval = status
        mediaApprovalEpoch = System.currentTimeMillis().div(1000L)
    }

    @ColumnIgnore
    var message: String? = null

    fun isValid(): Boolean {
        return true
    }


    /**
     * Widens the Int hash of ID, so equal IDs always give equal values while distinct IDs can
     * collide.
     */
    val idHash: Long
        get() = ID.hashCode().toLong()

    /**
     * valueOf needs the exact, case-sensitive constant name and throws IllegalArgumentException
     * for anything else.
     */
    fun parseMediaApproval(raw: String) {
        mediaApproval = MediaMessagingApprovalStatus.valueOf(raw)
    }


    /**
     * Seconds since the epoch; stays 0 unless set, as the JSON constructor does.
     */
    var refreshEpoch: Long = 0

    /**
     * Compares ID plus the displayed fields; the epochs, visible, flagged and requestedByMe are
     * ignored, so two matches differing only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Match

        if (ID != other.ID) return false
        if (unread != other.unread) return false
        if (firstName != other.firstName) return false
        if (lastNameInitial != other.lastNameInitial) return false
        if (photo != other.photo) return false
        // Compares the wrapped values, since separate ObservableBoolean instances would not be
        // equal as objects.
        if (starred.get() != other.starred.get()) return false
        if (message != other.message) return false
        if (msgDirection != other.msgDirection) return false
        if (matchState != other.matchState) return false
        if (mediaApproval != other.mediaApproval) return false

        return true
    }

    /**
     * Folds in exactly the fields equals compares, multiplying by 31 at each step, so equal
     * matches get equal hashes.
     */
    override fun hashCode(): Int {
        var result = ID.hashCode()
        result = result * 31 + unread.hashCode()
        result = result * 31 + firstName.hashCode()
        result = result * 31 + (lastNameInitial?.hashCode() ?: 0)
        result = result * 31 + (photo?.hashCode() ?: 0)
        // This hashes the value of the ObservableBoolean, matching how equals compares it.
        result = result * 31 + starred.get().hashCode()
        result = result * 31 + (message?.hashCode() ?: 0)
        result = result * 31 + msgDirection.hashCode()
        result = result * 31 + matchState.hashCode()
        result = result * 31 + mediaApproval.hashCode()
        return result
    }

    override fun toString(): String {
        return "Match(ID='$ID', unread=$unread, firstName='$firstName', lastNameInitial=$lastNameInitial, " +
                "photo=$photo, starred=$starred, message=$message, msgDirection=$msgDirection, inceptionEpoch=$inceptionEpoch, " +
                "modifiedEpoch=$modifiedEpoch, refreshEpoch=$refreshEpoch, matchState=$matchState, mediaApproval=$mediaApproval, visible=$visible)"
    }


}
