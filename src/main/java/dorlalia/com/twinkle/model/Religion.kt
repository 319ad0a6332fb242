/*
 * Lists religion options, each with a short code that toString returns for JSON and a string
 * resource that localize looks up. Parcels store the constant name instead, so renaming a constant
 * affects parcels and changing a code affects JSON.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class Religion(val jsonStr: String, private val resID: Int) : LocalizedLabel {
    Christian("christ", R.string.pt_relig_christ),
    Muslim("muslim", R.string.pt_relig_muslim),
    Hindu("hindu", R.string.pt_relig_hindu),
    Taoist("tao", R.string.pt_relig_tao),
    Buddhist("buddh", R.string.pt_relig_buddh),
    Sikh("sikh", R.string.pt_relig_sikh),
    Jewish("jew", R.string.pt_relig_jew),
    Shinto("shinto", R.string.pt_relig_shinto),
    Agnostic("agno", R.string.pt_relig_agno),
    Other("other", R.string.other);

    override fun toString() = jsonStr
    override fun localize(res: Resources) = res.getString(resID)
}
