/*
 * Holds a height as feet and inches, choosing its layout at construction from the default locale's
 * ISO3 country. The metric layout splits centimetres by 100, and the imperial one uses real feet
 * and inches. getSortKey turns either layout back into centimetres, and that one number is what
 * comparison, parceling and the DBFlow converter store and restore. Each restore runs the
 * constructor again, so a value read back takes the current locale's layout, not the one it was
 * saved with.
 */
package dorlalia.com.twinkle.util

import android.os.Parcel
import android.os.Parcelable
import com.raizlabs.android.dbflow.converter.TypeConverter
import java.util.Locale

class Height : Parcelable, Comparable<Height> {

  /**
   * Copies through the centimetre sort key, so the copy takes the current locale's layout.
   */
  constructor(h: Height): this(h.getSortKey())

  constructor(cm: Int): this(cm.toShort())

  constructor(cm: Short = 165) {
    // Only "USA" and "MMR" select imperial, and an exception from the locale lookup selects
    // metric.
    val countryIsUS = try {
      val locale: Locale = Locale.getDefault()
      locale.isO3Country == "USA" ||
                locale.isO3Country == "MMR"
    } catch (e: Exception) {
      false
    }
    isMetric = !countryIsUS
    if (isMetric) {
      // In metric mode feet holds the hundreds and inches the rest of the cm value, so 165 gives 1
      // and 65.
      feet = (cm / 100).toShort()
      inches = (cm % 100).toShort()
    } else {
      // Imperial mode rounds to whole inches: 165 cm / 2.54 = 64.96, which rounds to 65 and splits
      // into 5 ft 5 in.
      val sum: Short = Math.round(cm / 2.54f).toShort()
      feet = (sum / 12).toShort()
      inches = (sum % 12).toShort()
    }
  }

  private val isMetric: Boolean

  var feet: Short
  var inches: Short

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(getSortKey())
  }

  fun isMetric(): Boolean {
    return isMetric
  }

  /**
   * compareTo uses centimetres while equals also compares the layout, so two heights can compare
   * as 0 and still be unequal.
   */
  override fun compareTo(other: Height): Int {
    return this.getSortKey().compareTo(other.getSortKey())
  }

  override fun equals(other: Any?): Boolean {
    if (other?.javaClass != Height::class.java) return false
    other as Height
    if (this.feet != other.feet) return false
    if (this.inches != other.inches) return false
    return this.isMetric == other.isMetric
  }

  fun getSortKey(): Int {
    return if (isMetric) (feet * 100) + inches
    else Math.round((feet * 12 + inches) * 2.54f)
  }

  override fun hashCode(): Int {
    var result = feet.toInt()
    result = 31 * result + inches
    result = 31 * result + isMetric.hashCode()
    return result
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Height> {
      override fun createFromParcel(source: Parcel): Height? {
        return Height(source.readInt().toShort())
      }

      override fun newArray(size: Int): Array<Height?> {
        return arrayOfNulls(size)
      }
    }
  }

  class HeightConverter : TypeConverter<Short, Height?>() {
    override fun getDBValue(model: Height?): Short? {
      // Stored as the centimetre sort key narrowed to Short, and null stays null in both
      // directions.
      return model?.getSortKey()?.toShort()
    }

    override fun getModelValue(data: Short?): Height? {
      return if (data != null) Height(data.toInt()) else null
    }
  }
}
