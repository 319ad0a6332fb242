/*
 * Gathers optional profile fields from a social-profile JSONObject, a Google sign-in account or a
 * Klaxon JsonObject, then copies the non-null ones into a UserProfile. Each secondary constructor
 * starts from the all-null state and fills in only what its source provides. The class is
 * annotated for Parceler bean serialization. applyToProfile leaves a UserProfile field untouched
 * when its source value is null or cannot be parsed.
 */
package dorlalia.com.twinkle.model

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.jsonArrayIterator
import org.json.JSONObject
import org.parceler.Parcel
import org.parceler.ParcelConstructor

@Parcel(Parcel.Serialization.BEAN)
class ProfileAdjunct @ParcelConstructor constructor(
        var firstName: String?,
        var lastName: String?,
        var dateOfBirth: String?,
        var gender: Profile.Gender?,
        var occupations: List<String>?,
        var eduSites: List<String>?) {

    constructor() : this(null, null, null, null, null, null)

    constructor(fbJSON: JSONObject) : this() {
        // A birthday without its year, or none, leaves the date of birth unset.
        dateOfBirth = fbJSON.optString("birthday").split('/').takeIf { it.size == 3 }?.let {
            // Reorders month/day/year into year-month-day: "03/25/1990" becomes "1990-03-25",
            // which is the order applyToProfile parses.
            listOf(it.get(2), it.get(0), it.get(1)).joinToString("-")
        }
        gender = Profile.Gender.parse(fbJSON.optString("gender", null))
        firstName = fbJSON.optString("first_name")
        lastName = fbJSON.optString("last_name")

        // positions without a start date or without an end date; none found leaves occupations null
        occupations = fbJSON.optJSONArray("work")?.jsonArrayIterator<JSONObject>()?.asSequence()
                ?.filter { it.optString("start_date") == "" || it.optString("end_date", null) == null }
                ?.filter { it.optJSONObject("position") != null }?.map { it.getJSONObject("position").getString("name") }?.toList()
                ?.takeIf { it.isNotEmpty() }

        // Every education entry must hold a school object with a name, or getJSONObject/getString
        // throws JSONException and the whole constructor fails.
        eduSites = fbJSON.optJSONArray("education")?.jsonArrayIterator<JSONObject>()?.asSequence()?.map {
            it.getJSONObject("school").getString("name")
        }?.toList()
    }

    /**
     * Only the names are taken; every other field stays null.
     */
    constructor(gsia: GoogleSignInAccount) : this() {
        firstName = gsia.givenName
        lastName = gsia.familyName
    }

    constructor(json: JsonObject) : this() {
        firstName = json.string("")
        lastName = json.string("")
        // Reads back the "gen" value that toJson writes from the gender's toString.
        gender = EnumUtils.parseEnum(Profile.Gender::class.java, json.string("gen"))
        dateOfBirth = json.string("")
        occupations = json.array<String>("")
        eduSites = json.array<String>("")
    }

    fun applyToProfile(uprof: UserProfile) {
        val firstName = this.firstName
        if (firstName != null) {
            uprof.firstName = firstName
        }
        try {
            val lastName = this.lastName
            if (lastName != null) {
                // Takes the first letter of at most two space-separated parts: "van der Berg"
                // gives "vd". A double space yields an empty part, and first() then throws.
                uprof.lastNameInitial = lastName.split(' ').map { it.first() }.take(2).joinToString("")
            }
        } catch (e: Exception) {
            // a malformed last name leaves the initial unset
        }
        try {
            val dateOfBirth = this.dateOfBirth
            if (dateOfBirth != null) {
                // Stored before parsing, so the date is kept even when the age cannot be computed.
                uprof.dateOfBirth = dateOfBirth
                // "1990-03-25" calls calculateAge(1990, 3, 25). A non-numeric part throws
                // NumberFormatException, and fewer than three parts makes the index lookup throw.
                dateOfBirth.split('-').map { it.toInt() }.let {
                    val displayAge = Global.calculateAge(it[0], it[1], it[2])
                    uprof.displayAge = displayAge
                }
            }
        } catch (e: Exception) {
            // a malformed date leaves the display age unset
        }
        val gender = this.gender
        if (gender != null) {
            uprof.pickableGender = gender.pickableGender()
        }

    }


    fun toJson() = JsonObject(
        mapOf(
            "" to this.firstName,
            "" to this.lastName,
            "gen" to this.gender?.toString(),
            "" to this.dateOfBirth,
            "" to this.occupations?.let { JsonArray(it) },
            "" to this.eduSites?.let { JsonArray(it) }
    ))
}
