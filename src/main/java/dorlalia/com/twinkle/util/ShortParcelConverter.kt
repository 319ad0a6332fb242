/*
 * Parceler converter that writes a Short widened to an Int and narrows it on reading, so any Short
 * value round-trips unchanged.
 */
package dorlalia.com.twinkle.util

import android.os.Parcel
import org.parceler.ParcelConverter

class ShortParcelConverter : ParcelConverter<Short> {

        override fun toParcel(obj: Short, parcel: Parcel) {
            writeShort(obj, parcel)
        }

        override fun fromParcel(parcel: Parcel): Short {
            return parcel.readInt().toShort()
        }

        fun writeShort(value: Short, parcel: Parcel) {
            parcel.writeInt(value.toInt())
        }
}
