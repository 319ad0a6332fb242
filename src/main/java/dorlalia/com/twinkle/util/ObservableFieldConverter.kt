/*
 * Stores an ObservableField of String as its plain value, and wraps a read value, null included,
 * in a new field.
 */
package dorlalia.com.twinkle.util

import androidx.databinding.ObservableField
import com.raizlabs.android.dbflow.converter.TypeConverter

class ObservableFieldConverter : TypeConverter<String, ObservableField<String>>() {
  override fun getDBValue(model: ObservableField<String>): String? {
    return model.get()
  }

  override fun getModelValue(data: String?): ObservableField<String> {
    return ObservableField(data)
  }
}
