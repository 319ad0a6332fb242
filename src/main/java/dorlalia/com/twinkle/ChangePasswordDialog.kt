/*
 * Builds the change-password dialog. The initializer sets its title and buttons and turns off
 * cancelling on outside touches. createCustomView inflates two password fields that share one
 * watcher, which enables the submit button only while both fields hold acceptable input.
 */
package dorlalia.com.twinkle

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import dorlalia.com.twinkle.util.SimpleDialogFragment

class ChangePasswordDialog: SimpleDialogFragment() {
    init {
        requestId = 13
        setTitleResId(R.string.change_password)
        setPositiveButtonResId(R.string.submit_now)
        setNegativeButtonResId(android.R.string.cancel)
        cancelableOnTouchOutside = false
    }

    override fun createCustomView(): View? {
        val root = requireActivity().layoutInflater.inflate(R.layout.change_password_dialog, null)
        val newPass = root.findViewById<EditText>(R.id.password)!!
        val oldPass = root.findViewById<EditText>(R.id.current_password)!!

        // One watcher serves both fields, so editing either one re-checks both lengths together.
        val passwordWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Looks up the positive button on each change through the fragment's dialog, cast
                // to AlertDialog. For example, a current password of 3 characters and a new one of
                // 8 enables it, while a new one of 7 disables it.
                val ok = (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)

                // the new password needs more than 7 characters and the current one must be filled in
                ok.isEnabled = 7 < newPass.text.length && 0 < oldPass.text.length
            }
        }

        oldPass.addTextChangedListener(passwordWatcher)
        newPass.addTextChangedListener(passwordWatcher)

        return root
    }
}
