/*
 * Builds list-picker dialogs typed as SimpleDialogFragment, and every public method goes through
 * buildDialog. buildDialog fixes the request id, disables cancelling on an outside touch and fills
 * an arguments Bundle with "default" and "exclude". The picker variants then add the item labels
 * under "items", so the dialog gets all its data through its arguments.
 */
package dorlalia.com.twinkle.util

import android.annotation.SuppressLint
import android.os.Bundle

class DialogFactory {

  companion object {

    fun createPickerDialog(title: Int): SimpleDialogFragment {
      // The title is passed positionally as preSelected, so it is stored under the "default" key;
      // request id 6 tells this picker apart from the others.
      return buildDialog(6, title)
    }

    @SuppressLint("InflateParams")
    fun createSitesPickerDialog(sites: List<String>, title: Int): SimpleDialogFragment {
      val fragment: SimpleDialogFragment = createPickerDialog(title)
      // The !! holds because buildDialog always sets arguments before it returns.
      fragment.arguments!!.putStringArray("items", sites.toTypedArray())
      return fragment
    }

    @SuppressLint("InflateParams")
    fun createExclusionDialog(excluding: ArrayList<Int>): SimpleDialogFragment {
      // Uses the default preSelected of -1 and request id 25, and stores the excluded values under
      // "exclude".
      return buildDialog(25, excludeList = excluding)
    }

    fun createSecondaryPickerDialog(title: Int): SimpleDialogFragment {
      // Works like createPickerDialog but uses request id 5.
      return buildDialog(5, title)
    }

     fun createOccupationsPickerDialog(occus: List<String>, title: Int): SimpleDialogFragment {
      val fragment: SimpleDialogFragment = createSecondaryPickerDialog(title)
      fragment.arguments!!.putStringArray("items", occus.toTypedArray())
      return fragment
    }

    private fun buildDialog(requestId: Int,
                            preSelected: Int = -1,
                            excludeList: ArrayList<Int>? = null): SimpleDialogFragment {
      val dialog = ListPickerDialogFragment()
      dialog.requestId = requestId
      dialog.cancelableOnTouchOutside = false
      val args = Bundle()
      args.putInt("default", preSelected)
      // A null excludeList is stored as a null entry, so readers of "exclude" must allow for it.
      args.putIntegerArrayList("exclude", excludeList)
      dialog.arguments = args
      return dialog
    }
  }

}
