/*
 * Holds one bottom-sheet menu entry and makes it Parcelable by hand. writeToParcel and
 * ItemCreator.createFromParcel must handle fields in the same order. Each nullable Int is written
 * as a 0/1 presence flag, followed by the value only when the flag is 1.
 */
package app.menu.sheet

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class MenuBottomSheetItem(
    val title: String,
    val iconRes: Int? = null,
    val id: Int? = null,
    var enabled: Boolean = true,
    @DrawableRes var secondaryDrawableStartRes: Int = 0,
    var secondaryText: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // Example: iconRes = null writes only 0, while iconRes = 5 writes 1 then 5.
        if(iconRes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(iconRes)
        }
        if(id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        dest.writeInt(if(enabled) 1 else 0)
        dest.writeInt(secondaryDrawableStartRes)
        dest.writeString(secondaryText)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuBottomSheetItem> = ItemCreator()
    }

    private class ItemCreator : Parcelable.Creator<MenuBottomSheetItem> {
        /**
         * Kotlin evaluates the arguments left to right, so each flag is read before its value. The
         * title assertion throws if the parcel was not written by writeToParcel.
         */
        override fun createFromParcel(source: Parcel): MenuBottomSheetItem = MenuBottomSheetItem(
            source.readString()!!,
            if(source.readInt() == 0) null else source.readInt(),
            if(source.readInt() == 0) null else source.readInt(),
            source.readInt() != 0,
            source.readInt(),
            source.readString()
        )

        override fun newArray(size: Int): Array<MenuBottomSheetItem?> = arrayOfNulls(size)
    }
}
