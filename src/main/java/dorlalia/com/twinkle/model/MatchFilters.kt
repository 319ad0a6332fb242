/*
 * Holds a user's match search criteria and moves them between a server JSON object, a DBFlow row
 * and data-binding observers. The JSON constructor fills the criteria from a "filters" sub-object
 * and two top-level keys, while toJson writes a flat object that leaves out empty sets, absent
 * heights and a zero mutual-interest count. Only the @Column fields go through the FlowManager
 * adapter, so load has to re-derive maxDistanceProxy afterwards. Distance is edited through
 * maxDistanceProxy, an index into the reward-level steps whose setter rewrites maxDistance. equals
 * and hashCode cover the same criteria fields, and clone gives the copy its own mutable sets and
 * list.
 */
package dorlalia.com.twinkle.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.beust.klaxon.JsonObject
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.Model
import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.model.EnumUtils.parseEnumSet
import dorlalia.com.twinkle.toArrayMap
import dorlalia.com.twinkle.util.Height
import java.util.EnumSet
import java.util.HashSet

/**
 * Open, so javaClass in equals and in the persistence calls is the runtime subclass, and an
 * instance of a subclass never equals a plain MatchFilters.
 */
open class MatchFilters : BaseObservable, Model, Cloneable{

    /**
     * Requires a "filters" object in json, and the !! throws a NullPointerException without one.
     * Missing ages fall back to Config.minimumAge and 65, a missing distance to 75 and a missing
     * trans flag to true, while missing height bounds stay null.
     */
    constructor(json: JsonObject) {
        val defaultDistance = RewardLevels.getRewardLevels()[0]
        val defaultExtraFuzz = 0
        maxDistance = defaultDistance
        json.obj("filters")!!.let {
            minAge = it.int("min_age") ?: Config.minimumAge
            maxAge = it.int("max_age") ?: 65
            maxDistance = it.int("distance")?.toShort() ?: 75.toShort()
            // Snaps maxDistance down to a step, because the proxy setter rewrites maxDistance from
            // the step array. If the steps were 25, 50, 100, a JSON distance of 75 would give
            // proxy index 1 and maxDistance 50.
            syncMaxDistanceProxy()
            // The int is narrowed with toShort before wrapping in Height, so a value outside the
            // Short range wraps around; toJson writes heights back through getSortKey.
            minHeight = it.int("min_height")?.let { height -> Height(height.toShort()) }
            maxHeight = it.int("max_height")?.let { height -> Height(height.toShort()) }
            intent = parseEnumSet(Intent::class.java, it.array<String>(MatchFilter.Intent.jsonName))
            offspring = parseEnumSet(OffspringStatus::class.java, it.array<String>(MatchFilter.Offspring.jsonName))
            sexuality = parseEnumSet(Sexuality::class.java, it.array<String>(MatchFilter.Sexuality.jsonName))
            includeTranssexuals = it.boolean("trans") ?: true
            ethnicities = parseEnumSet(Ethnicity::class.java, it.array<String>(MatchFilter.Ethnicity.jsonName))
            religions = parseEnumSet(Religion::class.java, it.array<String>(MatchFilter.Religion.jsonName))
            smoking = parseEnumSet(Frequency::class.java, it.array<String>(MatchFilter.Smoking.jsonName))
            alcohol = parseEnumSet(Frequency::class.java, it.array<String>(MatchFilter.Alcohol.jsonName))
            drugs = parseEnumSet(Frequency::class.java, it.array<String>(MatchFilter.Drugs.jsonName))
            eduLevel = parseEnumSet(EducationLevel::class.java, it.array<String>(MatchFilter.Education.jsonName))
            religiousness = parseEnumSet(Religiousness::class.java, it.array<String>(MatchFilter.Religiousness.jsonName))
            fitness = parseEnumSet(FitnessLevel::class.java, it.array<String>(MatchFilter.FitnessLevel.jsonName))
            politics = parseEnumSet(PoliticalAlignment::class.java, it.array<String>(MatchFilter.PoliticalAlignment.jsonName))
            // A missing count becomes 0, which engagedOptionalFilters, toJson and
            // numberOfEngagedFreemiumFilters all treat as not engaged.
            minMutualInterests = it.int(MatchFilter.MutualInterests.jsonName) ?: 0
            // Fuzz and the restricted list are read from the top-level json, not from the filters
            // object, even though these lines sit inside the filters block.
            extraFuzz = json.int("fuzz") ?: defaultExtraFuzz
            // Replaces the list rather than adding to it, so a missing "restricted" array leaves
            // it empty.
            filtersRequiringUserSelfEntry = arrayListOf<String>()
            json.array<String>("restricted")?.let{
                filtersRequiringUserSelfEntry.addAll(it)
            }
        }
    }

