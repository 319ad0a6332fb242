package dorlalia.com.twinkle.util

import com.raizlabs.android.dbflow.converter.TypeConverter
import dorlalia.com.twinkle.sizeOrZero

class StringListConverter : TypeConverter<String, ArrayList<String>>() {
  override fun getDBValue(model: ArrayList<String>?): String {
    // Null and empty lists both store as the empty string.
    return if (model.sizeOrZero > 0) {
      model!!.joinToString("|")
    } else {
      ""
    }
  }

  /**
   * The empty string reads back as an empty list; items
   * containing '|' split apart.
   */
  override fun getModelValue(data: String?): ArrayList<String> {
    val list: ArrayList<String> = arrayListOf()
    val splitList = data?.takeIf { it.isNotEmpty() }?.split('|')
    list.addAll(splitList ?: listOf())
    return list
  }
}
