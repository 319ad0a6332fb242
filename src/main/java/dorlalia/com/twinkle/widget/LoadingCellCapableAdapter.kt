/*
 * Adds a trailing loading cell to a RecyclerView adapter whose content rows come from subclasses.
 * onLoadingChanged turns the last position into that cell and notifies its insertion or removal.
 * showLoadingError and hideLoadingError switch the cell between message and progress, and
 * errorShown lets a newly created cell start in the matching state. Creating a progress cell marks
 * a pending scroll, run after the cursor list refreshes.
 */
package dorlalia.com.twinkle.widget

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.raizlabs.android.dbflow.list.FlowCursorList
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.util.BindingViewHolder
import java.lang.ref.WeakReference

abstract class LoadingCellCapableAdapter<T> : RecyclerView.Adapter<BindingViewHolder>(), ScrollToBottomListener.LoadingAware, FlowCursorList.OnCursorRefreshListener<T> {

    /**
     * A main-thread handler, so the scroll after a cursor refresh runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var loading: Boolean = false
    private var errorShown: Boolean = false
    private var pendingScroll: Boolean = false
    /**
     * Set in onAttachedToRecyclerView, so reading it earlier throws; held weakly, so the adapter
     * does not keep the list alive.
     */
    protected lateinit var recyclerView: WeakReference<RecyclerView>

    /**
     * @return true when the last cell is showing loading progress
     */
    open val isLoading: Boolean
        get() = loading

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = WeakReference(recyclerView)
        // Loading cells are never kept in the recycled view pool
        recyclerView.recycledViewPool
                .setMaxRecycledViews(loadingLayoutRes, 0)

    }

    /**
     * Scrolls down by GlobalUi.dpToPx(200f) with deceleration only if a loading cell was created
     * and the list is idle; the flag is cleared either way, so a skipped scroll is not retried.
     */
    fun scrollIfPending() {
        if (pendingScroll) {
            val view = recyclerView.get()
            if (view != null && view.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                val context = recyclerView.get()!!.context
                val res = context.resources
                val pixels = GlobalUi.dpToPx(200f, res)
                recyclerView.get()?.smoothScrollBy(0, pixels.toInt(), DecelerateInterpolator(1.5f))
            }
        }
        pendingScroll = false
    }

    /**
     * Remove the error text from the loading cell
     */
    fun hideLoadingError(recyclerView: RecyclerView) {
        if (!isLoading) {
            Log.e("LoadingCellCapableRVAda", "hideLoadingError: this.loading == false")
            return
        }
        errorShown = false
        val vh = recyclerView.findViewHolderForLayoutPosition(itemCount - 1) ?: return
        val loadingCell = vh.itemView as? LoadingCell
        loadingCell?.showProgress()
    }

    /**
     * True when nothing but the loading cell or the empty cell, if any, is shown.
     */
    val isEmpty: Boolean
        get() = itemCount == 0 || itemCount == 1 && getItemViewType(0).let { it == loadingLayoutRes || it == emptyViewType }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        if (viewType == loadingLayoutRes) {
            val cellLoadingView = LayoutInflater.from(parent.context).inflate(loadingLayoutRes, parent, false)
            // A cell created while an error is shown starts with the message; otherwise it shows
            // progress and asks for a scroll to reveal it.
            if (errorShown) {
                (cellLoadingView as LoadingCell).showMessage()
            } else {
                pendingScroll = true
            }
            return BindingViewHolder(cellLoadingView)
        }
        return onCreateContentViewHolder(parent, viewType)
    }

    abstract fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder

    /**
     * Replace the loading progress in the loading cell with an error message
     */
    fun showLoadingError(recyclerView: RecyclerView) {
        if (!isLoading) {
            Log.e("LoadingCellCapableRVAda", "showLoadingError: this.loading == false")
            return
        }
        errorShown = true
        val vh = recyclerView.findViewHolderForAdapterPosition(itemCount - 1) ?: return
        val loadingCell = vh.itemView as? LoadingCell
        loadingCell?.showMessage()
    }

    override fun onCursorRefreshed(cursorList: FlowCursorList<T>) {
        // Queued on the main thread rather than run inside the refresh callback.
        handler.post { scrollIfPending() }
    }

    override fun onLoadingChanged(loading: Boolean) {
        if (this.loading != loading) {
            // pos is read before the flag flips, so a removal uses the last position while it is
            // still the loading cell; an insertion reads the new last position after the flip.
            val pos = itemCount - 1
            this.loading = loading
            if (loading) {
                notifyItemInserted(itemCount - 1)
            } else {
                notifyItemRemoved(pos)
            }
        }
    }

    final override fun getItemViewType(position: Int): Int {
        // While loading, the last position is the loading cell whatever the subclass holds there;
        // e.g. itemCount 6 makes position 5 the loading cell.
        return if (isLoading && position == itemCount - 1) loadingLayoutRes else getContentViewType(position)
    }

    abstract fun getContentViewType(position: Int): Int

    /**
     * Layout of the loading cell, also used as its view type
     */
    val loadingLayoutRes: Int = 2131558472

    val emptyViewType: Int = 2131558676


}
