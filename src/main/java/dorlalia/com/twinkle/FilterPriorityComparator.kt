/*
 * Sorts match filters by ascending FilterPickerItem.priorities, with unranked filters last at 999.
 */
package dorlalia.com.twinkle

import dorlalia.com.twinkle.model.MatchFilter

class FilterPriorityComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues(FilterPickerItem.priorities[o as MatchFilter] ?: 999,
                FilterPickerItem.priorities[o1 as MatchFilter] ?: 999)
    }
}
