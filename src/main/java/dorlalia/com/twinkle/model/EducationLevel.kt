/*
 * Lists education levels, each pairing the code used in JSON, which toString returns, with a
 * string resource that localize turns into display text.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class EducationLevel(val jsonStr: String, private val resID: Int) : LocalizedLabel {
    HighSchool("hs", R.string.educationLevel_highSchool),
    SomeCollege("somecollege", R.string.educationLevel_some),
    AssociateDegree("associate", R.string.educationLevel_associate),
    BachelorsDegree("bachelor", R.string.educationLevel_bachelor),
    AdvancedDegree("advanced", R.string.educationLevel_advanced);

    override fun toString() = jsonStr

    override fun localize(res: Resources) = res.getString(resID)
}
