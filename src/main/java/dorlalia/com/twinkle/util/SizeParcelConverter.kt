package dorlalia.com.twinkle.util

import android.os.Parcel
import android.util.Size
import c.e.a.a.b.f
import org.parceler.ParcelConverter

class SizeParcelConverter: f<String, Size>(), ParcelConverter<Size> {
	override fun fromParcel(parcel: Parcel) = Size(parcel.readInt(), parcel.readInt())

	/**
	 * Writes the "WxH" form that Size.parseSize in fromString reads back.
	 */
	override fun c(size: Size?): String? = size?.toString()

	fun fromString(s: String?): Size? = if (s != null) Size.parseSize(s) else null

	/**
	 * Width is written before height, the order fromParcel reads them.
	 */
	override fun toParcel(input: Size, parcel: Parcel) {
		parcel.writeInt(input.width)
		parcel.writeInt(input.height)
	}
}
