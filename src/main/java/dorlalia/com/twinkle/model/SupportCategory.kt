/*
 * Enumerates the topics a support request can be filed under, pairing each with a short code and a
 * label looked up from resources through LocalizedLabel.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

// jsonStr is what toString() yields for each category.
// The strings are what is displayed to the end user.
enum class SupportCategory(private val jsonStr: String, private val resID: Int) : LocalizedLabel {

    Registration("reg", R.string.support_reg),
    ManagingMyProfile("myprof", R.string.support_myprof),
    Matchplay("mp", R.string.support_mp),
    MatchFilters("mf", R.string.support_mf),
    /**
     * Prospects takes its label resource from Config rather than from a fixed support string.
     */
    Prospects("pros", Config.prospectsStringRes),
    Messaging("msg", R.string.support_msg),
    Stars("cred", R.string.support_cred),
    Settings("sett", R.string.support_settings),
    Location("loc", R.string.support_loc),
    Profiles("prof", R.string.support_prof),
    GeneralBatteryCrashing("gen", R.string.support_gen),
    Notifications("notif", R.string.support_notifications),
    EarlyAccountClosure("acc", R.string.support_accounts);

    override fun localize(res: Resources): String = res.getString(this.resID)

    /**
     * Because toString returns the short code, code that needs the constant name must use name, as
     * the parcel wrapper does before calling valueOf.
     */
    override fun toString(): String = this.jsonStr
}