    @JvmField var dummyKey: Short = 0

    var minHeight: Height? = null
    var maxHeight: Height? = null
    @Column var maxDistance: Short = RewardLevels.getRewardLevels()[0]
    /**
     * Start at -1 for an instance built by the no-arg constructor, until JSON, load or a parcel
     * fills them.
     */
    @Column var minAge: Int = -1
    @Column var maxAge: Int  = -1
    var intent: EnumSet<Intent> = EnumSet.noneOf(Intent::class.java)
    var offspring: EnumSet<OffspringStatus> = EnumSet.noneOf(OffspringStatus::class.java)
    var sexuality: EnumSet<Sexuality> = EnumSet.noneOf(Sexuality::class.java)
    @Column var includeTranssexuals = false

    /**
     * Index into RewardLevels.getRewardLevels(). Setting it replaces maxDistance with the step at
     * that index and notifies data-binding observers, so the value must be within the array bounds
     * or the setter throws.
     */
    var maxDistanceProxy: Int = 0
        @Bindable get
        set(value) {
            field = value
            maxDistance = RewardLevels.getRewardLevels()[value]
            notifyPropertyChanged(61)
        }
    // index of the largest distance step that does not exceed maxDistance
    private fun syncMaxDistanceProxy() {
        // Assigning through the setter also rewrites maxDistance to the chosen step and notifies
        // observers.
        maxDistanceProxy = RewardLevels.getRewardLevels().indexOfLast { it <= maxDistance }
    }

