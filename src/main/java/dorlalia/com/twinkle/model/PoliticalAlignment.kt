/*
 * Lists five political positions from liberal to conservative, each with a short JSON code and a
 * string resource for its label. The toString method returns the code, while parceling writes the
 * constant name, so the two forms are not interchangeable.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class PoliticalAlignment(private val jsonStr: String, private val resID: Int) : LocalizedLabel {
    Liberal("l", R.string.p_liberal),
    LeftCenter("lc", R.string.p_left_center),
    Centrist("c", R.string.p_centrist),
    RightCenter("rc", R.string.p_right_center),
    Conservative("r", R.string.p_conservative);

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
