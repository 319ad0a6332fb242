/*
 * Shows a dialog whose custom body is inflated from a layout resource chosen at creation.
 */
package dorlalia.com.twinkle.util

import android.os.Bundle
import android.view.View

class LayoutFragment : SimpleDialogFragment() {
    companion object {
        /**
         * Stores the layout id under "layres" in the arguments, where createCustomView reads it
         * back.
         */
        fun newInstance(layoutRes: Int): LayoutFragment {
            val lf = LayoutFragment()
            val args = Bundle()
            args.putInt("layres", layoutRes)
            lf.arguments = args
            return lf
        }
    }

    override fun createCustomView(): View? {
        val layoutRes = arguments!!.getInt("layres")
        return activity?.layoutInflater?.inflate(layoutRes, null)
    }
}
