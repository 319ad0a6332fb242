/*
 * Runs the match-filter editing screen, taking the filters from saved instance state, the local
 * store or the server and binding them into a data-bound layout. Users add, edit and drag away
 * optional filter cards. addedFilters records which cards are on screen, and addFilterView,
 * removeFilter and refreshFilterUi keep that set, the layout's children and the fuzz card in step.
 * Pickers are dialog fragments that write straight into dataBinding.filters and call
 * notifyPropertyChanged. Height dialogs report back through event-bus subscriptions that are
 * active only between onStart and onStop. Leaving goes through checkCreditsBeforeSave and
 * saveFilters, which send the filters to the server only when they differ from the stored copy.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import android.widget.Toolbar

import androidx.annotation.Keep
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.lang.ref.WeakReference
import java.util.EnumSet
import java.util.Locale

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.SearchFiltersSubmitModel
import dorlalia.com.twinkle.billing.BaseActivity
import dorlalia.com.twinkle.binding.MatchFilterSettingsBinding
import dorlalia.com.twinkle.model.EducationLevel
import dorlalia.com.twinkle.model.Ethnicity
import dorlalia.com.twinkle.model.FitnessLevel
import dorlalia.com.twinkle.model.Frequency
import dorlalia.com.twinkle.model.MatchFilter
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.OffspringStatus
import dorlalia.com.twinkle.model.PoliticalAlignment
import dorlalia.com.twinkle.model.Religion
import dorlalia.com.twinkle.model.Religiousness
import dorlalia.com.twinkle.model.Sexuality
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.Height
import dorlalia.com.twinkle.util.HeightSavedEvent
import dorlalia.com.twinkle.util.PendingKeysGate
import dorlalia.com.twinkle.util.ResourceHolder
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.widget.HeightDialogFragment
import dorlalia.com.twinkle.widget.IntRangeAdapter
import dorlalia.com.twinkle.widget.SelectionCallbacks
import dorlalia.com.twinkle.widget.TransitionRemovableHolder
import dorlalia.com.twinkle.widget.UnsavedChangesDialog

import org.parceler.Parcels

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.PrefsManager

/**
 * Serves as the API callback for loading filters, the listener for its own dialogs, the listener
 * for the showcase tutorial and the target of selection callbacks, so those results all arrive
 * back on this instance.
 */
