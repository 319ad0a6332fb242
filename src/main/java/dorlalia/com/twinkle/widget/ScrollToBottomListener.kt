/*
 * Triggers paging when a RecyclerView scrolls down to within a threshold of its last item. The
 * handler's Boolean result becomes the loading state, and that state is reported to LoadingAware.
 * No further trigger happens until resetLoading clears it, so callers must call resetLoading once
 * a page finishes or fails.
 */
package dorlalia.com.twinkle.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ScrollToBottomListener(private val layoutManager: RecyclerView.LayoutManager, private val loadingAware: LoadingAware, private val handler: () -> Boolean) : RecyclerView.OnScrollListener() {
    private var loading = false

    /**
     * This counts rows, so in a grid it is multiplied by the span count: five rows of a three-span
     * grid gives 15 items.
     */
    private var threshold = 5

    init {
        if(layoutManager is GridLayoutManager) {
            threshold *= layoutManager.spanCount
        } else if(layoutManager is StaggeredGridLayoutManager) {
            threshold *= layoutManager.spanCount
        }
    }

    private fun updateLoading(loading: Boolean) {
        this.loading = loading
        loadingAware.onLoadingChanged(loading)
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        // Upward and purely horizontal scrolls never trigger loading.
        if (dy <= 0) {
            return
        }

        if (loading) {
            return
        }

        val totalItemCount = layoutManager.itemCount

        // Layout managers of any other type count as position 0, so they trigger only when the
        // item count is within the threshold.
        val lastVisible: Int = when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)

                findLastVisiblePosition(lastVisibleItemPositions)
            }
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            else -> 0

        }


        if (!loading) {

            // Example: with 40 items and a threshold of 5, reaching last visible position 35
            // triggers, because 35 + 5 >= 40.
            if (lastVisible + threshold >= totalItemCount) {
                FirebaseCrashlytics.getInstance().log("RVScrollToBottomListener: triggered")
                updateLoading(handler())
            }
        }
    }

    fun findLastVisiblePosition(lastVisibleItemPositions: IntArray): Int {
        // Returns the largest position across the staggered spans, seeded from the first entry; an
        // empty array gives 0.
        return lastVisibleItemPositions.foldIndexed(0, { index, acc, l ->
            if (index == 0) {
                l
            } else if (l > acc) {
                l
            } else {
                acc
            }
        })
    }


    fun resetLoading() {
        updateLoading(false)
    }


    interface LoadingAware {
        fun onLoadingChanged(loading: Boolean)
    }

}