    /**
     * Observable like the proxy, but it is not a column and is not compared in equals, written by
     * toJson or carried in the parcel.
     */
    var maxFuzz: Short = 0
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(63)
        }

    var ethnicities : EnumSet<Ethnicity> = EnumSet.noneOf(Ethnicity::class.java)
    var religions: EnumSet<Religion> = EnumSet.noneOf(Religion::class.java)
    var smoking: EnumSet<Frequency> = EnumSet.noneOf(Frequency::class.java)
    var alcohol: EnumSet<Frequency> = EnumSet.noneOf(Frequency::class.java)
    var drugs: EnumSet<Frequency> = EnumSet.noneOf(Frequency::class.java)
    var eduLevel: EnumSet<EducationLevel> = EnumSet.noneOf(EducationLevel::class.java)
    var religiousness: EnumSet<Religiousness> = EnumSet.noneOf(Religiousness::class.java)
    var fitness: EnumSet<FitnessLevel> = EnumSet.noneOf(FitnessLevel::class.java)
    var politics: EnumSet<PoliticalAlignment> = EnumSet.noneOf(PoliticalAlignment::class.java)
    /**
     * Filled from the top-level "restricted" array and kept out of equals, hashCode and toJson.
     */
    var filtersRequiringUserSelfEntry = arrayListOf<String>()
    @Column var extraFuzz = 0
    @Column var minMutualInterests = 0

    /**
     * Each persistence call goes to the model adapter FlowManager returns for the runtime class.
     */
    override fun save() {
        FlowManager.getModelAdapter(this.javaClass).save(this)
    }
    override fun delete() {
        FlowManager.getModelAdapter(this.javaClass).delete(this)
    }
    override fun exists(): Boolean = FlowManager.getModelAdapter(this.javaClass).exists(this)
    /**
     * Only columns come back from the database, so the proxy is recomputed from the loaded
     * maxDistance. This also snaps maxDistance down to a step.
     */
    override fun load() {
        FlowManager.getModelAdapter(this.javaClass).load(this)
        syncMaxDistanceProxy()
    }
    override fun update() {
        FlowManager.getModelAdapter(this.javaClass).update(this)
    }
    override fun insert(): Long = FlowManager.getModelAdapter(this.javaClass).insert(this)

    /**
     * Remove all search filter terms that correspond to the passed in filter.
     */
    fun resetFilter(filter: MatchFilter) {
        // Clears sets in place, so a clone made beforehand keeps its own selections. Any other
        // MatchFilter value falls to else and changes nothing.
        when(filter) {
            MatchFilter.Height -> {
                minHeight = null
                maxHeight = null
            }
            MatchFilter.Intent -> intent.clear()
            MatchFilter.Offspring -> offspring.clear()
            MatchFilter.Sexuality -> sexuality.clear()
            MatchFilter.Ethnicity -> ethnicities.clear()
            MatchFilter.Religion -> religions.clear()
            MatchFilter.Smoking -> smoking.clear()
            MatchFilter.Alcohol -> alcohol.clear()
            MatchFilter.Drugs -> drugs.clear()
            MatchFilter.Education -> eduLevel.clear()
            MatchFilter.Religiousness -> religiousness.clear()
            MatchFilter.MutualInterests -> minMutualInterests = 0
            MatchFilter.FitnessLevel -> fitness.clear()
            MatchFilter.PoliticalAlignment -> politics.clear()
            MatchFilter.Fuzz -> extraFuzz = 0
            else -> Unit
        }
    }

    /**
     * Only MutualInterests can be engaged this way: it is set to the minimum of 1, and true tells
     * the caller something changed. Every other filter is left untouched and yields false.
     */
    fun engageFilter(filter: MatchFilter) : Boolean = when(filter) {
        MatchFilter.MutualInterests -> {
            minMutualInterests = 1
            true
        } else -> {
            false
        }
    }

    fun engagedOptionalFilters() : List<MatchFilter> {
        val matchFilters = mutableListOf<MatchFilter>()

        // Height counts once, whichever bound is set.
        if(minHeight != null || maxHeight != null) matchFilters.add(MatchFilter.Height)
        if(minMutualInterests > 0) matchFilters.add(MatchFilter.MutualInterests)
        // A set-based filter is reported when its set has at least one member. These come after
        // Height and MutualInterests, in the order the map iterates.
        toArrayMap(
                MatchFilter.Intent to intent,
                MatchFilter.Offspring to offspring,
                MatchFilter.Sexuality to sexuality,
                MatchFilter.Ethnicity to ethnicities,
                MatchFilter.Religion to religions,
                MatchFilter.Smoking to smoking,
                MatchFilter.Alcohol to alcohol,
                MatchFilter.Drugs to drugs,
                MatchFilter.Education to eduLevel,
                MatchFilter.Religiousness to religiousness,
                MatchFilter.FitnessLevel to fitness,
                MatchFilter.PoliticalAlignment to politics
        ).forEach {
            it.apply {
                if(!value.isEmpty()) {
                    matchFilters.add(key)
                }
            }
        }

        return matchFilters
    }

    /**
     * Produces the flat criteria object, not wrapped in "filters" as the constructor expects.
     * Ages, distance, the trans flag and fuzz are always present. For example, ages 18 to 40,
     * distance 50, no heights and every set empty give just min_age, max_age, distance, trans and
     * fuzz.
     */
    fun toJson() : JsonObject {
        val filtersJson = toArrayMap<String, Any?>(
                "min_age" to minAge,
                "max_age" to maxAge,
                "distance" to maxDistance.toInt(),
                "trans" to includeTranssexuals
        )
        minHeight?.apply {
            // Heights are written as their sort key, not as the Height object.
            filtersJson["min_height"] = getSortKey()
        }
        maxHeight?.apply {
            filtersJson["max_height"] = getSortKey()
        }
        if (intent.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.Intent.jsonName,
                    intent.map(Intent::jsonStr)
            )
        }
        if (offspring.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.Offspring.jsonName,
                    offspring.map(OffspringStatus::getJsonStr)
            )
        }
        if (sexuality.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.Sexuality.jsonName,
                    sexuality.map(Sexuality::jsonStr)
            )
        }
        if (ethnicities.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.Ethnicity.jsonName,
                    ethnicities.map(Ethnicity::jsonStr)
            )
        }
        if (religions.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.Religion.jsonName,
                    religions.map(Religion::jsonStr)
            )
        }
        if (smoking.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.Smoking.jsonName,
                    smoking.map(Frequency::jsonStr)
            )
        }
        if (alcohol.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.Alcohol.jsonName,
                    alcohol.map(Frequency::jsonStr)
            )
        }
        if (drugs.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.Drugs.jsonName,
                    drugs.map(Frequency::jsonStr)
            )
        }
        if (eduLevel.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.Education.jsonName,
                    eduLevel.map(EducationLevel::jsonStr)
            )
        }
        if (religiousness.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.Religiousness.jsonName,
                    religiousness.map(Religiousness::jsonStr)
            )
        }
        if (fitness.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.FitnessLevel.jsonName,
                    fitness.map(FitnessLevel::jsonStr)
            )
        }
        if (politics.isNotEmpty()) {
            filtersJson.put(
                    MatchFilter.PoliticalAlignment.jsonName,
                    politics.map(PoliticalAlignment::getJsonStr)
            )
        }
        if(minMutualInterests > 0) {
            filtersJson.put(
                    MatchFilter.MutualInterests.jsonName,
                    minMutualInterests
            )
        }
        // Written even when zero, unlike the other optional filters.
        filtersJson.put("fuzz", extraFuzz)

        return JsonObject(filtersJson)
    }

    /**
     * Counts height once, mutual interests when above 0, and each of the ten listed sets that is
     * non-empty; intent and ethnicities are not in this list. With only maxHeight set and smoking
     * holding one value, the result is 2.
     */
    fun numberOfEngagedFreemiumFilters() : Int {
        var numberOfFreemiumFilters = 0
       if(minHeight != null || maxHeight != null) numberOfFreemiumFilters++
        if(minMutualInterests > 0) numberOfFreemiumFilters++
        listOf(
                offspring,
                sexuality,
                religions,
                smoking,
                alcohol,
                drugs,
                eduLevel,
                religiousness,
                fitness,
                politics
        ).forEach {
            if(!it.isEmpty()) numberOfFreemiumFilters++
        }
        return numberOfFreemiumFilters
    }

    /**
     * Compares the criteria fields only, ignoring the restricted list, maxFuzz, dummyKey and
     * maxDistanceProxy. hashCode mixes the same fields, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MatchFilters
        if (minAge != other.minAge) return false
        if (maxAge != other.maxAge) return false
        if (maxDistance != other.maxDistance) return false
        if (includeTranssexuals != other.includeTranssexuals) return false
        if (minHeight != other.minHeight) return false
        if (maxHeight != other.maxHeight) return false
        if (intent != other.intent) return false
        if (offspring != other.offspring) return false
        if (sexuality != other.sexuality) return false
        if (ethnicities != other.ethnicities) return false
        if (religions != other.religions) return false
        if (smoking != other.smoking) return false
        if (alcohol != other.alcohol) return false
        if (drugs != other.drugs) return false
        if (eduLevel != other.eduLevel) return false
        if (religiousness != other.religiousness) return false
        if (fitness != other.fitness) return false
        if (politics != other.politics) return false
        if(minMutualInterests != other.minMutualInterests) return false
        if(extraFuzz != other.extraFuzz) return false

        return true
    }

    /**
     * Mixes the fields with rotating multipliers 73, 31 and 37. Int arithmetic wraps silently on
     * overflow, which only changes the hash value.
     */
    override fun hashCode(): Int {
        var result = minAge
        result = 73 * result + maxAge
        result = 31 * result + maxDistance
        result = 37 * result + includeTranssexuals.hashCode()
        result = 73 * result + (minHeight?.hashCode() ?: 0)
        result = 31 * result + (maxHeight?.hashCode() ?: 0)
        result = 37 * result + intent.hashCode()
        result = 73 * result + offspring.hashCode()
        result = 31 * result + sexuality.hashCode()
        result = 37 * result + ethnicities.hashCode()
        result = 73 * result + religions.hashCode()
        result = 31 * result + smoking.hashCode()
        result = 37 * result + alcohol.hashCode()
        result = 73 * result + drugs.hashCode()
        result = 31 * result + eduLevel.hashCode()
        result = 37 * result + religiousness.hashCode()
        result = 37 * result + fitness.hashCode()
        result = 37 * result + politics.hashCode()
        result = 73 * result + minMutualInterests
        result = 31 * result + extraFuzz
        return result
    }

    /**
     * Used by the parcel reader, which fills the fields afterwards; until then the ages stay -1.
     */
    constructor()

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): MatchFilters {
        // super.clone copies primitives and references as they are, so the Height objects stay
        // shared with the original.
        val cloned = super.clone() as MatchFilters
        // Gives the clone its own sets and list, so edits to the clone do not reach the original.
        cloned.intent = intent.clone()
        cloned.offspring = offspring.clone()
        cloned.sexuality = sexuality.clone()
        cloned.ethnicities = ethnicities.clone()
        cloned.religions = religions.clone()
        cloned.smoking = smoking.clone()
        cloned.alcohol = alcohol.clone()
        cloned.drugs = drugs.clone()
        cloned.eduLevel = eduLevel.clone()
        cloned.religiousness = religiousness.clone()
        cloned.fitness = fitness.clone()
        cloned.politics = politics.clone()
        cloned.filtersRequiringUserSelfEntry = ArrayList(filtersRequiringUserSelfEntry)
        return cloned
    }

    companion object {
        /**
         * Exposes the reward-level steps that maxDistanceProxy indexes into.
         */
        fun getDistanceSteps(): ShortArray {
            return RewardLevels.getRewardLevels()
        }

        /**
         * Builds a new set on each call, so a caller may modify it without affecting later calls.
         */
        fun getFreemiumFilters(): Set<MatchFilter> = HashSet<MatchFilter>().apply {
            addAll(listOf(
                    MatchFilter.Height,
                    MatchFilter.Intent,
                    MatchFilter.Offspring,
                    MatchFilter.Sexuality,
                    MatchFilter.Ethnicity,
                    MatchFilter.Religion,
                    MatchFilter.Smoking,
                    MatchFilter.Alcohol,
                    MatchFilter.Drugs,
                    MatchFilter.Education,
                    MatchFilter.Religiousness,
                    MatchFilter.MutualInterests,
                    MatchFilter.FitnessLevel,
                    MatchFilter.PoliticalAlignment
            ))
        }
    }
}
