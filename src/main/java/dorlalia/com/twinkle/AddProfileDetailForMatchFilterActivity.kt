/*
 * Lets the user define one match-filter criterion and hands it back to the calling screen.
 * onCreate reads the MatchFilter from the intent, binds an empty FilterCriteria model and inflates
 * only the ViewStub that belongs to that filter. For enum-based filters an InitialEmptyEnumAdapter
 * is attached to the inflated Spinner through an inflate listener, while the height filter is
 * edited in a HeightDialogFragment whose save arrives on the event bus between onStart and onStop.
 * finish() then turns the model into the activity result.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Spinner
import android.widget.SpinnerAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.squareup.otto.Subscribe
import kotlin.jvm.internal.Ref
import dorlalia.com.twinkle.binding.MatchPlayControlsBinding
import dorlalia.com.twinkle.model.EducationLevel
import dorlalia.com.twinkle.model.Ethnicity
import dorlalia.com.twinkle.model.FilterCriteria
import dorlalia.com.twinkle.model.FitnessLevel
import dorlalia.com.twinkle.model.Frequency
import dorlalia.com.twinkle.model.MatchFilter
import dorlalia.com.twinkle.model.OffspringStatus
import dorlalia.com.twinkle.model.PoliticalAlignment
import dorlalia.com.twinkle.model.Religion
import dorlalia.com.twinkle.model.Religiousness
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.Height
import dorlalia.com.twinkle.util.HeightSavedEvent
import dorlalia.com.twinkle.widget.InitialEmptyEnumAdapter
import dorlalia.com.twinkle.widget.HeightDialogFragment

class AddProfileDetailForMatchFilterActivity : FragmentActivity(), DialogEventListener {
    /**
     * The same instance is handed to HeightDialogFragment and read back in heightSaved, so the
     * dialog must edit this object rather than a copy.
     */
    private val heightValue = Height()
    lateinit var filter : MatchFilter
    lateinit var binding : MatchPlayControlsBinding

    /**
     * The inflated root of each spinner stub is cast to Spinner, so those stub layouts must
     * inflate to a Spinner or the cast throws.
     */
    private fun applySpinnerAdapter(spinnerAdapter: Ref.ObjectRef<SpinnerAdapter>, stub: ViewStub, view: View) {
        (view as Spinner).adapter = spinnerAdapter.element
    }

    fun continew(v : View) {
        // Closing goes through the back path, so the result is still built in finish() below.
        onBackPressed()
    }

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // The cast throws if the extra is absent or not a MatchFilter, so callers must always put
        // one under this key.
        filter = intent.getSerializableExtra("@matchfilt@") as MatchFilter
        val filterLabel = getString(filter.labelRes)
        title = getString(R.string.add_match_filter, filterLabel)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_profile_detail_for_match_filter) as MatchPlayControlsBinding
        // The model starts empty on every onCreate, so finish() reports RESULT_CANCELED until some
        // criterion makes hasFilter() true.
        binding.model = FilterCriteria()
        binding.subtitleView.text = getString(R.string.define_what_you_want, filterLabel)

        // Must run after binding and its model are set, because the stub and the adapters come
        // from the binding.
        inflateFilterStub()
    }

    override fun onStart() {
        super.onStart()
        // Registering only while started means heightSaved is delivered only to a visible screen;
        // Otto throws on a double register or on unregistering an unknown object, and those
        // exceptions are ignored here.
        try {
            (applicationContext as TwinkleApplication).eventBus.register(this)
        } catch (ignored: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            (applicationContext as TwinkleApplication).eventBus.unregister(this)
        } catch (ignored: Exception) {
        }
    }

    fun openHeightEditor(v : View) {
        // The dialog receives heightValue itself, which is how the chosen height gets back to this
        // activity.
        val heightDialogFragment = HeightDialogFragment(heightValue, false)
        heightDialogFragment.setTitleResId(R.string.height)
        heightDialogFragment.show(supportFragmentManager, "height")
    }

    override fun finish() {
        // With a filter, the caller gets RESULT_OK with the query under "name" and the readable
        // text under "value"; otherwise RESULT_CANCELED with no data.
        if (binding.model!!.hasFilter()) {
            val mainActivityResult = Intent()
            mainActivityResult.putExtra("name", binding.model!!.buildQuery())
            mainActivityResult.putExtra("value", binding.model!!.toDisplayString())
            setResult(Activity.RESULT_OK, mainActivityResult)
        }
        else {
            setResult(Activity.RESULT_CANCELED)
        }
        // setResult has to come before super.finish() or the result is not delivered.
        super.finish()
    }

    @Subscribe
    fun heightSaved(height: HeightSavedEvent) {
        // The event payload is not used; the value is taken from heightValue, which the dialog has
        // already updated.
        binding.model!!.height = heightValue.getSortKey()
    }

    fun inflateFilterStub() {
        // The ObjectRef lets the inflate listener below see the adapter chosen in the when branch;
        // it stays null for Height.
        var spinnerAdapter: Ref.ObjectRef<SpinnerAdapter> = Ref.ObjectRef()
        // Smoking, Drugs and Alcohol all use the Frequency enum, each with its own stub; any
        // MatchFilter not listed throws "NotImplemented" from onCreate.
        val stub = when (filter) {
            MatchFilter.Height -> {
                binding.heightStub
            }
            MatchFilter.Ethnicity -> {
                spinnerAdapter.element = InitialEmptyEnumAdapter(this@AddProfileDetailForMatchFilterActivity, Ethnicity::class.java, R.layout.spinner_item)
                binding.ethnicityStub
            }
            MatchFilter.Religion -> {
                spinnerAdapter.element = InitialEmptyEnumAdapter(this@AddProfileDetailForMatchFilterActivity, Religion::class.java, R.layout.spinner_item)
                binding.religionStub
            }
            MatchFilter.Religiousness -> {
                spinnerAdapter.element = InitialEmptyEnumAdapter(this@AddProfileDetailForMatchFilterActivity, Religiousness::class.java, R.layout.spinner_item)
                binding.religiousnessStub
            }
            MatchFilter.Offspring -> {
                spinnerAdapter.element = InitialEmptyEnumAdapter(this@AddProfileDetailForMatchFilterActivity, OffspringStatus::class.java, R.layout.spinner_item)
                binding.offspringStub
            }
            MatchFilter.Smoking -> {
                spinnerAdapter.element = InitialEmptyEnumAdapter(this@AddProfileDetailForMatchFilterActivity, Frequency::class.java, R.layout.spinner_item)
                binding.smokingStub
            }
            MatchFilter.Drugs -> {
                spinnerAdapter.element = InitialEmptyEnumAdapter(this@AddProfileDetailForMatchFilterActivity, Frequency::class.java, R.layout.spinner_item)
                binding.drugsStub
            }
            MatchFilter.Alcohol -> {
                spinnerAdapter.element = InitialEmptyEnumAdapter(this@AddProfileDetailForMatchFilterActivity, Frequency::class.java, R.layout.spinner_item)
                binding.alcoholStub
            }
            MatchFilter.Education -> {
                spinnerAdapter.element = InitialEmptyEnumAdapter(this@AddProfileDetailForMatchFilterActivity, EducationLevel::class.java, R.layout.spinner_item)
                binding.eduLevelStub
            }
            MatchFilter.FitnessLevel -> {
                spinnerAdapter.element = InitialEmptyEnumAdapter(this@AddProfileDetailForMatchFilterActivity, FitnessLevel::class.java, R.layout.spinner_item)
                binding.fitnessStub
            }
            MatchFilter.PoliticalAlignment -> {
                spinnerAdapter.element = InitialEmptyEnumAdapter(this@AddProfileDetailForMatchFilterActivity, PoliticalAlignment::class.java, R.layout.spinner_item)
                binding.politicsStub
            }
            else -> throw Exception("NotImplemented")
        }
        // Only spinner filters get a listener; Height inflates its stub without one.
        if (spinnerAdapter.element != null) {
            // The listener has to be set before inflate(), because it fires during that call.
            stub.setOnInflateListener(ViewStub.OnInflateListener { stub, view -> applySpinnerAdapter(spinnerAdapter, stub, view) })
        }
        // After inflation the stub proxy gives back no ViewStub, so this can run only once per
        // binding; a second call fails on the !!.
        stub.viewStub!!.inflate()
    }
}
