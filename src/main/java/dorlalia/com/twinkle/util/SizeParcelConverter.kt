/*
 * Converts android.util.Size for both Parceler and DBFlow: as two ints in a parcel, and as its
 * "WxH" string in the database.
 */
package dorlalia.com.twinkle.util

import android.os.Parcel
import android.util.Size
import com.raizlabs.android.dbflow.converter.TypeConverter
import org.parceler.ParcelConverter

class SizeParcelConverter: TypeConverter<String, Size>(), ParcelConverter<Size> {
	/**
	 * Reads width, then height, matching the order in which toParcel writes them.
	 */
	override fun fromParcel(parcel: Parcel) = Size(parcel.readInt(), parcel.readInt())

	/**
	 * Writes the "WxH" form that Size.parseSize in getModelValue reads back.
	 */
	override fun getDBValue(size: Size?): String? = size?.toString()

	/**
	 * A null column maps back to a null Size.
	 */
	override fun getModelValue(s: String?): Size? = if (s != null) Size.parseSize(s) else null

	override fun toParcel(input: Size, parcel: Parcel) {
		parcel.writeInt(input.width)
		parcel.writeInt(input.height)
	}
}
