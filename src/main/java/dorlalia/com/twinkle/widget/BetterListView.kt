/*
 * Extends ListView to remember checked rows as adapter stable ids mapped to the position each was
 * last checked at. Clicks, and checks made during layout, add or drop entries according to the
 * choice mode. After a data change, each remembered id is rechecked at its stored position if the
 * id is still there, otherwise at the first other position with that id. Setting an adapter or
 * clearing choices empties the map, and an adapter with stable ids is accepted only if it is an
 * IdentifiedArrayAdapter.
 */
package dorlalia.com.twinkle.widget

import android.content.Context
import android.util.AttributeSet
import android.util.LongSparseArray
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView

// Keeps checked items by their stable ids so they stay checked after the data changes
class BetterListView(ctx: Context, attrs: AttributeSet) : ListView(ctx, attrs) {
    /**
     * Key is the stable id, value the position it was last seen at; starts with capacity 1.
     */
    internal var mPersistentCheckedIdStates = LongSparseArray<Int>(1)

    private fun updateCheckedIdState(position: Int, value: Boolean) {
        // Single-choice mode clears the map first, so it holds at most one id and nothing after an
        // uncheck; modes other than single and multiple leave the map as it is.
        if (this.choiceMode != ListView.CHOICE_MODE_MULTIPLE && this.choiceMode != ListView.CHOICE_MODE_MULTIPLE_MODAL) {
            if (this.choiceMode == ListView.CHOICE_MODE_SINGLE && adapter.hasStableIds()) {
                mPersistentCheckedIdStates.clear()

                if (value) {
                    mPersistentCheckedIdStates.put(adapter.getItemId(position), position)
                }
            }
        } else {
            // Without stable ids nothing is recorded, so those checks are not restored after data
            // changes.
            if (adapter.hasStableIds()) {
                if (value) {
                    mPersistentCheckedIdStates.put(adapter.getItemId(position), position)
                } else {
                    mPersistentCheckedIdStates.delete(adapter.getItemId(position))
                }
            }
        }
    }

    public override fun clearChoices() {
        mPersistentCheckedIdStates.clear()
        super.clearChoices()
    }

    override fun handleDataChanged() {
        super.handleDataChanged()

        // The size is read once before the loop; an empty map skips the restore entirely.
        val size = mPersistentCheckedIdStates.size()
        if (size > 0) {
            var i = 0
            while (i < size) {
                val stableId = mPersistentCheckedIdStates.keyAt(i)
                val position = mPersistentCheckedIdStates.valueAt(i)

                // Example: id 7 stored at position 2 stays checked at 2 if the adapter still
                // reports id 7 there; otherwise the scan below looks for id 7 elsewhere.
                if (adapter.getItemId(position) == stableId) {
                    setItemChecked(position, true)
                } else {
                    val itemCount = adapter.count

                    if (itemCount > 0) {
                        var j = 0
                        while (j < itemCount) {
                            // The old position is skipped because it is already known not to
                            // match; only the first match is checked, and if the id is gone
                            // nothing is checked and the entry stays.
                            if (j != position && adapter.getItemId(j) == stableId) {
                                setItemChecked(j, true)
                                break
                            }

                            j++
                        }
                    }
                }

                i++
            }
        }
    }

    public override fun performItemClick(view: View?, position: Int, id: Long): Boolean {
        // super applies the click to the check state first, so isItemChecked reads the result
        // after the toggle.
        val value = super.performItemClick(view, position, id)
        updateCheckedIdState(position, isItemChecked(position))
        return value
    }

    override fun setItemChecked(position: Int, value: Boolean) {
        super.setItemChecked(position, value)

        // The array is only updated while in layout
        if (isInLayout) {
            updateCheckedIdState(position, value)
        }
    }

    override fun setAdapter(adapter: ListAdapter?) {
        if (adapter != null &&
                adapter !is IdentifiedArrayAdapter<*> &&
                adapter.hasStableIds()) {
            throw IllegalArgumentException("BetterListView must be used with StableArrayAdapter if hasStableIds")
        }

        // Cleared before switching adapters so ids from the old data are not restored into the new
        // one.
        mPersistentCheckedIdStates.clear()
        super.setAdapter(adapter)
    }
}
