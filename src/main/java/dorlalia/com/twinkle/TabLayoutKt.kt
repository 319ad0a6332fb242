/*
 * Exposes a TabLayout's tab views as a Sequence. Each iteration starts a new TabIterator at index
 * 0.
 */
package dorlalia.com.twinkle

import com.google.android.material.tabs.TabLayout

fun TabLayout.tabs(): Sequence<TabLayout.TabView> {
    return object : Sequence<TabLayout.TabView> {
        override operator fun iterator(): Iterator<TabLayout.TabView> {
            return TabIterator(this@tabs)
        }
    }
}
