/*
 * Converts an ObservableBoolean to DBFlow's integer column form and back, using BooleanConverter
 * for the encoding.
 */
package dorlalia.com.twinkle.util

import androidx.databinding.ObservableBoolean
import com.raizlabs.android.dbflow.converter.BooleanConverter
import com.raizlabs.android.dbflow.converter.TypeConverter

class ObservableBooleanConverter : TypeConverter<Int, ObservableBoolean>() {
  private val booleanConverter = BooleanConverter()

  override fun getDBValue(model: ObservableBoolean): Int {
    return booleanConverter.getDBValue(model.get())
  }

  override fun getModelValue(data: Int?): ObservableBoolean {
    // Anything that BooleanConverter does not read as true, null included, becomes false.
    return ObservableBoolean(booleanConverter.getModelValue(data) == true)
  }
}