class MatchFilterSettingsActivity : BaseActivity(),
    ApiCallback2<MatchFilters>, DialogEventListener, MaterialShowcaseSequence.SequenceListener, SelectionCallbacks {
    /**
     * Assigned first thing in onCreate, so every other member can read it. Its filters property is
     * the model that all pickers and sliders edit.
     */
    lateinit var dataBinding: MatchFilterSettingsBinding
    /**
     * Created in applyFilters from the bound filters. It stays null until filters have been
     * applied, and saveFilters and checkCreditsBeforeSave treat null as nothing to submit.
     */
    private var filterRequest: SearchFiltersSubmitModel? = null
    /**
     * The filters this screen started from, taken from instance state or the local store.
     * onSuccess skips re-applying server filters that equal this value.
     */
    private var savedFilters: MatchFilters? = null
    /**
     * Set when loading from the server fails. It hides the save menu item and the save button, and
     * saveFilters then sends nothing.
     */
    private var readOnly = false
    /**
     * Exists only while the tutorial sequence has not finished. Its keys are marked by
     * onEnterAnimationComplete and applyFilters, and it is cleared in onDestroy.
     */
    private var tutorial: PendingKeysGate? = null
    private var busy: Boolean = false
    private var showcaseSequence: MaterialShowcaseSequence? = null
    /**
     * True while an intent card has been added only as a tutorial target. It stops the
     * seventh-card check in addFilterView from hiding the save button, and it tells
     * onSequenceFinished to remove the card.
     */
    private var intentTutorialPending: Boolean = false

    override fun onBackPressed() {
        // Leaves without prompting when a dialog has marked the screen busy, when the bound
        // filters equal the stored ones, or when the screen is read-only. Any other state asks
        // about unsaved changes first.
        if (isBusy() || TwinkleDataStore.loadMatchFilters() == dataBinding.filters || isReadOnly()) {
            FirebaseCrashlytics.getInstance().log("onBackPressed 1")
            checkCreditsBeforeSave()
        } else {
            showUnsavedDialog()
        }
    }

    override fun onEnterAnimationComplete() {
        tutorial?.markKeyDone("enteranim")
    }

    /**
     * Handles the event posted when the height dialog's value is removed. The dialog's requestId
     * picks which bound to clear, and notifyPropertyChanged makes the layout redraw it.
     */
    @com.squareup.otto.Subscribe
    fun heightRemoved(remove: ResourceHolder) {
        val dlog = supportFragmentManager.findFragmentByTag("height filter") as HeightDialogFragment
        val filters = dataBinding.filters!!
        // request id 0 marks the minimum height dialog
        if (dlog.requestId == 0) {
            filters.minHeight = null
            filters.notifyPropertyChanged(67)
        } else {
            filters.maxHeight = null
            filters.notifyPropertyChanged(64)
        }
    }

    /**
     * Accepts a picked height only if it keeps min ≤ max, and equal values are allowed. For
     * example, with a max of 170 set, a new min of 180 shows an error toast and leaves both values
     * unchanged.
     */
    @com.squareup.otto.Subscribe
    fun heightSaved(it: HeightSavedEvent) {
        val d = supportFragmentManager.findFragmentByTag("height filter") as HeightDialogFragment
        val filters = dataBinding.filters!!

        if (d.requestId == 0) {
            if (filters.maxHeight != null && it.getHeight() > filters.maxHeight!!) {
                makeToast(this, R.string.err_height_selection, Toast.LENGTH_SHORT).show()
                return
            }

            filters.minHeight = it.getHeight()
            filters.notifyPropertyChanged(67)
        } else {
            if (filters.minHeight != null && it.getHeight() < filters.minHeight!!) {
                makeToast(this, R.string.err_height_selection, Toast.LENGTH_SHORT).show()
                return
            }

            filters.maxHeight = it.getHeight()
            filters.notifyPropertyChanged(64)
        }
    }

    /**
     * Runs as the height dialog starts. It limits the choices in the dialog's first spinner around
     * the opposite bound, so that a min cannot pass the current max and a max cannot fall below
     * the current min.
     */
    override fun onDialogStart(dlog: SimpleDialogFragment) {
        if (dlog.tag == "height filter") {
            val dialog = dlog as HeightDialogFragment
            val isMinHeight = dlog.requestId == 0
            // the opposite bound limits what can be picked
            val height: Height? = if (isMinHeight) dataBinding.filters!!.maxHeight else dataBinding.filters!!.minHeight
            // The spinner listener is attached only when the opposite bound exists. With no limit
            // set, the dialog keeps its full range.
            if (height != null) {
                val spinner = dialog.heightBinding.typeSpinner
                spinner.onItemSelectedListener = HeightSpinnerListener(dlog, height, isMinHeight)
            }
            val locale = Locale.getDefault()
            // The ISO 3-letter country lookup can throw for a locale with no country mapping. In
            // that case this falls back to the non-imperial bounds.
            val isImperial = try {
                locale.isO3Country == "USA" || locale.isO3Country == "MMR"
            } catch (_: Exception) { false }
            val adapter = dialog.heightBinding.typeSpinner.adapter as IntRangeAdapter
            if (isImperial) {
                adjustMacroBounds(isMinHeight, adapter, height, 3, 7)
            } else {
                adjustMacroBounds(isMinHeight, adapter, height, 1, 2)
            }
        }
    }

    /**
     * Called by dialogs when they enable or disable the screen. While busy is true, onBackPressed
     * skips the unsaved-changes prompt.
     */
    override fun onEnabledChanged(z: Boolean) {
        busy = z
    }

    /**
     * Holds the optional filters whose cards are currently shown. It is saved as ordinals in
     * onSaveInstanceState and is exposed through addedOptions.
     */
    private val addedFilters = HashSet<MatchFilter>()

    /**
     * Adds the card for a filter chosen in the add-filter screen. If engageFilter returns false,
     * the matching picker opens straight away so the user can fill in a value. Filters with no
     * picker here, such as Height, only get their card.
     */
    private fun applyFilter(filter: MatchFilter) {
        val filtersView = addFilterView(filter)
        if (!dataBinding.filters!!.engageFilter(filter)) {
            when (filter) {
                MatchFilter.Intent -> openIntentPicker(filtersView)
                MatchFilter.Offspring -> openOffspringPicker(filtersView)
                MatchFilter.Sexuality -> openSexualityPicker(filtersView)
                MatchFilter.Ethnicity -> openEthnicityPicker(filtersView)
                MatchFilter.Religion -> openReligionPicker(filtersView)
                MatchFilter.Smoking -> openSmokingPicker(filtersView)
                MatchFilter.Alcohol -> openAlcoholPicker(filtersView)
                MatchFilter.Drugs -> openDrugsPicker(filtersView)
                MatchFilter.Education -> openEducationPicker(filtersView)
                MatchFilter.Religiousness -> openReligiousnessPicker(filtersView)
                MatchFilter.FitnessLevel -> openFitnessPicker(filtersView)
                MatchFilter.PoliticalAlignment -> openPoliticsPicker(filtersView)
                else -> {
                }
            }
        }
        // The mutual-interests check runs every time that filter is applied. InterestCheckCallback
        // may warn about it or remove it again, depending on the server's reply.
        when (filter) {
            MatchFilter.MutualInterests -> APIClient.checkInterests(InterestCheckCallback(WeakReference(this)))
            else -> {}
        }
    }

    /**
     * Inflates a card, tags it with its filter so findViewWithTag can find it later, and makes it
     * removable by dragging. A duplicate only logs a warning and still inflates a second card,
     * while the set stays unchanged.
     */
    private fun addFilterView(filter: MatchFilter): View {
        if (addedFilters.contains(filter))
            Log.w("MatchFilterSettingsAct", "addFilter: filter ${filter.name} already added")
        val filtersView = inflateFilterView(filter)
        filtersView.tag = filter
        addedFilters += filter
        // Dragging raises the card's elevation and releasing restores it. A completed removal
        // reads the filter back from the card's tag, and canRemove allows every card to be dragged
        // away.
        filtersView.setOnTouchListener(TransitionRemovableHolder(filtersView, null, object : RemovableItemHolder.RemovalListener {
            override fun onDragStarted(dragged: View) {
                (dragged as CardView).cardElevation = resources.getDimension(R.dimen.touch_elevation)
            }

            override fun onRemove(draggedView: View, accumulator: Any?) {
                val clazz = draggedView.tag as MatchFilter
                removeFilter(clazz)
            }

            override fun onDragEnded(dragged: View) {
                (dragged as CardView).cardElevation = resources.getDimension(R.dimen.resting_elevation)
            }

            override fun canRemove(accumulator: Any?): Boolean {
                return true
            }

        }))
        // The seventh card shows the header and hides the save button, unless that card is only a
        // tutorial placeholder.
        if (addedFilters.size == 7 && !intentTutorialPending) {
            setFiltersVisible(true)
        }
        // The fuzz card appears exactly when the count reaches 5, so it is inflated once per climb
        // to 5. removeFilter takes it away again below 5.
        if (addedFilters.size == 5) setFuzzFilter(true)
        // The allowed fuzz depends on the card count: 5 cards give 1, and 6 or more give 2.
        dataBinding.filters!!.maxFuzz = if (addedFilters.size >= 6) 2 else 1
        return filtersView
    }

    /**
     * Maps each optional filter to its layout. Any filter without a mapping throws, so adding a
     * new MatchFilter value that can appear here requires a layout branch.
     */
    fun inflateFilterView(filter: MatchFilter): View {
        val viewId = when (filter) {
            MatchFilter.Intent -> R.layout.filter_intent
            MatchFilter.Offspring -> R.layout.filter_offspring
            MatchFilter.Sexuality -> R.layout.filter_sexuality
            MatchFilter.Ethnicity -> R.layout.filter_ethnicity
            MatchFilter.Religion -> R.layout.filter_religion
            MatchFilter.Smoking -> R.layout.filter_smoking
            MatchFilter.Alcohol -> R.layout.filter_alcohol
            MatchFilter.Drugs -> R.layout.filter_drugs
            MatchFilter.Education -> R.layout.filter_edu
            MatchFilter.Religiousness -> R.layout.filter_religiousness
            MatchFilter.FitnessLevel -> R.layout.filter_fitness
            MatchFilter.PoliticalAlignment -> R.layout.filter_politics
            MatchFilter.Height -> R.layout.filter_height
            MatchFilter.MutualInterests -> R.layout.filter_mutualinterests
            MatchFilter.Fuzz -> R.layout.filter_fuzz
            else -> throw IllegalArgumentException("Unhandled Optional Filter: ${filter.name}")
        }
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, viewId, dataBinding.optionsLayout, false)
        // New cards go just before the layout's last child. If a fuzz card exists, they go one
        // slot earlier still. For example, with 6 children and a fuzz card, the insert index is 4
        // rather than 5, which keeps fuzz after the new card.
        val headSize = dataBinding.optionsLayout.childCount - 1
        // keep the fuzz filter below the other filters
        var guideline = if (dataBinding.optionsLayout.findViewWithTag<View>(MatchFilter.Fuzz) != null) {
            headSize - 1
        } else headSize
        dataBinding.optionsLayout.addView(binding.root, guideline)
        // Passes the shared filters model and this activity into the card's layout as binding
        // variables, so its controls edit the same object and can call the activity's picker
        // methods.
        binding.setVariable(55, dataBinding.filters)
        binding.setVariable(3, this)
        return binding.root
    }

    /**
     * Removes every tracked card plus the fuzz card, then empties the set. The filters' values are
     * not reset, so refreshFilterUi can rebuild the cards from the same state.
     */
    fun clearFilterViews() {
        for (filter in addedFilters) {
            val view = dataBinding.optionsLayout.findViewWithTag<View>(filter)
            dataBinding.optionsLayout.removeView(view)
        }
        // The fuzz card is not kept in addedFilters, so it has to be removed by tag separately.
        dataBinding.optionsLayout.removeView(dataBinding.optionsLayout.findViewWithTag<View>(MatchFilter.Fuzz))
        addedFilters.clear()
        setFiltersVisible(false)
    }

    /**
     * Showing only inflates, and inflateFilterView already inserts the view. Hiding also resets
     * the fuzz value, so a hidden fuzz setting never stays active.
     */
    fun setFuzzFilter(show: Boolean) {
        val filter = MatchFilter.Fuzz
        if (show) {
            val fuzzView = inflateFilterView(filter)
            fuzzView.tag = filter
        } else {
            val view = dataBinding.optionsLayout.findViewWithTag<View>(filter)
            dataBinding.filters!!.resetFilter(filter)
            dataBinding.optionsLayout.removeView(view)
        }
    }

    /**
     * Marks consent as granted and stores the server's filters locally. The UI is rebuilt only
     * when they differ from the filters already shown, so an unchanged reply does not drop cards
     * the user added meanwhile.
     */
    override fun onSuccess(filters: MatchFilters) {
        (applicationContext as TwinkleApplication).consentGranted = true
        filters.save()
        if (savedFilters == null || savedFilters != filters) {
            applyFilters(filters)
        }
    }

    /**
     * Replaces the bound model and builds a fresh submit request from it. This must run before any
     * save, because saveFilters and checkCreditsBeforeSave do nothing while filterRequest is null.
     */
    fun applyFilters(filters: MatchFilters) {
        dataBinding.filters = filters
        this.filterRequest = SearchFiltersSubmitModel(filters)
        refreshFilterUi()
        tutorial?.markKeyDone("matchfilt")
    }

    /**
     * Rebuilds the cards from the union of the cards already tracked and the filters the model
     * reports as engaged. This keeps cards restored from saved state even when their filter holds
     * no value yet.
     */
    fun refreshFilterUi() {
        val optionals = addedFilters union dataBinding.filters!!.engagedOptionalFilters()
        clearFilterViews()
        for (filter in optionals) {
            addFilterView(filter)
        }
        val slider: RangeSlider = dataBinding.ageSlider
        val filters = dataBinding.filters!!
        // The listener is added on every refresh. Whichever thumb is active decides which age
        // bounds are copied from the slider into the model.
        slider.addOnChangeListener { _, _, _ ->
            when (slider.activeThumbIndex) {
                0 -> {
                    filters.minAge = slider.values[0].toInt()
                    // the binding pushes the upper thumb above a lower one dragged past it
                    filters.maxAge = slider.values[1].toInt()
                    filters.notifyPropertyChanged(66)
                }
                // Only the upper thumb moved, so only maxAge changes.
                1 -> {
                    filters.maxAge = slider.values[1].toInt()
                    filters.notifyPropertyChanged(60)
                }
            }
        }
    }

    /**
     * Hides the save action while read-only. It always returns true, so the menu is always shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val save = menu.findItem(R.id.action_save)
        save?.isVisible = !readOnly
        super.onPrepareOptionsMenu(menu)
        return true
    }

    override fun onShow(itemView: MaterialShowcaseView, position: Int) {

    }

    /**
     * When the second tutorial item is dismissed, a third item is appended that points at a filter
     * card. If no card exists yet, a placeholder intent card is added first.
     */
    override fun onDismiss(itemView: MaterialShowcaseView, position: Int) {
        if (position == 1) {
            // With no filters yet, an intent card is added only so the tutorial has something to
            // point at; onSequenceFinished removes it again.
            val target: View = if (addedFilters.isEmpty()) {
                intentTutorialPending = true
                addFilterView(MatchFilter.Intent)
            } else {
                // Takes the first tagged child from index 1 onward, which is a filter card. If
                // none is found, the target stays the whole options layout.
                var match: View = dataBinding.optionsLayout
                for (i in 1 until dataBinding.optionsLayout.childCount) {
                    if (dataBinding.optionsLayout.getChildAt(i).tag != null) {
                        match = dataBinding.optionsLayout.getChildAt(i); break
                    }
                }
                match
            }
            // The item is appended to the running sequence, which shows it next. If the sequence
            // is already gone, the safe call makes this do nothing.
            val builder = MaterialShowcaseView.Builder(this).setConfig(GlobalUi.createShowcase()).setTarget(target).setDismissText(R.string.tut_age_range).setContentText(R.string.Done).setGravity(Gravity.BOTTOM).withRectangleShape()
            showcaseSequence?.addSequenceItem(builder.build())
        }
    }

    /**
     * Clears the sequence reference and removes the placeholder intent card, if one was added.
     * removeFilter also resets that filter's value in the model.
     */
    override fun onSequenceFinished(sequence: MaterialShowcaseSequence) {
        showcaseSequence = null
        if (intentTutorialPending) {
            removeFilter(MatchFilter.Intent)
            intentTutorialPending = false
        }
    }

    /**
     * Builds the two-step showcase under the key "tutMF", which is the same key onCreate checks to
     * decide whether the tutorial is still pending. The listener is registered so that onDismiss
     * and onSequenceFinished receive its progress.
     */
    fun prepareTutorial() {
        val showcaseConfig = GlobalUi.createShowcase()
        val text = getString(R.string.next)
        val sequence = MaterialShowcaseSequence(this, "tutMF")
        sequence.setSequenceListener(this)
        sequence.setConfig(showcaseConfig)
        sequence.addSequenceItem(MaterialShowcaseView.Builder(this).setConfig(showcaseConfig).withRectangleShape().setTarget(dataBinding.divider)
                .setContentText(R.string.showcase_skip_and_keep_existing_filter).setDismissText(text).build())
        sequence.addSequenceItem(MaterialShowcaseView.Builder(this).setConfig(showcaseConfig).setTarget(dataBinding.saveButton).setDismissText(text)
                .setContentText(R.string.showcase_save_later).setMaxWidth(this.resources.getDimensionPixelSize(R.dimen.tutorial_dismiss_margin_right)).build())
        sequence.start()
        // Kept so that onDismiss can append more items to the sequence while it runs.
        showcaseSequence = sequence
    }

    /**
     * A failed load switches the screen to read-only. The save menu item and save button are
     * hidden, so the user can look at the filters but not submit them.
     */
    override fun onError(error: VolleyError) {
        SimpleDialogFragment().also {
            it.setMessageResId(R.string.Unavailable)
            it.setPositiveButtonResId(android.R.string.ok)
        }.showIfNotShowing(supportFragmentManager, "api_error")
        readOnly = true
        invalidateOptionsMenu()
        dataBinding.saveButton.hide()
        if (error is ServerError) {
            FirebaseCrashlytics.getInstance().recordException(error)
        }
    }

    /**
     * Registers for the height events only while the activity is started. Exceptions from the
     * event bus, such as from registering twice, are ignored.
     */
    override fun onStart() {
        super.onStart()
        try {
            (applicationContext as TwinkleApplication).eventBus.register(this)
        } catch (e: Exception) {}
    }

    /**
     * Unregisters so that height events stop arriving after stop. Exceptions from the event bus
     * are ignored.
     */
    override fun onStop() {
        super.onStop()
        try {
            (applicationContext as TwinkleApplication).eventBus.unregister(this)
        } catch (e: Exception) {}
    }

    /**
     * Handles only the mutual-interest dialog, which opens with requestId 45. The chosen item
     * index maps to a minimum count: index 0 gives 1, index 1 gives 3, and any other index gives
     * 0.
     */
    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        if (dlog.requestId == 45) {
            when (which) {
                0 -> 1

                1 -> 3

                else -> 0

            }.also { dataBinding.filters!!.minMutualInterests = it }
            dataBinding.filters?.notifyPropertyChanged(68)
        }
    }

    /**
     * Exposes the live set itself rather than a copy, so any change a caller makes alters the
     * tracked cards.
     */
    val addedOptions: MutableSet<MatchFilter>
        get() = addedFilters

    /**
     * A multi-choice dialog for one enum-valued filter field. The type bound requires both an
     * enum, so that enumConstants gives a stable order, and a localized label for display.
     */
    class FilterBindingMultiSelectDialog<DisplayableEnum> : SimpleDialogFragment

            where DisplayableEnum : Enum<DisplayableEnum>, DisplayableEnum : LocalizedLabel {
        lateinit var enumKlass: Class<DisplayableEnum>
        lateinit var enumset: EnumSet<DisplayableEnum>
        private var property = 0
        // The fragment framework calls this constructor when it recreates the dialog. The property
        // then comes from the arguments bundle that the other constructor set before the dialog
        // was first shown.
        @Keep constructor() : super() {
            cancelableOnTouchOutside = false
            setPositiveButtonResId(android.R.string.ok)
            setNegativeButtonResId(android.R.string.cancel)
            setTitleResId(R.string.Choose_items)
        }

        // Stores the field id in the arguments so that it survives the fragment being recreated.
        constructor(property: Int) : super() {
            cancelableOnTouchOutside = false
            setPositiveButtonResId(android.R.string.ok)
            setNegativeButtonResId(android.R.string.cancel)
            setTitleResId(R.string.Choose_items)
            arguments = Bundle().apply { putInt("prop", property) }
        }

        // Resolves the field id to the model's set and its enum class. Both when blocks must use
        // the same ids as the open*Picker calls, or the unchecked casts will pair a set with the
        // wrong enum type.
        @Suppress("UNCHECKED_CAST")
        override fun onAttach(context: Activity) {
            super.onAttach(context)
            property = arguments!!.getInt("prop")
            val activity = context as MatchFilterSettingsActivity
            val filters = activity.dataBinding.filters!!
            // property holds the binding id of the filter field being edited
            enumset = when (property) {
                4 -> filters.alcohol
                18 -> filters.drugs
                20 -> filters.eduLevel
                25 -> filters.ethnicities
                34 -> filters.fitness
                46 -> filters.intent
                73 -> filters.offspring
                87 -> filters.politics
                98 -> filters.sexuality
                103 -> filters.smoking
                93 -> filters.religions
                94 -> filters.religiousness
                else -> throw Exception("Invalid BR.property")
            } as EnumSet<DisplayableEnum>
            // The alcohol, drug and smoking ids all share the Frequency enum.
            enumKlass = when (property) {
                4 -> Frequency::class.java
                18 -> Frequency::class.java
                20 -> EducationLevel::class.java
                25 -> Ethnicity::class.java
                34 -> FitnessLevel::class.java
                46 -> dorlalia.com.twinkle.model.Intent::class.java
                73 -> OffspringStatus::class.java
                87 -> PoliticalAlignment::class.java
                98 -> Sexuality::class.java
                103 -> Frequency::class.java
                93 -> Religion::class.java
                94 -> Religiousness::class.java
                else -> throw Exception("Invalid BR.property")
            } as Class<DisplayableEnum>
        }

        // On OK, the set is rebuilt from the checked rows. Row index i maps to enumConstants[i],
        // the same order that MultiChoiceListener used to build the rows. The change notification
        // is sent for every button, not just OK.
        override fun onClick(dialog: DialogInterface, which: Int) {
            super.onClick(dialog, which)
            if (which == DialogInterface.BUTTON_POSITIVE) {
                enumset.clear()
                enumKlass.enumConstants!!.forEachIndexed { index, enum ->
                    if ((this.dialog as AlertDialog).listView.isItemChecked(index)) {
                        enumset += enum
                    }
                }
            }
            val filters = (activity as MatchFilterSettingsActivity).dataBinding.filters!!
            filters.notifyPropertyChanged(property)
        }

        // Supplies the builder hook that fills the dialog's list before it is built.
        override fun createDelegate(): DialogEventListener = MultiChoiceListener()

        inner class MultiChoiceListener : DialogEventListener {
            override fun onDialogBuilderSetup(builder: AlertDialog.Builder) {
                // The labels and the preselection flags are built from the same enumConstants
                // order, so row i, its checked state and its label all refer to the same constant.
                val options = enumKlass.enumConstants!!.map { it.localize(builder.context.resources) }.toTypedArray()
                val preSelected = enumKlass.enumConstants!!.map { enumset.contains(it) }.toBooleanArray()
                builder.setMultiChoiceItems(options, preSelected, null)
            }
        }
    }

    fun isReadOnly(): Boolean { return readOnly }
    fun isBusy(): Boolean { return busy }
    fun setSavedFilters(filters: MatchFilters?) { savedFilters = filters }
    fun setReadOnly(read: Boolean) { readOnly = read }

    /**
     * Opens the dialog on the current bound, or on a default Height when that bound is unset.
     * requestId 0 means min and 1 means max, matching the checks in the height event handlers and
     * onDialogStart.
     */
    private fun showHeightDialog(isMin: Boolean) {
        val height = if (isMin) dataBinding.filters!!.minHeight else dataBinding.filters!!.maxHeight
        val dialogHeight = if (height != null) Height(height) else Height()
        val fragment = HeightDialogFragment(dialogHeight)
        // The tag set below is how heightRemoved, heightSaved and onDialogStart find this dialog,
        // so it has to stay the same in all of them.
        fragment.requestId = if (!isMin) 1 else 0
        fragment.setTitleResId(if (isMin) R.string.min_height else R.string.max_height)
        fragment.show(supportFragmentManager, "height filter")
    }

    /**
     * Resets the filter's value, removes its card and stops tracking it. A missing card makes
     * findViewWithTag return null, and the removal then does nothing.
     */
    fun removeFilter(filter: MatchFilter) {
        val view: View? = dataBinding.optionsLayout.findViewWithTag(filter)
        dataBinding.filters!!.resetFilter(filter)
        dataBinding.optionsLayout.removeView(view)
        addedFilters.remove(filter)
        setFiltersVisible(false)
        // Below 5 cards, the fuzz card is removed and its value reset. For example, going from 5
        // cards to 4 drops fuzz, while going from 6 to 5 keeps it and lowers maxFuzz to 1.
        if (addedFilters.size < 5) setFuzzFilter(false)
        dataBinding.filters!!.maxFuzz = if (addedFilters.size >= 6) 2 else 1
        (applicationContext as TwinkleApplication).logAnalyticsEvent("mf-remove-filter", "Matchfilter Settings Remove Filter")
    }

    /**
     * Sends the request only when the screen is writable and the bound filters differ from the
     * stored ones. It then closes the screen whether or not anything was sent.
     */
    fun saveFilters() {
        if (filterRequest == null) return
        // The request was built from the bound model in applyFilters, so its filters reflect the
        // user's edits.
        if (!readOnly && TwinkleDataStore.loadMatchFilters() != dataBinding.filters && !isReadOnly()) {
            (applicationContext as TwinkleApplication).logAnalyticsEvent("match-filters-save", "Matchfilter Settings Save")
            val filters = filterRequest!!.filters
            APIClient.saveSearchFilters(filterRequest!!, SaveFiltersCallback(filters))
        }
        finishAfterTransition()
    }

    /**
     * With a profile and a request, the screen saves directly if the account has enough credits.
     * Otherwise the user is asked first, and the screen closes whether or not they confirm.
     * Without a profile or a request, it simply closes.
     */
    private fun checkCreditsBeforeSave() {
        if (filterRequest != null && SessionManager.getProfile() != null) {
            val account = SessionManager.getProfile()
            if (account != null && account.hasCreditsForSubmit(filterRequest!!)) {
                saveFilters()
                finishAfterTransition()
            } else {
                // ask first; save only when confirmed
                promptCreditPurchase(R.string.save_filters_confirm, { confirmed: Boolean ->
                    if (confirmed) saveFilters()
                    finishAfterTransition()
                })
            }
            return
        }
        finishAfterTransition()
    }

    /**
     * The header and the save button are shown inversely: showing the header hides the button, and
     * hiding it shows the button again.
     */
    fun setFiltersVisible(show: Boolean) {
        dataBinding.headerText.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            dataBinding.saveButton.hide()
        } else {
            dataBinding.saveButton.show()
        }
    }

    fun closeActivity() {
        finishAfterTransition()
    }

    /**
     * Takes the same exit path as back and Save, so credits are checked before anything is sent.
     */
    override fun onCleared() {
        checkCreditsBeforeSave()
    }

    /**
     * Stores the filters locally only after the server accepts them, so the local copy that
     * onBackPressed and saveFilters compare against tracks what the server has.
     */
    class SaveFiltersCallback(val model: MatchFilters) : ApiCallback2<ApiResult> {
        override fun onSuccess(response: ApiResult) {
            model.save()
        }
        override fun onError(error: VolleyError) {
            if (error is ServerError) {
                FirebaseCrashlytics.getInstance().recordException(error)
            }
            makeToast(TwinkleApplication.instance, R.string.oops_check_connection, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Narrows the height dialog's second spinner only when the first spinner sits on the same
     * value as the opposite bound. Any other first-spinner value gives back the full range.
     */
    class HeightSpinnerListener(val dlog: SimpleDialogFragment, val height: Height, val isMinHeight: Boolean) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, arg1: View?, position: Int, arg3: Long) {
            val spinner1 = (dlog as HeightDialogFragment).heightBinding.unitSpinner
            val adapter1 = spinner1.adapter as IntRangeAdapter?
            if (adapter1 != null) {
                // The selected item and the bound's feet value are compared as Ints. A match means
                // the second spinner's limits must also respect the bound.
                if (parent.selectedItem as Int == height.feet.toInt()) {
                    adjustMicroBounds(isMinHeight, adapter1, height)
                    dlog.selectCurrentHeight()
                } else {
                    // Restores the adapter's original range, undoing an earlier narrowing.
                    adapter1.min = 0
                    adapter1.max = adapter1.initialMax
                }
            }
        }

        override fun onNothingSelected(arg0: AdapterView<*>) {     }

    }
    /**
     * Holds the activity weakly, so a pending request does not keep a finished screen alive. If
     * the activity is gone, the reply is dropped.
     */
    class InterestCheckCallback(private val reference: WeakReference<MatchFilterSettingsActivity>) : ApiCallback2<JsonObject> {
        override fun onSuccess(response: JsonObject) {
            val result = response.string("result")
            // "warn" only shows a warning, while "disallow" shows a dialog and also removes the
            // mutual-interests filter. Any other result does nothing.
            if (result == "warn" || result == "disallow") {
                reference.get()?.also { activity ->
                    SimpleDialogFragment().also {
                        it.setTitleResId(R.string.Mutual_Interests_Warning_Title)
                        it.setMessageResId(if (result == "warn") R.string.Empty_Interests_Warning else R.string.Empty_Interests)
                        it.setPositiveButtonResId(android.R.string.ok)
                    }.showIfNotShowing(activity.supportFragmentManager, "missing interests")
                    if (result == "disallow") {
                        activity.removeFilter(MatchFilter.MutualInterests)
                    }
                }
            }
        }

        override fun onError(error: VolleyError) {
            if (error is ServerError) {
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        }
    }

    /**
     * The picker methods below pass the ids that FilterBindingMultiSelectDialog.onAttach maps to
     * model fields. The view argument is not read, and is accepted so layouts can bind these
     * methods as click handlers.
     */
    fun openAlcoholPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<Frequency>(4)
        dlog.show(supportFragmentManager, "alcohol use filter")
    }

    fun openDrugsPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<Frequency>(18)
        dlog.show(supportFragmentManager, "drug use filter")
    }

    fun openEducationPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<EducationLevel>(20)
        dlog.show(supportFragmentManager, "smoking use filter")
    }

    fun openEthnicityPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<Ethnicity>(25)
        dlog.show(supportFragmentManager, "ethnicity filter")
    }

    fun openFitnessPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<FitnessLevel>(34)
        dlog.show(supportFragmentManager, "fitness filter")
    }

    fun openIntentPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<dorlalia.com.twinkle.model.Intent>(46)
        dlog.show(supportFragmentManager, "intent filter")
    }

    fun openMaxHeightPicker(view: View) {
        showHeightDialog(false)
    }

    fun openMinHeightPicker(vw: View) {
        showHeightDialog(true)
    }

    /**
     * Uses requestId 45 so that onDialogButtonClick recognizes the answer. The item order in
     * interests_for_profile must match the index mapping used there.
     */
    fun openMutualInterestPicker(view: View) {
        val dlog = SimpleDialogFragment().also {
            it.requestId = 45
            it.setTitleResId(R.string.Mutual_Interests)
            it.items = resources.getTextArray(R.array.interests_for_profile)
        }
        dlog.show(supportFragmentManager, "mutual interest filter")
    }

    fun openOffspringPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<OffspringStatus>(73)
        dlog.show(supportFragmentManager, "offspring filter")
    }

    fun openPoliticsPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<PoliticalAlignment>(87)
        dlog.show(supportFragmentManager, "politics filter")
    }

    fun openReligionPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<Religion>(93)
        dlog.show(supportFragmentManager, "religion filter")
    }

    fun openReligiousnessPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<Religiousness>(94)
        dlog.show(supportFragmentManager, "religion filter")
    }

    fun openSexualityPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<Sexuality>(98)
        dlog.show(supportFragmentManager, "sexuality filter")
    }

    fun openSmokingPicker(view: View) {
        val dlog = FilterBindingMultiSelectDialog<Frequency>(103)
        dlog.show(supportFragmentManager, "smoking use filter")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Global.ensureUserAccount(this)
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Offers the freemium filters the user has not added yet. It returns early if no filters are
     * bound.
     */
    fun showFilterPicker(view: View) {
        val filters = dataBinding.filters ?: return
        val profile = SessionManager.getProfile()
        FirebaseCrashlytics.getInstance().log("MFSA.showFilterPicker: account=$profile")
        (this.applicationContext as TwinkleApplication).logAnalyticsEvent("click:mf-open-picker", "Matchfilter Settings Open Picker")
        // Copied into a HashSet so that removing the already-added filters does not change the
        // list that getFreemiumFilters returned.
        val available = MatchFilters.getFreemiumFilters().toHashSet()
        available.removeAll(addedFilters)
        val intent = Intent(this, AddFilterActivity::class.java).also {
            it.putExtra("@availsrchfilt@", ArrayList(available))
            it.putExtra("@matchfilters@", Parcels.wrap(filters))
        }
        val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.full_slide_up, R.anim.no_anim)
        // Request code 6 is matched in onActivityResult.
        this.startActivityForResult(intent, 6, options.toBundle())

    }

    /**
     * Only results for request code 6 that carry data are handled. The extra must hold a
     * MatchFilter, or the cast fails.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 6 && data != null) {
            val result = data.getSerializableExtra("@matchfilt@") as MatchFilter
            // Relies on filterRequest having been built by applyFilters before the picker could be
            // opened. The chosen filter's name is removed from the set of filters still needing
            // self-entry.
            filterRequest!!.filters.filtersRequiringUserSelfEntry.remove(result.jsonName)
            // Applying is posted to the decor view, so the card is added on the main thread a
            // short time after the result is handled.
            window.decorView.postDelayed({ applyFilter(result) }, 323L)
        }
    }

    fun showFuzzHelp() {
        SimpleDialogFragment().also {
            it.setMessageResId(R.string.Search_App_Name)
            it.setPositiveButtonResId(android.R.string.ok)
        }.show(supportFragmentManager, "fuzz help")
    }

    /**
     * Offers three ways out: save later, save now or discard. The dialog's own handling decides
     * which path runs.
     */
    fun showUnsavedDialog() {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("matchfilters-unsaved", "Match Filters Unsaved Dialog")
        UnsavedChangesDialog().also {
            it.setMessageResId(R.string.Cancel_Matchfilter_Changes)
            it.setNeutralButtonResId(R.string.Save_Later)
            it.setPositiveButtonResId(R.string.Save_Now)
            it.setNegativeButtonResId(R.string.Discard_Changes)
        }.show(supportFragmentManager, "unsaved check")
    }

    /**
     * Close leaves without any save check, while Save goes through the credit check. Both still
     * fall through to the base class unless home returned first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            (applicationContext as TwinkleApplication).logAnalyticsEvent("click:match-filters-close", "Matchfilters Click Close")
            closeActivity()
            return true
        }
        if (item.itemId == R.id.action_save) {
            (applicationContext as TwinkleApplication).logAnalyticsEvent("click:match-filters-save", "Matchfilters Click Save & Exit")
            checkCreditsBeforeSave()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.matchfilters_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The content view and the binding are set up before super.onCreate, so the binding exists
     * before anything else uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        dataBinding = DataBindingUtil.setContentView<MatchFilterSettingsBinding>(this, R.layout.activity_match_filters)
        dataBinding.setActivity(this)
        // Creates the tutorial gate only while the "tutMF" sequence has not finished. Otherwise
        // tutorial stays null and every markKeyDone call is skipped.
        if (PrefsManager(this, "tutMF").sequenceStatus != PrefsManager.SEQUENCE_FINISHED) {
            tutorial = PendingKeysGate(listOf("enteranim", "matchfilt"), ::prepareTutorial)
        }
        if (savedInstanceState != null) {
            savedFilters = Parcels.unwrap<MatchFilters>(savedInstanceState.getParcelable<Parcelable>("mfilt"))
            readOnly = savedInstanceState.getBoolean("ro")
            // Restores the tracked cards from the ordinals written in onSaveInstanceState. Each
            // short is used as an index into MatchFilter.values().
            addedFilters += savedInstanceState.getShortArray("optfilt")!!.map { MatchFilter.values()[it.toInt()] }
        }
        // The source is chosen in order: saved instance state first, then the local store, then
        // the server.
        if (savedFilters == null) {
            savedFilters = TwinkleDataStore.loadMatchFilters()
        }
        // With nothing stored, the UI waits for onSuccess to bind filters. Until then,
        // filterRequest is null and saving does nothing.
        if (savedFilters == null) {
            APIClient.getMatchFilters(this)
        } else {
            // Stored filters are shown at once. If consent has not been granted yet, the server is
            // also queried, and onSuccess replaces the stored filters only if the server's copy
            // differs.
            if (!(applicationContext as TwinkleApplication).consentGranted) APIClient.getMatchFilters(this)
            applyFilters(savedFilters!!)
        }
        setActionBar(findViewById<Toolbar>(R.id.toolbar))
        actionBar?.setHomeAsUpIndicator(R.drawable.actionbar_close)

        // match the inactive tick stroke to the track height; the paint is private to the slider base class
        val pt = Slider::class.java.superclass!!.getDeclaredField("inactiveTicksPaint")
        pt.isAccessible = true
        val paint = pt.get(dataBinding.distanceSlider)
        (paint as Paint).setStrokeWidth(dataBinding.distanceSlider.trackHeight+0f)

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        tutorial = null
    }

    /**
     * Saves the bound filters, the read-only flag and the tracked cards, which onCreate reads back
     * under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("mfilt", Parcels.wrap(dataBinding.filters))
        outState.putBoolean("ro", readOnly)
        // Filters are stored as ordinals, so the restore in onCreate depends on MatchFilter
        // keeping the same order.
        outState.putShortArray("optfilt", addedFilters.map { it.ordinal.toShort() }.toShortArray())
    }

    companion object
}
