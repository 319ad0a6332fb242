/*
 * Drives the profile editing screen for one UserProfile inside a FragmentActivity. bindView fills
 * the profile spinners with enum adapters and wires the incomplete-profile penalty banner. The
 * banner's icon and text follow changes to the same fixed set of data-binding property ids that
 * observeProfile filters on. The penalty deadline is read from default shared preferences under
 * ":profIncomplPenalt" as seconds since the epoch, for both the banner and the remaining-days
 * text. The presenter also holds the height edited through HeightDialogFragment and shows
 * tooltips, posting holder objects to the application event bus around them.
 */
package dorlalia.com.twinkle.util

import android.annotation.SuppressLint
import android.preference.PreferenceManager
import android.view.View
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.databinding.Observable
import androidx.fragment.app.FragmentActivity

import com.tooltip.Tooltip

import kotlin.math.max

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.binding.IncludedProfileBinding
import dorlalia.com.twinkle.model.EducationLevel
import dorlalia.com.twinkle.model.Ethnicity
import dorlalia.com.twinkle.model.FitnessLevel
import dorlalia.com.twinkle.model.Frequency
import dorlalia.com.twinkle.model.OffspringStatus
import dorlalia.com.twinkle.model.PoliticalAlignment
import dorlalia.com.twinkle.model.Religion
import dorlalia.com.twinkle.model.Religiousness
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.widget.EnumSpinnerAdapter
import dorlalia.com.twinkle.widget.HeightDialogFragment

class ProfilePresenter(private val uprof: UserProfile, private val act: FragmentActivity) {

    private var height: Height
    private var heightUnset : Boolean

    init {
        // A null profile height starts from a default Height, and heightUnset records that it was
        // null; both are handed to the height dialog.
        height = uprof.height?.let(::Height) ?: Height()
        heightUnset = uprof.height == null
    }

    /**
     * Becomes true only once bindPenaltyWarning finds a stored penalty deadline; nothing here sets
     * it back to false.
     */
    private var penaltyWarningShown = false

    private fun bindSpinners(offspring: Spinner, ethnicity: Spinner, secondEthnicity: Spinner, religion: Spinner,
                             smoking : Spinner, alcohol: Spinner, drugs : Spinner, edu: Spinner,
                             religiousness: Spinner,
                             fitness: Spinner,
                             politics: Spinner,
                             penaltyWarning: TextView) {

        // Each adapter is marked missing when the matching profile field is null.
        offspring.adapter = EnumSpinnerAdapter(act, OffspringStatus::class.java, 2131558626, missing = uprof.offspring == null)
        ethnicity.adapter = EnumSpinnerAdapter(act, Ethnicity::class.java, 2131558626, missing = uprof.ethnicity == null)
        // The second ethnicity spinner is always marked missing, whatever the profile holds.
        secondEthnicity.adapter = EnumSpinnerAdapter(act, Ethnicity::class.java, 2131558626, missing = true)
        religion.adapter = EnumSpinnerAdapter(act, Religion::class.java, 2131558626, missing = uprof.religion == null)
        smoking.adapter = EnumSpinnerAdapter(act, Frequency::class.java, 2131558626, missing = uprof.smoking == null)
        alcohol.adapter = EnumSpinnerAdapter(act, Frequency::class.java,2131558626, missing = uprof.alcohol == null)
        drugs.adapter = EnumSpinnerAdapter(act, Frequency::class.java,2131558626, missing = uprof.drugs == null)
        edu.adapter = EnumSpinnerAdapter(act, EducationLevel::class.java, 2131558626, missing =  uprof.eduLevel == null)
        religiousness.adapter = EnumSpinnerAdapter(act, Religiousness::class.java, 2131558626, missing =  uprof.religiousness == null)
        fitness.adapter = EnumSpinnerAdapter(act, FitnessLevel::class.java, 2131558626, missing = uprof.fitnessLevel == null)
        politics.adapter = EnumSpinnerAdapter(act, PoliticalAlignment::class.java, 2131558626, missing = uprof.politics == null)

        bindPenaltyWarning(penaltyWarning)
    }

    // data-binding property ids whose changes trigger the profile callbacks
    private val presetValues = intArrayOf(
            39, 73, 26, 20,
            92, 103, 4, 18,
            35, 87
    )

