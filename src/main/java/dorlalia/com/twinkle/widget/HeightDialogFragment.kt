/*
 * Shows a height picker dialog and reports the chosen value on the app event bus. createCustomView
 * builds the spinners based on the default locale's country. For USA or MMR, the first spinner
 * offers 3 to 7 and a second spinner offers 0 to 11. Otherwise the first spinner offers 1 or 2,
 * and the second value is typed into a text field. onStart then preselects the current height, and
 * onClick writes the selection back into the shared Height object. The Height survives recreation
 * through the saved instance state.
 */
package dorlalia.com.twinkle.widget

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.annotation.Keep
import java.util.Locale
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.binding.SpinnerFormBinding
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.util.Height
import dorlalia.com.twinkle.util.HeightSavedEvent
import dorlalia.com.twinkle.util.ResourceHolder

class HeightDialogFragment : SimpleDialogFragment {

  /**
   * Must be set by createCustomView before onStart or onClick read it.
   */
  lateinit var heightBinding: SpinnerFormBinding
  lateinit var height: Height
  /**
   * Read from the arguments bundle rather than a field, so the choice survives when Android
   * recreates the fragment with the no-argument constructor.
   */
  val allowReset: Boolean
    get() {
      return this.arguments!!.getBoolean("rst")
    }

  @Suppress("unused")
  @Keep
  constructor() {
    // required for android
  }

  constructor(height: Height, allowReset: Boolean = true)  {
    this.height = height
    // The bundle must exist before allowReset is read below, because the getter dereferences
    // arguments with !!.
    this.arguments = Bundle()
    this.arguments!!.putBoolean("rst", allowReset)
    positiveButtonResId = android.R.string.ok
    if (this.allowReset) {
      neutralButtonResId = R.string.revert_height
    }
    // Null here leaves the dialog without a negative button.
    negativeButtonResId = null
  }

  override fun onStart() {
    super.onStart()
    // Any failure while preselecting, such as a value outside the adapter's range, is ignored and
    // leaves the default selection.
    try {
      heightBinding.typeSpinner.setSelection(
        ((heightBinding.typeSpinner.adapter as IntRangeAdapter).positionOf(height.feet + 0))
      )
    } catch (ex: Exception) {
    }
    selectCurrentHeight()
  }

  fun selectCurrentHeight() {
    try {
      val adapter = heightBinding.unitSpinner.adapter
      // Only the USA or MMR layout gives this spinner an adapter, so other locales skip inch
      // preselection.
      if (adapter != null) {
        heightBinding.unitSpinner.setSelection(((adapter as IntRangeAdapter).positionOf(height.inches + 0)))
      }
    } catch (ex: Exception) {
    }
  }

  override fun createCustomView(): View {
    heightBinding = SpinnerFormBinding.inflate(requireActivity().layoutInflater)
    heightBinding.setValue(height)
    val typeAdapter =
      IntRangeAdapter(context!!, R.layout.height_text, R.layout.base_spinner_dropdown_item, 0, 0)
    var unitAdapter: IntRangeAdapter? = null
    val locale = Locale.getDefault()
    var usa = false
    // isO3Country can throw for a country with no three-letter code, which leaves usa false.
    try {
      usa = locale.isO3Country == "USA" || locale.isO3Country == "MMR"
    } catch (ex: Exception) {
    }
    if (usa) { // feet and inches
      unitAdapter = IntRangeAdapter(context!!, R.layout.height_text, R.layout.base_spinner_dropdown_item, 0, 11)
      typeAdapter.min = 3
      typeAdapter.max = 7
    } else {
      typeAdapter.min = 1
      typeAdapter.max = 2
      val typedValue = TypedValue()
      if (context!!.theme
          .resolveAttribute(android.R.attr.textAppearanceLarge, typedValue, true)
      ) {
        // The explicit 36 dip size below is applied after the theme appearance and overrides its
        // size.
        heightBinding.label.setTextAppearance(activity, typedValue.data)
      }
      heightBinding.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
    }

    if (unitAdapter != null) {
      heightBinding.unitSpinner.adapter = unitAdapter
    }
    heightBinding.typeSpinner.adapter = typeAdapter
    return heightBinding.root
  }

  override fun onClick(dialogInterface: DialogInterface, which: Int) {
    when (which) {
      DialogInterface.BUTTON_POSITIVE -> {
        // Without a selection, the dialog closes without saving or posting anything.
        if (heightBinding.typeSpinner.selectedItem == null) {
          return
        }
        height.feet =
          (heightBinding.typeSpinner.selectedItem as Int).toShort()
        val adapter = heightBinding.unitSpinner.adapter
        val inches = if (adapter != null) {
          (heightBinding.unitSpinner.selectedItem as Int).toShort()
        } else {
          val input: String = heightBinding.input.text.toString()
          (if (input.length < 2) input + "0" else input).toShort()

        }
        height.inches = inches
        // Posts the same Height instance that was mutated above, not a copy.
        TwinkleApplication.instance.eventBus.post(HeightSavedEvent(height))
      }
      DialogInterface.BUTTON_NEUTRAL -> {
        // The reset choice is signalled by posting this shared object, with no height attached.
        TwinkleApplication.instance.eventBus.post(ResourceHolder.INSTANCE)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On recreation, the no-argument constructor left height unset, so it is restored here from
    // the key written in onSaveInstanceState.
    if (savedInstanceState != null) {
      height = savedInstanceState.getParcelable("ht")!!
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable("ht", height)
  }
}
