/*
 * Lists how many children a profile reports. Each constant pairs a JSON code with a string
 * resource for its label, and toString returns the code rather than the constant name.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class OffspringStatus(private val jsonStr: String, private val resID: Int) : LocalizedLabel {
    None("0", R.string.offspring_status_none),
    One("1", R.string.offspring_status_one),
    TwoOrMore("2+", R.string.offspring_status_two_or_more);

    fun getJsonStr(): String {
        return jsonStr
    }

    override fun localize(res: Resources) = getLabel(res)

    fun getLabel(res: Resources): String {
        return res.getString(resID)
    }

    override fun toString(): String {
        return jsonStr
    }
}