    /**
     * The callback fires only for property ids listed in presetValues, and each call registers one
     * more listener on the profile.
     */
    fun observeProfile(callback: (sender: Observable, propertyId: Int) -> Unit) {
        val cb = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                if (presetValues.contains(propertyId)) {
                    callback(sender, propertyId)
                }
            }
        }

        uprof.addOnPropertyChangedCallback(cb)
    }

    private fun onTooltipDismissed(tooltip: Tooltip) {
        tooltip.dismiss()
        TwinkleApplication.instance.eventBus.post(ThemeHolder.INSTANCE)
    }

    fun getPenaltyDaysText() : String {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(act)
        val fromNowInSeconds = sharedPrefs.getLong(":profIncomplPenalt", 0) - (System.currentTimeMillis() / 1000)
        // Whole days are truncated toward zero and then increased by one. For example, a deadline
        // 216000 seconds away gives 2 + 1 = 3 days. An absent key reads as 0, which makes the
        // difference far negative, so max clamps the result to 0.
        val days = max(0L, (fromNowInSeconds / (86400L)) + 1)
        return act.resources.getQuantityString(R.plurals.days, days.toInt(), days)
    }

    fun getPenaltyWarningShown() : Boolean {
        return penaltyWarningShown
    }

    fun showHeightDialog() {
        val dlog = HeightDialogFragment(height, heightUnset)
        dlog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, R.style.AppDialog)
        dlog.show(act.supportFragmentManager, "height")
    }

    /**
     * Only the height value is replaced; heightUnset keeps the value set at construction.
     */
    fun resetHeight() {
        height = Height()
    }

    @SuppressLint("RestrictedApi")
    fun bindPenaltyWarning(incompletePenaltyWarning: TextView) {
        // bind penalty stuff
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(act)
        // Without a stored deadline no listener is added, so the banner keeps whatever the layout
        // gave it.
        if (sharedPrefs.contains(":profIncomplPenalt")) {
            penaltyWarningShown = true

            // The deadline is stored in seconds but compared in milliseconds. A passed deadline
            // picks the red icon and a future one the green. The choice is made once here and is
            // not re-evaluated when properties change.
            val which = if (1000L * sharedPrefs.getLong(":profIncomplPenalt", 0) < System.currentTimeMillis()) {
                R.drawable.warn_pencil_red
            }
            else {
                R.drawable.warn_pencil_green
            }

            val cb = object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                    if (presetValues.contains(propertyId)) {
                        // While the profile is still incomplete, the banner shows the warning icon
                        // and text. Once it is complete, it shows the deadline-based icon and the
                        // lifted-penalty note.
                        val resId = if (!Global.hasIncompleteProfile(uprof)) {
                            which
                        } else {
                            R.drawable.profcircle_fib
                        }
                        val mResourceId = if (!Global.hasIncompleteProfile(uprof)) {
                            R.string.txt_profile_banlift_sidenote
                        } else {
                            R.string.txt_profile_banwarn_sidenote
                        }

                        incompletePenaltyWarning.setText(mResourceId)

                        androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(incompletePenaltyWarning, act.getDrawable(resId))
                    }
                }
            }

            uprof.addOnPropertyChangedCallback(cb)
        }
    }

    fun bindView(binding: IncludedProfileBinding) {
        this.bindSpinners(binding.offspringSpinner, binding.ethnicitySpinner, binding.secondEthnicitySpinner, binding.religionSpinner, binding.smokingSpinner,
                binding.alcoholSpinner, binding.drugsSpinner, binding.educationSpinner, binding.religiousnessSpinner, binding.fitnessSpinner,
                binding.politicsSpinner, binding.penaltyWarning
        )
    }

    fun showTooltip(anchor: View, @StringRes messageId:Int) {
        val builder = Tooltip.Builder(anchor, R.style.Custom)
        builder.setText(messageId)

        // The locale holder is posted on the event bus before the tooltip is shown; a click on the
        // tooltip dismisses it and posts the theme holder.
        TwinkleApplication.instance.eventBus.post(LocaleHolder.INSTANCE)
        builder.setOnClickListener { this.onTooltipDismissed(it)}
        builder.show()
    }




}
