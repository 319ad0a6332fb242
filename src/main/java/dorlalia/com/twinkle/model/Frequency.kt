/*
 * Lists frequency answers, each pairing the JSON code that toString returns with a string resource
 * that localize resolves.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class Frequency(val jsonStr: String, private val resID: Int) : LocalizedLabel {
    Never("never", R.string.frequency_never),
    Rarely("rarely", R.string.frequency_rarely),
    Sometimes("sometimes", R.string.frequency_sometimes),
    Often("often", R.string.frequency_often);

    override fun toString() = jsonStr

    override fun localize(res: Resources) = res.getString(resID)

}
