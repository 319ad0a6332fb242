package dorlalia.com.twinkle

import android.content.res.Resources

/**
 * A value with a label in the user's language.
 */
interface LocalizedLabel {
    fun localize(res: Resources): String
}
