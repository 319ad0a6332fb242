/*
 * Builds and shows the quick-pick purchase confirmation and the prospect-unavailable dialog from
 * injected dialog factories, and handles the confirmation's result. The confirmation message
 * carries the quick-pick credit cost. Its result handler stores an opt-out flag and, on cancel,
 * shows a follow-up dialog.
 */
package dorlalia.com.twinkle.util

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.Resources
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.fragment.app.FragmentManager

import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.CreditAction
import dorlalia.com.twinkle.R

class PurchaseDialogs(
        private val prospectUnavailableDialogProvider : ProviderFactory<*>,
        private val confirmQuickPickDialogProvider : ProviderFactory<*>) {

    fun showConfirmQuickPickDialog(fragmentManager: FragmentManager?, res: Resources) {
        val dlog = confirmQuickPickDialogProvider.create()
        dlog.requestId = 2
        dlog.setPositiveButtonResId(R.string.btn_yes_purchase)
        dlog.setNegativeButtonResId(R.string.btn_cancel)
        dlog.message = res.getString(R.string.confirm_quickpick, CreditAction.QuickPickAProspect.cost)
        dlog.showDialog(fragmentManager, "confirm purchase")
    }

    @SuppressLint("StringFormatInvalid")
    fun onConfirmQuickPickResult(dlog: SimpleDialogFragment, fragmentManager: FragmentManager?, which: Int) {
        // A ticked checkbox, expected as the first child of the dialog's custom view, saves
        // "noprompt.quickpick" as true. A missing custom view or checkbox skips this. Saving needs
        // the dialog to still have an activity, or the !! below throws.
        val customView = dlog.customView as ViewGroup?
        val checkbox = customView?.getChildAt(0) as CheckBox?
        if (checkbox != null && checkbox.isChecked) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(dlog.activity!!)
            val edit = prefs.edit()
            edit.putBoolean("noprompt.quickpick", true)
            edit.apply()
        }

        val ctx = dlog.context
        // Only the negative button leads to a further dialog. Its message resource is set and then
        // replaced by the same string formatted with Config.prospectsString; the message stays
        // null when the dialog has no context.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            val matchpl = SimpleDialogFragment()
            matchpl.setMessageResId(R.string.sddlg_fmt_posend_matchplay)
            matchpl.message = ctx?.resources?.getString(R.string.sddlg_fmt_posend_matchplay, Config.prospectsString)
            matchpl.setPositiveButtonResId(android.R.string.ok)
            matchpl.showDialog(fragmentManager, "no QP, matchplay OK")
        }
    }

    fun showProspectUnavailableDialog(fragmentManager: FragmentManager?) {
        val dlog = prospectUnavailableDialogProvider.create()
        dlog.setMessageResId(R.string.prospect_unavailable)
        dlog.setPositiveButtonResId(android.R.string.ok)
        dlog.requestId = 23
        dlog.showIfNotShowing(fragmentManager, "prospect unavailable")
    }
}
