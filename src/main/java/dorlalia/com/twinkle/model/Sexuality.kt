/*
 * Lists three sexualities: toString yields the JSON code and localize resolves the label resource,
 * while parcels keep the constant name.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class Sexuality(val jsonStr: String, private val resID: Int): LocalizedLabel{
    Straight("straight", R.string.pt_sexuality_str8),
    Bisexual("bi", R.string.pt_sexuality_bi),
    Homosexual("gay", R.string.pt_sexuality_homo);
    override fun toString() = jsonStr
    override fun localize(res: Resources) = res.getString(resID)
}
