/*
 * Dialog fragment that calls Global.logout when dismissed, unless the fragment has already been
 * destroyed.
 */
package dorlalia.com.twinkle.util

import android.content.DialogInterface
import dorlalia.com.twinkle.Global

class DismissHandlingDialog : SimpleDialogFragment() {

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if(isDestroyed)
            return

        Global.logout(activity!!.supportFragmentManager)
    }
}
