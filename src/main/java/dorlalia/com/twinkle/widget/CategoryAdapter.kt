package dorlalia.com.twinkle.widget

import android.app.Activity
import androidx.annotation.LayoutRes
import dorlalia.com.twinkle.LocalizedLabel

/**
 * Enum spinner adapter for a required choice: it starts on an empty row until a value is picked,
 * but the empty row can't be picked from the list.
 */
class CategoryAdapter<E>(act: Activity, enumClass: Class<E>, @LayoutRes layoutRes: Int)
    : EnumSpinnerAdapter<E>(act, enumClass, layoutRes, missing = true) where E : Enum<E>, E : LocalizedLabel {

    /**
     * This must be false whenever any row is disabled, as the empty row is here.
     */
    override fun areAllItemsEnabled(): Boolean = false

    /**
     * missing is always true here, so position 0 is the empty row. Every enum row can be picked.
     */
    override fun isEnabled(position: Int): Boolean = position != 0
}
