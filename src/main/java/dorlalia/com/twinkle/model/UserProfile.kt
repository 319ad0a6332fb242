/*
 * Represents a user's own profile as a Profile that is also a DBFlow Model, so it can persist
 * itself and its avatar PhotoMedia through FlowManager model adapters. Each pickable property is
 * paired with a boolean flag: the getter returns null until a non-null value has been set, and the
 * setter then raises the flag and writes the value into the base Profile field. Instances come
 * from the no-arg constructor, from a server JSON object, or from the database via load(). load()
 * ends by calling onLoad(), which rebuilds pickableGender from the stored gender. save() also
 * deletes stored photos that no longer belong to the profile, and toJson() produces the outgoing
 * field map.
 */
package dorlalia.com.twinkle.model

import android.location.Location
import androidx.databinding.ObservableField
import com.beust.klaxon.JsonObject
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.SQLite.select
import com.raizlabs.android.dbflow.structure.Model
import dorlalia.com.twinkle.AuthSource
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.LocationManager2
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.toArrayMap

class UserProfile : Profile, Model {
    var genderPicked = false
        set(value) {
            field = value
            notifyPropertyChanged(38)
        }
    var intentPicked = false
        set(value) {
            field = value
            notifyPropertyChanged(48)
        }
    @JvmField
    var photosDumbFuck: List<PhotoMedia>? = null
    /**
     * A non-null value raises genderPicked and updates the base gender through
     * updateGenderWithPickable. Assigning null stores null here but leaves genderPicked and the
     * base gender as they were.
     */
    var pickableGender: Profile.PickableGender? = null
        set(value) {
            field = value
            notifyPropertyChanged(79)
            if (value != null) {
                genderPicked = true
                super.updateGenderWithPickable(value)
            }
        }

    var sexualityPicked = false
        set(value) {
            field = value
            notifyPropertyChanged(99)
        }
    var subtitleSourcePicked = false
        set(value) {
            field = value
            notifyPropertyChanged(106)
        }

    override var lastActiveLocked: Boolean
        get() = false
        set(value) {
            this.lastActiveLockedValue = value
        }

    private var lastActiveLockedValue = false

    /**
     * The getter hides the base intent until intentPicked is true. Assigning null is ignored, so
     * the flag cannot be lowered through this property.
     */
    var pickableIntent: Intent?
        get() = if (intentPicked) intent else null
        set(value) {
            if (value != null) {
                intentPicked = true
                super.intent = value
            }
        }

    var pickableSexuality: Sexuality?
        get() = if (sexualityPicked) sexuality else null
        set(value) {
            if (value != null) {
                sexualityPicked = true
                super.sexuality = value
            }
            // Unlike the other pickable setters, this one raises a change notification even when
            // given null and nothing was stored.
            notifyPropertyChanged(80)
        }

    var pickableSubtitleSource: Profile.SubtitleSource?
        get() = if (subtitleSourcePicked) subtitleSource else null
        set(value) {
            if (value != null) {
                subtitleSourcePicked = true
                super.subtitleSource = value
            }
        }

    /**
     * Holds the date of birth so data binding observes its changes. dateOfBirth only reads and
     * writes this field, and clone() swaps in a new one so copies do not share it.
     */
    var dateOfBirthOF: ObservableField<String> = ObservableField()
    var dateOfBirth: String?
        get() = dateOfBirthOF.get()
        set(value) {
            dateOfBirthOF.set(value)
        }

    var nameIsEditable = false
    var birthdateIsEditable = false
    var avatarFromId: String? = null

    var avatarMediaId = ""
    var extraPhotosUnlocked = 0.toShort()
    constructor() : super() {
        displayContext = DisplayContextSelf

        nameIsEditable = false
        birthdateIsEditable = false
        dateOfBirth = null
        avatarFromId = null
        avatarMediaId = ""
        // Without a last known location, loc gets a fresh Location carrying just a provider name,
        // so it is never null.
        loc = LocationManager2.lastLocation ?: Location("Twinkle-temp")
        extraPhotosUnlocked = 0
    }
    constructor(json: JsonObject) : super(json) {
        displayContext = DisplayContextSelf

        nameIsEditable = json.boolean("name_editable") ?: false
        birthdateIsEditable = json.boolean("dob_editable") ?: false
        dateOfBirth = json.string("dob")
        // The avatar was parsed by the Profile constructor. If it is missing, the id becomes a
        // placeholder string, so later id queries match no stored photo.
        avatarMediaId = avatar?.ID ?: "error-avatar-ID-not-in-profile"
        avatarFromId = (json.obj("avatar"))?.string("from")
        // The JSON integer is narrowed to Short, so values outside the Short range wrap.
        extraPhotosUnlocked = (json.int("extra_photos") ?: 0).toShort()
    }

    /**
     * Loads photos lazily from the database when the in-memory list is empty. It takes this
     * profile's rows other than the avatar, ordered by indexInProfile ascending, and caches them
     * in photos. An empty result runs the query again on the next call.
     */
    fun _getPhotos(): List<PhotoMedia> {
        if (photos.isEmpty()) {
            photos = (select()
                    .from(PhotoMedia::class.java)
                    .where(PhotoMediaTable.profileIdColumn.eq(ID))
                    .and(PhotoMediaTable.idColumn.notEq(avatarMediaId))
                    .orderBy(PhotoMediaTable.indexInProfileColumn, true)
                    .queryList())
        }
        return photos
    }

