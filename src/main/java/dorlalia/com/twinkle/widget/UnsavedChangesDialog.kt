package dorlalia.com.twinkle.widget

import android.content.DialogInterface
import dorlalia.com.twinkle.util.SimpleDialogFragment

/**
 * Asks about discarding unsaved changes. The host activity must implement SelectionCallbacks, or
 * the casts throw. The host is enabled in onStart and disabled in onDismiss. Confirming calls
 * onCleared. Any other dismissal that is not a cancel, such as the negative button, finishes the
 * activity with its exit transition. Cancel and click both run before dismiss, so the flags are
 * set before onDismiss reads them.
 */
class UnsavedChangesDialog : SimpleDialogFragment() {
    private var cancelled = false
    private var confirmed = false

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelled = true
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        super.onClick(dialog, which)


        // Once the fragment reports itself destroyed, the host is left untouched.
        if(isDestroyed) {
            return
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {
            confirmed = true
            (activity as SelectionCallbacks).onCleared()
        }

    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if(isDestroyed) {
            return
        }

        (activity as SelectionCallbacks).onEnabledChanged(false)
        // A cancel, such as back or an outside tap, keeps the activity open; only a non-positive
        // button closes it.
        if (!cancelled && !confirmed && activity!=null) {
            activity!!.finishAfterTransition()
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as SelectionCallbacks).onEnabledChanged(true)
    }

}
