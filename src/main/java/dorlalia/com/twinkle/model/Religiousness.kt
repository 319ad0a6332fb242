/*
 * Rates religiousness on three levels: toString gives the JSON code and localize gives the
 * resource string. Parcels use the constant name instead.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class Religiousness(val jsonStr: String, private val resID: Int) : LocalizedLabel {
    NotAtAll("none", R.string.pt_relig_nat_all),
    Somewhat("kinda" , R.string.pt_relig_somewha),
    Very("very" , R.string.pt_relig_very);
    override fun toString() = jsonStr
    override fun localize(res: Resources) = res.getString(resID)
}
