/*
 * Tracks which list positions are selected during an action mode and, when resources are given,
 * shows the count in the mode title. toggleSelection flips the view's state and then mirrors it
 * into selectedItems.
 */
package dorlalia.com.twinkle.util

import android.content.res.Resources
import android.util.SparseBooleanArray
import android.view.ActionMode
import android.view.View
import dorlalia.com.twinkle.R

abstract class SelectionActionMode(private val actionMode: ActionMode, private val resources: Resources? = null) {
	init {
		if (resources != null)
			actionMode.setTitle("0 selected")
	}

	var isMultiSelect = false
	protected val selectedItems: SparseBooleanArray = SparseBooleanArray()

	private fun toggleView(view: View) {
		// Multi-select uses the selected state and single-select the activated state, so the two
		// modes do not share a view flag.
		if (isMultiSelect) {
			view.isSelected = !view.isSelected
		} else {
			view.isActivated = !view.isActivated
		}
	}

	val selectedPositions: List<Int>
		get() {
			val items = ArrayList<Int>(10)
			// Unselected positions are deleted rather than stored as false, so every key here is a
			// selected position.
			for (i in 0 until selectedItems.size()) {
				items.add(selectedItems.keyAt(i))
			}
			return items
		}

	val hasSelection: Boolean get() = selectedItems.indexOfValue(true)!=-1

	fun isSelected(position: Int): Boolean = selectedItems.get(position)

	fun toggleSelection(position: Int, view: View) {
		toggleView(view)
		val selected = if (isMultiSelect) view.isSelected else view.isActivated
		if (selected)
			selectedItems.put(position, true)
		else
			selectedItems.delete(position)

		if (resources != null) {
			// The count is the number of stored keys, which equals the number of selected
			// positions.
			actionMode.setTitle(resources.getString(R.string._d_selected, selectedItems.size()))
		}
	}
}
