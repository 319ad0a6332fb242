package dorlalia.com.twinkle.widget

import android.app.Activity
import androidx.annotation.LayoutRes
import dorlalia.com.twinkle.LocalizedLabel

/**
 * Enum spinner adapter that starts on an empty row, which can be chosen again to clear the value.
 */
class InitialEmptyEnumAdapter<E>(act: Activity, enumClass: Class<E>, @LayoutRes layoutRes: Int)
    : EnumSpinnerAdapter<E>(act, enumClass, layoutRes, missing = true) where E : Enum<E>, E : LocalizedLabel