    /**
     * Removes the profile row and then the avatar row. Other photos are left in their table.
     */
    override fun delete() {
        FlowManager.getModelAdapter<UserProfile>(UserProfile::class.java).delete(this)
        avatar?.let {
            FlowManager.getModelAdapter<PhotoMedia>(PhotoMedia::class.java).delete(it)
        }
    }

    override fun distanceToUserStr(): String {
        // The user's distance to themself is formatted from zero.
        return GlobalUi.formatDistance(0f)
    }

    override fun equals(`object`: Any?): Boolean {
        // Equality is that of Profile plus matching dateOfBirth. hashCode mixes in the same field
        // with the usual 31 multiplier, so equal objects hash alike.
        if (!super.equals(`object`)) return false
        if (`object` !is UserProfile) return false
        return if (dateOfBirth == `object`.dateOfBirth) {
            true
        } else false
    }


    override fun exists(): Boolean {
        return FlowManager.getModelAdapter<UserProfile>(UserProfile::class.java).exists(this)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        return result
    }


    override fun insert(): Long {
        // The avatar is inserted before the profile. The return value is the profile insert's
        // result only.
        avatar?.let {
            FlowManager.getModelAdapter<PhotoMedia>(PhotoMedia::class.java).insert(it)
        }
        return FlowManager.getModelAdapter<UserProfile>(UserProfile::class.java).insert(this)
    }


    override fun load() {
        FlowManager.getModelAdapter<UserProfile>(UserProfile::class.java).load(this)
        // avatarMediaId was just filled in by the profile load, so this step must come after it. A
        // missing avatar row leaves this.avatar null.
        val avatar = (
                select()
                        .from(PhotoMedia::class.java)
                        .where(PhotoMediaTable.idColumn.eq(avatarMediaId)))
                .querySingle()
        avatar?.let {
            FlowManager.getModelAdapter<PhotoMedia>(PhotoMedia::class.java).load(avatar)
        }
        this.avatar = avatar
        // Runs last because pickableGender is derived from the gender the load restored.
        onLoad()
    }

    fun onLoad() {
        // The pickableGender setter also rewrites the base gender and raises change notifications.
        if(genderPicked)
            pickableGender = gender.pickableGender()
    }

    /**
     * Saves the profile and avatar, then prunes photos. Example: avatar "a" with photos "p1" and
     * "p2" while rows a, p1, p2 and p3 are stored: p3 is deleted. Photos with a null ID are not
     * added to the keep list.
     */
    override fun save() {
        FlowManager.getModelAdapter<UserProfile>(UserProfile::class.java).save(this)
        avatar?.let {
            FlowManager.getModelAdapter<PhotoMedia>(PhotoMedia::class.java).save(it)
        }
        val idsToKeep = kotlin.collections.mutableListOf<String>()
        avatar?.ID?.let{ idsToKeep += it }
        photos.mapNotNull { it.ID }.forEach{ idsToKeep += it}
        // remove this profile's stored photos that are neither the avatar nor in the photo list
        val delete =
        SQLite.delete(PhotoMedia::class.java)
                .where(PhotoMediaTable.profileIdColumn.eq(ID))
                .and(PhotoMediaTable.idColumn.notIn(idsToKeep))
                .count()
        if(delete > 0)
            "save: deleted $delete orphaned photos"
    }

    fun setPhotoVerification(raw: String) {
        // valueOf throws IllegalArgumentException for a name that is not a PhotoVerification
        // constant.
        photoVerification = PhotoVerification.valueOf(raw)
    }

    override public fun clone(): Profile {
        // super.clone() copies references. The observable and the interests list are replaced so
        // edits on the copy do not reach the original.
        val clonedProfile = super.clone() as UserProfile
        clonedProfile.dateOfBirthOF = ObservableField(clonedProfile.dateOfBirth)
        clonedProfile.interests = ArrayList(clonedProfile.interests)
        return clonedProfile
    }


    fun toJson(): JsonObject {
        // Enum fields are sent by their toString(); nullable ones map to null when unset.
        val map = toArrayMap(
                "gender" to gender.toString(),
                "subtitle_source" to subtitleSource.toString(),
                "bio" to bio,
                "height" to height,
                "offspring" to offspring?.toString(),
                "intent" to intent.toString(),
                "sexuality" to sexuality.toString(),
                "ethnicity" to ethnicity?.toString(),
                "ethnicity_2" to secondEthnicity?.toString(),
                "religion" to religion?.toString(),
                "religiousness" to religiousness?.toString(),
                "smoking" to smoking?.toString(),
                "alcohol" to alcohol?.toString(),
                "drugs" to drugs?.toString(),
                "edu" to eduLevel?.toString(),
                "occupation" to occupation,
                "edu_site" to educationSite,
                "interests" to interests,
                "fitness" to fitnessLevel?.toString(),
                "politics" to politics?.toString()
        )
        map.put("name", firstName)
        map.put("last_initial", lastNameInitial)

        // The date of birth is sent only when the session's auth source is not Facebook.
        if (SessionManager.authSource !== AuthSource.Facebook) {
            map.put("dob", dateOfBirth)
        }

        return JsonObject(map)
    }

    override fun update() {
        // Updates the profile row and then the avatar row. Photos are not touched here.
        FlowManager.getModelAdapter<UserProfile>(UserProfile::class.java).update(this)
        avatar?.let {
            FlowManager.getModelAdapter<PhotoMedia>(PhotoMedia::class.java).update(it)
        }
    }
}
