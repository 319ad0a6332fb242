/*
 * Holds one person's profile as an observable model. The JSON constructor fills every field from a
 * server object, and the Bindable setters notify data-binding observers when those fields change.
 * Getters and helpers turn the stored enums and locations into display text: subtitle, matching
 * genders, distance, last-active and sexuality strings, each read from the Android resources
 * passed in. Gender edits go through updateGenderWithPickable and updateTransgender; each changes
 * one half of the gender (male/female side or trans flag) and keeps the other. equals and hashCode
 * compare the same subset of fields, so ID must be assigned before either is called.
 */
package dorlalia.com.twinkle.model

import android.content.Context
import android.content.res.Resources
import android.location.Location
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.beust.klaxon.JsonObject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dorlalia.com.twinkle.BR
import dorlalia.com.twinkle.Contact
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.LocationManager2
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication

/**
 * Abstract, so only subclasses are instantiated. firstName and lastNameInitial override Contact
 * members and are final, so subclasses cannot redefine them.
 */
abstract class Profile() : BaseObservable(), Cloneable, Contact {

    /**
     * lateinit: reading it before assignment throws. That includes equals and hashCode, which both
     * read it first. The JSON constructor assigns it before anything else.
     */
    lateinit var ID: String

    /**
     * Whether he or she likes the user
     */
    var likesUser: Boolean = false
    var shout: String? = null
    final override var firstName: String = ""
    final override var lastNameInitial: String? = null
    /**
     * Starts at -1 for profiles built without JSON, while the JSON constructor writes 0 when age
     * is absent, so the two paths leave different "unknown" values.
     */
    @get:Bindable
    var displayAge: Short = -1
        set(value) {
            field = value
            notifyPropertyChanged(BR.displayAge)
        }
    var gender: Gender =
        Gender.Female
    var subtitleSource: SubtitleSource =
        SubtitleSource.Occupation
    @get:Bindable
    var occupation: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.occupation)
        }
    @get:Bindable
    var educationSite: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.educationSite)
        }
    var bio: String = ""
    @get:Bindable
    var height: Int? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.height)
        }
    @get:Bindable
    var offspring: OffspringStatus? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.offspring)
        }

    var intent: Intent =
        Intent.Friends
    var sexuality: Sexuality = Sexuality.Bisexual

    @get:Bindable
    var ethnicity: Ethnicity? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.ethnicity)
        }
    var secondEthnicity: Ethnicity? =
        null
    @get:Bindable
    var religion: Religion? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.religion)
        }
    var religiousness: Religiousness? =
        null
    @get:Bindable
    var smoking: Frequency? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.smoking)
        }
    @get:Bindable
    var alcohol: Frequency? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.alcohol)
        }
    @get:Bindable
    var drugs: Frequency? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.drugs)
        }
    @get:Bindable
    var eduLevel: EducationLevel? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.eduLevel)
        }
    /**
     * Starts as a Location with provider name Twinkle-temp and zero coordinates. The JSON
     * constructor replaces it with a Twinkle-Service location built from lat and lon.
     */
    var loc: Location = Location("Twinkle-temp")
    /**
     * The user's physical location, if given. Used instead of loc when set.
     */
    var physicalLoc: Location? = null
    /**
     * The user's last active epoch (seconds since 1970)
     */
    var lastActiveEpoch: Long = -1
    /**
     * Whether the user's last active time is hidden.
     */
    open var lastActiveLocked: Boolean = false
    var avatar: PhotoMedia? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.avatar)
        }
    /**
     * After JSON parsing, each photo's indexInProfile equals its position in this list, starting
     * at 0.
     */
    var photos: List<PhotoMedia> = ArrayList()

    var inMessageActivity: Int? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.inMessageActivity)
        }

    var outMessageActivity: Int? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.outMessageActivity)
        }

    var interests: ArrayList<Int> = ArrayList()
    var mutualInterests: List<Int> = ArrayList()


    /**
     * Label for the profile's location
     */
    var locLabel: String? = null

    /**
     * This field is left out of equals and hashCode. So are loc, physicalLoc, lastActiveEpoch,
     * lastActiveLocked, locLabel, photoVerification and both message activity fields, so two
     * profiles differing only in these compare equal.
     */
    var isGod: Boolean = false
    var photoVerification: PhotoVerification = PhotoVerification.Unverified
    var instagramAccount: SocialAccount? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.instagramAccount)
        }
    // 35 and 87: the ids the profile form and ProfilePresenter watch for these two
    var fitnessLevel: FitnessLevel? = null
        set(value) {
            field = value
            notifyPropertyChanged(35)
        }
    var politics: PoliticalAlignment? = null
        set(value) {
            field = value
            notifyPropertyChanged(87)
        }

    /**
     * Property initializers run before this body, so every assignment here replaces a declared
     * default. The Bindable setters fire here too, but no observer can have registered on an
     * object still under construction.
     */
    constructor(json: JsonObject) : this() {
        ID = json["id"].toString()
        // Logged before any field is parsed, so a crash report from a failing cast below carries
        // the profile ID.
        FirebaseCrashlytics.getInstance().log("parsing profile ID=${ID}")

        firstName = json.string("name") ?: ""
        // Keeps at most two characters; for example, "Smith" becomes "Sm".
        lastNameInitial = json.string("last_initial")?.take(2)
        // A missing age becomes 0, not the -1 field default.
        displayAge = json.int("age")?.toShort() ?: 0
        // Falls back to Female when gender is absent or does not parse.
        gender = Gender::class.java.parseEnum(json.string("gender")) ?: Gender.Female
        subtitleSource = SubtitleSource::class.java.parseEnum(json.string("subtitle_source"))
            ?: SubtitleSource.Occupation
        occupation = json.string("occupation")
        educationSite = json.string("edu_site")
        bio = json.string("bio") ?: ""
        height = json.int("height")
        // A missing value becomes 0. lastActiveString then measures from 1970, so the profile
        // shows the three-months text.
        lastActiveEpoch = json.long("last_active2") ?: 0L
        // Defaults to true when the key is absent, the opposite of the field's false default.
        // Without the key, the last-active time shows as locked.
        lastActiveLocked = json.boolean("last_active_locked") ?: true
        offspring = OffspringStatus::class.java.parseEnum(json.string("offspring"))
        intent =
            dorlalia.com.twinkle.model.Intent.fromJsonStr(
                json.string("intent")
            )
        sexuality = Sexuality::class.java.parseEnum(json.string("sexuality"))
            ?: Sexuality.Bisexual
        ethnicity = Ethnicity::class.java.parseEnum(json.string("ethnicity"))
        secondEthnicity = Ethnicity::class.java.parseEnum(json.string("ethnicity_2"))
        religion = Religion::class.java.parseEnum(json.string("religion"))
        religiousness =
            Religiousness::class.java.parseEnum(json.string("religiousness"))
        smoking = Frequency::class.java.parseEnum(json.string("smoking"))
        drugs = Frequency::class.java.parseEnum(json.string("drugs"))
        alcohol = Frequency::class.java.parseEnum(json.string("alcohol"))
        eduLevel =
            EducationLevel::class.java.parseEnum(json.string("edu"))

        loc = Location("Twinkle-Service").also {
            // lat and lon are required: casting a missing value to Number throws, and the whole
            // constructor fails.
            it.latitude = (json["lat"] as Number).toDouble()
            it.longitude = (json["lon"] as Number).toDouble()
        }
        // The physical location is optional. Once plat is present, plon must be too, or the cast
        // below throws.
        json["plat"]?.let { plat ->
            physicalLoc = Location("Twinkle-Service")
            physicalLoc!!.latitude = (plat as Number).toDouble()
            physicalLoc!!.longitude = (json["plon"] as Number).toDouble()
        }
        (json.int("loc_acc"))?.also {
            loc.accuracy = it.toFloat()
            physicalLoc?.accuracy = it.toFloat()
        }
        locLabel =
            json.string("loc_label")

        avatar = json.obj("avatar")?.let {
            PhotoMedia(ID, it)
        }
        // Each photo is built with this profile's ID. A missing array leaves an empty list rather
        // than null.
        photos = json.array<JsonObject>("photos")?.map {
            PhotoMedia(ID, it)
        } ?: ArrayList()
        photos.forEachIndexed { index, photoMedia ->
            photoMedia.indexInProfile = index
        }
        inMessageActivity = json.int("in_activity")
        outMessageActivity = json.int("out_activity")

        interests = ArrayList()
        // JSON numbers may arrive as Int, Long or Double; toInt brings them all to the Int ids the
        // list holds.
        json.array<Number>("interests")?.let {
            it.forEach { interests.add(it.toInt()) }
        }
        mutualInterests =
            json.array<Int>("mutual_interests") ?: ArrayList()

        isGod = json.boolean("god") ?: false
        // When verified_photo is absent, photoVerification keeps its Unverified default.
        json.string("verified_photo")?.let {
            photoVerification = PhotoVerification::class.java.parseEnum(it)!!
        }
        instagramAccount = json.obj("social.ig")?.let {
            SocialAccount(SocialService.Instagram, it)
        }

        fitnessLevel =
            FitnessLevel::class.java.parseEnum(
                json.string("fitness")
            )

        politics =
            PoliticalAlignment::class.java.parseEnum(
                json.string("politics")
            )

        likesUser = false
        shout = null
        // -1 matches none of the four DisplayContext constants. It overwrites the Prospect value
        // set by the property initializer.
        displayContext = -1
    }

    /**
     * jsonStr is the short code that toString returns; for example, TranssexualFemale prints as
     * "tf".
     */
    enum class Gender(private val jsonStr: String) {
        Male("m"), Female("f"), TranssexualMale("tm"), TranssexualFemale("tf");

        override fun toString(): String {
            return jsonStr
        }

        @JvmOverloads
        fun displayString(res: Resources, alwaysDisplayM_TF: Boolean = false): String {
            val isTrans = isTranssexual()
            if (alwaysDisplayM_TF && isTrans) {
                return if (this == TranssexualMale) res.getString(R.string.trans_male) else res.getString(
                    R.string.trans_female
                )
            } else {
                return res.getString(if (this == Female || this == TranssexualFemale) R.string.female else R.string.male)
            }
        }

        fun isTranssexual(): Boolean {
            return this == TranssexualFemale || this == TranssexualMale
        }

        /**
         * Pronouns follow the side only: TranssexualFemale gets the female forms, and Male and
         * TranssexualMale get the male ones.
         */
        fun pronounSubject(res: Resources): String {
            return res.getString(if (this == Female || this == TranssexualFemale) R.string.pronoun_subj_female else R.string.pronoun_subj_male)
        }

        fun pronounObject(res: Resources): String {
            return res.getString(if (this == Female || this == TranssexualFemale) R.string.pronoun_inside_pp_female else R.string.pronoun_obj_male)
        }

        /**
         * Collapses the four genders to two. The trans flag is dropped here;
         * updateGenderWithPickable puts it back.
         */
        fun pickableGender(): PickableGender {
            return if (this == Female || this == TranssexualFemale) PickableGender.Female else PickableGender.Male
        }

        companion object {
            /**
             * Accepts only the full words "male" and "female", not the short codes toString
             * produces. Every other input, including "m" and all trans values, returns null.
             */
            fun parse(s: String?): Gender? {
                return when (s) {
                    "male" -> Gender.Male
                    "female" -> Gender.Female
                    else -> null
                }
            }
        }
    }

    /**
     * The two choices offered in a gender picker. Each carries its label resource for localize.
     */
    enum class PickableGender(
        private val realGender: Gender,
        private val resID: Int
    ) : LocalizedLabel {
        Male(Gender.Male, R.string.male), Female(Gender.Female, R.string.female);

        override fun localize(res: Resources): String {
            return res.getString(resID)
        }
    }

    /**
     * Picks occupation or educationSite according to subtitleSource. Either may be null even when
     * chosen.
     */
    val subtitle: String?
        get() = when (subtitleSource) {
            SubtitleSource.Occupation -> occupation
            SubtitleSource.EduSite -> educationSite
        }
    /**
     * Always the field that subtitle did not pick, so the pair shows both values without repeating
     * one.
     */
    val subtitleComplement: String?
        get() = when (subtitleSource) {
            SubtitleSource.Occupation -> educationSite
            SubtitleSource.EduSite -> occupation
        }
    /**
     * Maps matchingGenders to an icon; Both falls to the neutral drawable through the else branch.
     */
    val matchingGendersImage: Int
        @DrawableRes get() {
            return when (matchingGenders()) {
                MatchingGenders.Men -> R.drawable.ic_qmark_gender_male_24dp
                MatchingGenders.Women -> R.drawable.ic_qmark_gender_female_24dp
                else -> R.drawable.ic_qmark_gender_neutral_24dp
            }
        }

    /**
     * Exposed to Java as a plain field with no getter. It holds one of the four constants below,
     * or -1 after JSON parsing.
     */
    @JvmField
    var displayContext: Short = DisplayContextProspect

    /**
     * Values for displayContext. The field is compared in equals, so two copies of a profile shown
     * in different contexts are not equal.
     */
    companion object {
        const val DisplayContextMatchplay: Short = 0
        const val DisplayContextProspect: Short = 1
        const val DisplayContextConnection: Short = 2
        const val DisplayContextSelf: Short = 3
    }


    /**
     * These are the genders matching this profile
     */
    private enum class MatchingGenders {
        Men, Women, Both;
    }

    /**
     * The first branch that matches wins. Friends intent gives Both whatever the sexuality.
     * Otherwise, a straight female or trans female gives Men, a homosexual male or trans male
     * gives Men, a straight male gives Women, and a homosexual female gives Women. Bisexual falls
     * through to Both.
     */
    private fun matchingGenders(): MatchingGenders {
        return if (intent == Intent.Friends) {
            MatchingGenders.Both
        } else if (sexuality == Sexuality.Straight && (gender == Gender.Female || gender == Gender.TranssexualFemale)) {
            MatchingGenders.Men
        } else if (sexuality == Sexuality.Homosexual && !(gender == Gender.Female || gender == Gender.TranssexualFemale)) {
            MatchingGenders.Men
        } else if (sexuality == Sexuality.Straight && !(gender == Gender.Female || gender == Gender.TranssexualFemale)) {
            MatchingGenders.Women
        } else if (sexuality == Sexuality.Homosexual) {
            if (gender == Gender.Female || gender == Gender.TranssexualFemale) {
                MatchingGenders.Women
            } else {
                MatchingGenders.Both
            }
        } else {
            // bisexual
            MatchingGenders.Both
        }
    }

    /**
     * Returns the kilometer distance to the user in physicalLoc if set, otherwise loc, or null if location not known
     */
    open fun distanceToUser(): Float? {
        // Without a device location no distance can be computed. The error is logged and null is
        // returned, which distanceToUserStr turns into an error text.
        val myloc = LocationManager2.lastLocation
        if (myloc == null) {
            Log.e("Profile", "last loc null!!!")
            return null
        }

        val useLoc = if (physicalLoc != null) physicalLoc!! else loc

        // distanceTo returns meters, so multiplying by 0.001 gives kilometers; for example, 2500 m
        // becomes 2.5.
        return useLoc.distanceTo(myloc) * .001F
    }

    /**
     * Returns the localized distance_to_error string when distanceToUser gives null, otherwise the
     * formatted kilometer value.
     */
    open fun distanceToUserStr(): String {
        val dist = distanceToUser()
        return if (dist == null) {
            TwinkleApplication.instance.getString(R.string.distance_to_error)
        } else {
            GlobalUi.formatDistance(dist)
        }
    }

    /**
     * Compares the same fields that hashCode combines. Adding a field to one of the two methods
     * without the other breaks the equals/hashCode contract for sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Profile) return false

        if (ID != other.ID) return false
        if (likesUser != other.likesUser) return false
        if (shout != other.shout) return false
        if (firstName != other.firstName) return false
        if (lastNameInitial != other.lastNameInitial) return false
        if (displayAge != other.displayAge) return false
        if (gender != other.gender) return false
        if (subtitleSource != other.subtitleSource) return false
        if (occupation != other.occupation) return false
        if (educationSite != other.educationSite) return false
        if (bio != other.bio) return false
        if (height != other.height) return false
        if (offspring != other.offspring) return false
        if (intent != other.intent) return false
        if (sexuality != other.sexuality) return false
        if (ethnicity != other.ethnicity) return false
        if (secondEthnicity != other.secondEthnicity) return false
        if (religion != other.religion) return false
        if (religiousness != other.religiousness) return false
        if (smoking != other.smoking) return false
        if (alcohol != other.alcohol) return false
        if (drugs != other.drugs) return false
        if (eduLevel != other.eduLevel) return false
        if (avatar != other.avatar) return false
        if (photos != other.photos) return false
        if (interests != other.interests) return false
        if (mutualInterests != other.mutualInterests) return false
        if (displayContext != other.displayContext) return false
        if (instagramAccount != other.instagramAccount) return false
        if (politics != other.politics) return false
        if (fitnessLevel != other.fitnessLevel) return false

        return true
    }

    fun hasInterests(): Boolean {
        return interests.isNotEmpty() || mutualInterests.isNotEmpty()
    }

    /**
     * Uses subtitleComplement, not subtitle, so the field already shown as the subtitle does not
     * count as an extra detail.
     */
    fun hasMoreDetails(): Boolean {
        return subtitleComplement != null || height != null || offspring != null || ethnicity != null ||
                religion != null || smoking != null || alcohol != null || drugs != null || eduLevel != null
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash. Null fields add 0, Short and Int
     * values add themselves, and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = ID.hashCode()
        result = 31 * result + likesUser.hashCode()
        result = 31 * result + (shout?.hashCode() ?: 0)
        result = 31 * result + firstName.hashCode()
        result = 31 * result + (lastNameInitial?.hashCode() ?: 0)
        result = 31 * result + displayAge
        result = 31 * result + gender.hashCode()
        result = 31 * result + subtitleSource.hashCode()
        result = 31 * result + (occupation?.hashCode() ?: 0)
        result = 31 * result + (educationSite?.hashCode() ?: 0)
        result = 31 * result + bio.hashCode()
        result = 31 * result + (height ?: 0)
        result = 31 * result + (offspring?.hashCode() ?: 0)
        result = 31 * result + intent.hashCode()
        result = 31 * result + sexuality.hashCode()
        result = 31 * result + (ethnicity?.hashCode() ?: 0)
        result = 31 * result + (secondEthnicity?.hashCode() ?: 0)
        result = 31 * result + (religion?.hashCode() ?: 0)
        result = 31 * result + (religiousness?.hashCode() ?: 0)
        result = 31 * result + (smoking?.hashCode() ?: 0)
        result = 31 * result + (alcohol?.hashCode() ?: 0)
        result = 31 * result + (drugs?.hashCode() ?: 0)
        result = 31 * result + (eduLevel?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + photos.hashCode()
        result = 31 * result + interests.hashCode()
        result = 31 * result + mutualInterests.hashCode()
        result = 31 * result + displayContext

        result = 31 * result + (instagramAccount?.hashCode() ?: 0)
        result = 31 * result + (fitnessLevel?.hashCode() ?: 0)
        result = 31 * result + (politics?.hashCode() ?: 0)
        return result
    }

    fun lastActiveString(ctx: Context): String {
        // Milliseconds are divided by 1000 to match lastActiveEpoch, which is in seconds.
        val nowEpoch = System.currentTimeMillis() / 1000
        val dt = nowEpoch - lastActiveEpoch
        // Locked wins over every age bucket. Otherwise the first threshold above dt decides: under
        // an hour, under a day, under 14 days, under 30, under 90, or older. For example, dt =
        // 432000 (5 days) reaches the relative-date branch.
        val formatString: Int = if (lastActiveLocked) {
            R.string.last_active_semi_anonymous
        } else if (dt < 60 * 60) {
            R.string.last_active_hours_ago
        } else if (dt < 60 * 60 * 24) {
            R.string.last_active_today
        } else if (dt < 60 * 60 * 24 * 14) {
            // This branch returns a formatted date at once and skips the resource lookup at the
            // end, because there is no single string resource for it.
            return GlobalUi.formatRelativeDate(ctx, lastActiveEpoch)
        } else if (dt < 60 * 60 * 24 * 30) {
            R.string.last_active_two_weeks
        } else if (dt < 60 * 60 * 24 * 90) {
            R.string.last_active_month
        } else {
            R.string.last_active_three_months
        }

        return ctx.getString(formatString)
    }

    fun matchingGendersString(res: Resources): String {
        return when (matchingGenders()) {
            MatchingGenders.Men -> res.getString(R.string.matching_gender_men)
            MatchingGenders.Women -> res.getString(R.string.matching_gender_women)
            else -> res.getString(R.string.matching_gender_both)
        }
    }

    /**
     * Drops the bitmap held by the avatar and by each photo. The media objects themselves stay in
     * place.
     */
    fun removeCachedMedia() {
        avatar?.bitmap = null
        photos.forEach {
            it.bitmap = null
        }
    }

    /**
     * Trans genders use a format resource that places the trans marker next to the localized
     * sexuality. All other genders get the plain sexuality label.
     */
    fun sexualityString(res: Resources): String {
        if (gender == Gender.TranssexualFemale || gender == Gender.TranssexualMale) {
            return res.getString(
                R.string.sexuality_transgender,
                sexuality.localize(res),
                res.getString(R.string.trans_sex_marker)
            )
        } else {
            return sexuality.localize(res)
        }
    }

    /**
     * Changes the side but keeps the trans flag; for example, TranssexualFemale picked as Male
     * becomes TranssexualMale.
     */
    protected fun updateGenderWithPickable(pickableGender: PickableGender) {
        val wasTranssexual = gender == Profile.Gender.TranssexualFemale || gender == Profile.Gender.TranssexualMale
        if (pickableGender == PickableGender.Male) {
            gender = if (wasTranssexual) Gender.TranssexualMale else Gender.Male
        } else {
            gender = if (wasTranssexual) Gender.TranssexualFemale else Gender.Female
        }
    }

    /**
     * Keeps the side but sets the trans flag. Male and TranssexualMale stay male, and every other
     * value, Female or TranssexualFemale, stays female.
     */
    fun updateTransgender(isTransgender: Boolean) {
        when (gender) {
            Profile.Gender.Male, Profile.Gender.TranssexualMale ->
                gender =
                    if (isTransgender) Profile.Gender.TranssexualMale else Profile.Gender.Male

            else ->
                gender =
                    if (isTransgender) Profile.Gender.TranssexualFemale else Profile.Gender.Female
        }
    }


    /**
     * Object.clone makes a shallow copy: the lists, Location objects, PhotoMedia and SocialAccount
     * instances are shared between the copy and the original.
     */
    override fun clone(): Profile {
        return super.clone() as Profile
    }

    /**
     * toString gives the JSON key name, and localize reads the label resource for pickers.
     */
    enum class SubtitleSource(private val jsonStr: String, private val resID: Int) :
        LocalizedLabel {
        Occupation("occupation", R.string.occupation), EduSite(
            "edu_site",
            R.string.edu_site
        );

        override fun toString(): String {
            return jsonStr
        }

        override fun localize(res: Resources): String {
            return res.getString(resID)
        }
    }
}
