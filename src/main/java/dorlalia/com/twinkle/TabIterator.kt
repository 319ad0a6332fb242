/*
 * Iterates a TabLayout's tab views by index. hasNext reads tabCount on each call, so it follows
 * the current number of tabs.
 */
package dorlalia.com.twinkle

import com.google.android.material.tabs.TabLayout

class TabIterator internal constructor(private val tabLayout: TabLayout) : Iterator<TabLayout.TabView> {
    private var index = 0

    override fun next(): TabLayout.TabView {
        // The index advances before the null check, even when the tab or its view is missing and
        // the call throws.
        return tabLayout.getTabAt(index++)?.view ?: throw IndexOutOfBoundsException()
    }

    override fun hasNext(): Boolean {
        return index < tabLayout.tabCount
    }
}
