/*
 * Lists fitness levels, each pairing the JSON code that toString returns with a display string
 * resource. The codes describe how often exercise happens.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class FitnessLevel(val jsonStr: String, private val resID: Int) : LocalizedLabel {
    Inactive("inactive", R.string.fitnessLevel_inactive),
    Occasionally("monthly", R.string.fitnessLevel_occasionally),
    Regularly("weekly", R.string.fitnessLevel_regularly),
    Often("multiweekly", R.string.fitnessLevel_often);

    override fun toString() = jsonStr

    override fun localize(res: Resources) = res.getString(resID)

}
