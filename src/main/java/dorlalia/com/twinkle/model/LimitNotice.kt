/*
 * Builds a usage-limit notice from a JSON object, where the "str" key picks a string resource.
 * resolveText fills that resource with the threshold and Config.prospectsString, and localize
 * returns the same text as a plain String.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import android.text.Html
import android.text.SpannedString
import androidx.annotation.StringRes
import com.beust.klaxon.JsonObject

import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.html.HtmlUtils
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

class LimitNotice(json: JsonObject) : LocalizedLabel {
    override fun localize(res: Resources) = resolveText(res).toString()

    fun resolveText(res: Resources): CharSequence {
        // Both formatted resources pass through HTML so that String.format keeps their styling.
        // For example, threshold 50 selects the plural form for 50 and also fills the first
        // placeholder.
        return when (messageRes) {
            R.plurals.free_user_limit_warning -> {
                val raw = SpannedString(res.getQuantityText(messageRes, threshold))
                HtmlUtils.fromHtml(String.format(Html.toHtml(raw), threshold, Config.prospectsString))
            }
            R.string.promo_traveler -> {
                val raw = SpannedString(res.getText(messageRes))
                HtmlUtils.fromHtml(String.format(Html.toHtml(raw), Config.prospectsString))
            }
            else -> res.getString(messageRes)
        }
    }

    companion object {
        const val ACTIVE = "limit_active"
        const val NEAR = "near_limit"
    }

    /**
     * When a key is absent, severity defaults to 0, clearAt to 45 and threshold to 50. Any unknown
     * "str" value selects premium_level_incomplete.
     */
    val severity = (json.int("sev") ?: 0).toShort()
    @StringRes val messageRes = when (json.string("str")) {
        NEAR -> R.plurals.free_user_limit_warning
        ACTIVE -> R.string.promo_traveler
        else -> R.string.premium_level_incomplete
    }
    val clearAt = json.int("clear_at") ?: 45
    private val threshold = json.int("threshold") ?: 50

}
