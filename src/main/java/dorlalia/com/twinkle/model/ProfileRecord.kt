/*
 * Caches details for one match as a DBFlow row keyed by the Match it refers to, and exposes the
 * name fields through the Contact interface. The connection-ID constructor loads the stored row if
 * there is one, and otherwise loads just the Match. The JSON constructor fills fields from a
 * server response, and copyFrom merges one record into another.
 */
package dorlalia.com.twinkle.model

import androidx.databinding.ObservableBoolean
import com.beust.klaxon.JsonObject
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import dorlalia.com.twinkle.Contact
import dorlalia.com.twinkle.SessionManager

@Table(database = AppDatabase::class, allFields = true)
class ProfileRecord(): BaseModel(), Contact {

    @PrimaryKey
    var profile: Match? = null

    var profileID: String? = null
    var gender: Profile.Gender? = null

    var generated: Long = 0

    @Column
    var shoutBy: Boolean = false

    @Column
    var bot: Boolean = false

    var doghouse = ObservableBoolean(false)

    override val firstName: String get() {
        return profile?.firstName?: ""
    }

    override val lastNameInitial: String? get() {
        return profile?.lastNameInitial
    }

    constructor(connectionID: String) : this() {
        this.profile = Match(connectionID)
        // exists() and load() work from the primary key, which is why profile is set before they
        // run; if the loaded row leaves profile null, it is rebuilt from the same connection ID.
        if (exists()) {
            load()
            if(profile==null) {
                this.profile = Match(connectionID)
            }
        } else if (profile!!.exists()) {
            profile!!.load()
        }
    }

    /**
     * Null profileID or gender in other keeps the current values, while generated, doghouse and
     * bot are always overwritten; profile and shoutBy are left untouched.
     */
    fun copyFrom(other: ProfileRecord) {
        this.profileID = other.profileID ?: this.profileID
        this.gender = other.gender ?: this.gender
        this.generated = other.generated
        this.doghouse.set(other.doghouse.get())
        this.bot = other.bot
    }

    constructor(json: JsonObject) : this() {
        profileID = json.string("profile_id")
         gender = EnumUtils.parseEnum(Profile.Gender::class.java, json.string("gender"))

        // generated is required; a missing key throws through !!.
        generated = json.long("generated")!!
        doghouse = ObservableBoolean(json.boolean("doghouse") ?: false)
        // True only when shoutBy equals the registration ID from SessionManager; a missing key
        // gives null, which never equals a non-null ID.
        shoutBy = json.string("shoutBy")==SessionManager.getRegistrationId()

        // Only an explicit true sets bot; false or a missing key gives false.
        bot = json.boolean("bot")== true
    }
}
