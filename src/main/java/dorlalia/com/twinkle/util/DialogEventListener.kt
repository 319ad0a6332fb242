/*
 * Callbacks that a SimpleDialogFragment passes to its delegate, all no-ops by default. The default
 * onDialogBuild only hands the builder to onDialogBuilderSetup.
 */
package dorlalia.com.twinkle.util

import android.app.AlertDialog

interface DialogEventListener {


    fun onDialogStart(dlog: SimpleDialogFragment) { }

    fun onDialogBuild(builder: AlertDialog.Builder, frag: SimpleDialogFragment) {
            onDialogBuilderSetup(builder)
        }

    fun onDialogCancel(dlog: SimpleDialogFragment) { }

    fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) { }

    fun onDialogBuilderSetup(builder: AlertDialog.Builder) {}

    fun onDialogDismiss(dlog: SimpleDialogFragment) {}
}
