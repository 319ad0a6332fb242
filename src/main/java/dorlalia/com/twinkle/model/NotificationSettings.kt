/*
 * Holds notification preferences as a bindable DBFlow row. The JSON constructor fills it from a
 * server object, exists, load and save go through DBFlow's model adapter, and buildSettingJson
 * wraps one named setting. Building from JSON also sets
 * TwinkleApplication.instance.locationEnabled as a side effect.
 */
package dorlalia.com.twinkle.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.beust.klaxon.JsonObject
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.config.FlowManager

import dorlalia.com.twinkle.TwinkleApplication

/**
 * Notification settings, persisted in a DBFlow table.
 */
@Table(database = TwinkleDatabase::class, allFields = true)
class NotificationSettings() : BaseObservable(), com.raizlabs.android.dbflow.structure.Model {
    @PrimaryKey(autoincrement = true)
    @Column(name = "_id")
    var rowId: Short = 0

    @get:Bindable
    var mpEnabled: Boolean = false
        set(e) {
            // Comparing before assigning means that writing the same value again fires no binding
            // notification. Every bindable flag below follows this pattern.
            val dirty = field != e
            field = e
            if (dirty) notifyPropertyChanged(58)
        }

    /**
     * Not bindable, so views get no notice when it changes. It stays false when the JSON lacks
     * mp_locked.
     */
    var mpLocked: Boolean = false

    @get:Bindable
    var pnMatch: Boolean = false
        set(e) {
            val dirty = field != e
            field = e
            if (dirty) notifyPropertyChanged(83)
        }

    @get:Bindable
    var pnProspect: Boolean = false
        set(e) {
            val dirty = field != e
            field = e
            if (dirty) notifyPropertyChanged(86)
        }


    @get:Bindable
    var pnMessage: Boolean = false
        set(e) {
            val dirty = field != e
            field = e
            if (dirty) notifyPropertyChanged(85)
        }

    @get:Bindable
    var pnMpregen: Boolean = false
        set(e) {
            val dirty = field != e
            field = e
            if (dirty) notifyPropertyChanged(84)
        }


    @get:Bindable
    var pnAnnounce: Boolean = false
        set(e) {
            val dirty = field != e
            field = e
            if (dirty) notifyPropertyChanged(82)
        }

    /**
     * These keep their defaults, -1 days and 0 credits, unless stay_earn is present and carries
     * the matching key.
     */
    var stayDays: Float = -1.0f
    var stayCredits: Short = 0

    constructor(json: JsonObject) : this() {
        // mp_enabled and the five pn_ flags are required, so a missing key makes construction
        // throw a NullPointerException through !!.
        mpEnabled = json.boolean("mp_enabled")!!
        json.boolean("mp_locked")?.let {
            mpLocked = it
        }
        pnMatch = json.boolean("pn_match")!!
        pnProspect = json.boolean("pn_prospect")!!
        pnMessage = json.boolean("pn_message")!!
        pnAnnounce = json.boolean("pn_announce")!!
        pnMpregen = json.boolean("pn_mpregen")!!
        json.obj("stay_earn")?.let {
            it.double("days")?.let {
                stayDays = it.toFloat()
            }
            it.int("credits")?.let {
                stayCredits = it.toShort()
            }
            // When present, location is enabled only if the disabled flag is false.
            it.boolean("disabled")?.let {
                TwinkleApplication.instance.locationEnabled = !it
            }
        }
    }

    /**
     * These are implemented by hand through the adapter because the class extends BaseObservable
     * and so cannot also extend BaseModel.
     */
    override fun exists(): Boolean {
        return FlowManager.getModelAdapter(NotificationSettings::class.java).exists(this)
    }

    override fun load() {
        FlowManager.getModelAdapter(NotificationSettings::class.java).load(this)
    }

    override fun save() {
        FlowManager.getModelAdapter(NotificationSettings::class.java).save(this)
    }

    /**
     * Only seven names are accepted, including pn_quiz_answer, which has no field here. Each
     * returns a one-entry object such as {"pn_match": true}, with the value passed through
     * unchecked, and any other name throws IllegalArgumentException.
     */
    fun buildSettingJson(name: String, value: Any): JsonObject {
        when(name) {
            "pn_match" -> return JsonObject(mapOf(name to value))
            "pn_prospect" -> return JsonObject(mapOf(name to value))
            "pn_announce" -> return JsonObject(mapOf(name to value))
            "mp_enabled" -> return JsonObject(mapOf(name to value))
            "pn_quiz_answer" -> return JsonObject(mapOf(name to value))
            "pn_message" -> return JsonObject(mapOf(name to value))
            "pn_mpregen" -> return JsonObject(mapOf(name to value))
        }
        throw IllegalArgumentException("unknown json setting")
    }
}
