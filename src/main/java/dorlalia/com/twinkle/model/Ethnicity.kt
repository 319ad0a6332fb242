/*
 * Lists ethnicity options, each pairing the JSON code that toString returns with a string resource
 * that localize resolves for display.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class Ethnicity(val jsonStr: String, private val resID: Int) : LocalizedLabel {
    Asian("asian", R.string.ethnicity_asian),
    Black("black", R.string.ethnicity_black),
    /**
     * The JSON code here is "white", not a form of the constant's name.
     */
    Caucasian("white", R.string.ethnicity_white),
    Hispanic("hisp", R.string.ethnicity_hisp),
    MiddleEastern("mideast", R.string.ethnicity_mideast),
    NativeAmerican("nam", R.string.ethnicity_nam),
    PacificIslander("isl", R.string.ethnicity_isl),
    SouthAsian("sasian", R.string.ethnicity_sasian);

    override fun toString() = jsonStr

    override fun localize(res: Resources) = res.getString(resID)

}
