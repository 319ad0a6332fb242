/*
 * Packs the four arguments of an AdapterView item click (parent, clicked view, position and row
 * id) into one immutable object, read back through its plain getters.
 */
package dorlalia.com.twinkle.util

import android.view.View
import android.widget.AdapterView

/**
 * AdapterItemClickEvent
 *
 * Holds the arguments of an adapter item click.
 *
 */
class AdapterItemClickEvent(
    private val parent: AdapterView<*>,
    private val view: View,
    private val position: Int,
    private val id: Long
) {

    fun getId(): Long {
        return id
    }

    fun getParent(): AdapterView<*> {
        return parent
    }

    fun getPosition(): Int {
        return position
    }

    fun getView(): View {
        return view
    }
}
