/*
 * Backs a RecyclerView of prospects with a DBFlow FlowQueryList over the Prospect table, newest
 * liked epoch first. A single empty-state row replaces the data while emptyShown is set. Removals
 * and bulk inserts go through the query list as tagged transactions: each write registers a
 * callback in transactionTracker, and onSuccess dispatches it so it can queue exact insert or
 * remove notifications in notifier. When the query list's cursor refreshes, onCursorRefreshed
 * toggles the empty row and flushes the queued notifications before the base class handles the
 * refresh.
 */
package dorlalia.com.twinkle.widget

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import com.raizlabs.android.dbflow.list.FlowCursorList
import com.raizlabs.android.dbflow.list.FlowQueryList

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction

import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.PrefsStore
import dorlalia.com.twinkle.ProspectsActivity
import dorlalia.com.twinkle.api.ProspectListResponse
import dorlalia.com.twinkle.binding.OptionPickerBinding
import dorlalia.com.twinkle.binding.ProspectsBindingBase
import dorlalia.com.twinkle.model.Prospect
import dorlalia.com.twinkle.model.ProspectAdapter2
import dorlalia.com.twinkle.util.BindingViewHolder
import dorlalia.com.twinkle.util.CallbackRegistry
import dorlalia.com.twinkle.util.NullModelAdapter
import dorlalia.com.twinkle.util.RecyclerUpdateQueue
import dorlalia.com.twinkle.util.SelectionActionMode

class ProspectAdapter : LoadingCellCapableAdapter<Prospect>(), Transaction.Success, Transaction.Error {

    /**
     * Assigned in setupQuery from init, so it is available before any other member uses it.
     */
    lateinit var queryHandle: FlowQueryList<Prospect>
    private val notifier = RecyclerUpdateQueue()
    private val transactionTracker = CallbackRegistry()

    private var selectionTracker: SelectionActionMode? = null
    /**
     * While true, getItemCount returns exactly 1 and that row is the empty-state view.
     */
    private var emptyShown = false

    /**
     * Payload markers for partial rebinds in the payload overload of onBindViewHolder.
     */
    object ClearFlagPayload
    object SelectionPayload

    init {
        // Stable ids come from getItemId, which hashes profileID for data rows.
        setHasStableIds(true)
        setupQuery()
    }

    private fun setupQuery() {
        val query = SQLite.select()
                .from(Prospect::class.java)
                .orderBy(ProspectAdapter2.LIKED_EPOCH, false)

        val flowBuilder = FlowQueryList.Builder<Prospect>(query)
        flowBuilder.modelCache(NullModelAdapter<Prospect>())
        // Transaction results from the query list reach onSuccess and onError here, where tagged
        // callbacks are resolved.
        flowBuilder.success(this)
        flowBuilder.error(this)
        queryHandle = flowBuilder.build()

        // Cursor refreshes are delivered to onCursorRefreshed below.
        queryHandle.addOnCursorRefreshListener(this)
    }

    /**
     * While the empty row is shown, every content position uses the empty view type. Otherwise 0
     * marks a prospect row.
     */
    override fun getContentViewType(position: Int): Int {
        return when {
            emptyShown -> emptyViewType
            else -> 0
        }
    }

    override fun getItemId(position: Int): Long {
        return when (getItemViewType(position)) {
            // The loading and empty rows use their view-type value as their id, so queryHandle is
            // never read for positions it does not hold.
            loadingLayoutRes -> loadingLayoutRes
            emptyViewType -> emptyViewType
            else -> queryHandle[position].profileID.hashCode()
        }.toLong()
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        val binding = when (viewType) {
            emptyViewType -> {
                OptionPickerBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    setOption(Config.noProspectsStringRes)
                }
            }

            else -> {
                ProspectsBindingBase.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    // The cast requires the parent's context to be a ProspectsActivity.
                    setActivity(parent.context as ProspectsActivity)
                }
            }
        }

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        FirebaseCrashlytics.getInstance().log("ProspectAdapter onBindViewHolder, position=$position")
        when (holder.itemViewType) {
            // The loading and empty rows have no data to bind.
            loadingLayoutRes, emptyViewType -> return
        }

        val binding = holder.binding as ProspectsBindingBase
        binding.setProspects(queryHandle[position])
        // isActivated marks selected rows. isSelected is set on every row while a selection mode
        // exists.
        holder.itemView.isActivated = selectionTracker?.isSelected(position) ?: false
        holder.itemView.isSelected = selectionTracker != null
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list falls back to a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
        else {
            // With an active tracker, a selection payload updates only the activated state and
            // returns, so a ClearFlagPayload in the same list is not applied. Without a tracker,
            // it falls through.
            if (payloads.contains(SelectionPayload)) {
                selectionTracker?.let { tracker ->
                    holder.itemView.isActivated = tracker.isSelected(position)
                    return
                }
            }

            if (payloads.contains(ClearFlagPayload)) {
                (holder.binding as ProspectsBindingBase).prospects?.isNew = false
            }
        }
    }

    fun removeProspectAt(position: Int) {
        val prospect = queryHandle[position]
        removeProspect(prospect.profileID, position)
    }

    fun removeProspect(id: String, position: Int? = null) {
        FirebaseCrashlytics.getInstance().log("ProspectAdapter removeProspect($id, $position)")
        // With no position given, this scans for the id. Not found gives -1, and the method
        // returns.
        val pos = position ?: queryHandle.indexOfFirst { it.profileID == id }

        if (pos < 0) {
            return
        }

        val tempItem = Prospect(id)

        // Runs only after the removal succeeds. If the list reads size 1 at that point, as when
        // removing the only prospect, it also queues the empty row at 0 and sets emptyShown.
        val tag = transactionTracker.register {
            notifier.queueItemRemoved(pos, 1)
            PrefsStore.decrementProspects()
            if (queryHandle.size == 1) {
                notifier.queueItemInserted(0, 1)
                emptyShown = true
            }
        }
        queryHandle.remove(tempItem, tag)
    }

    override fun onCursorRefreshed(cursorList: FlowCursorList<Prospect>) {
        FirebaseCrashlytics.getInstance().log("ProspectAdapter onCursorRefreshed")
        // An empty query with no empty row queues one. A non-empty query with the empty row
        // removes it at position 0 straight away.
        if (queryHandle.isEmpty() && !emptyShown) {
            FirebaseCrashlytics.getInstance().log("ProspectAdapter onCursorRefreshed: showEmpty")
            notifier.queueItemInserted(0, 1)
            emptyShown = true
        }
        else if (!queryHandle.isEmpty() && emptyShown) {
            FirebaseCrashlytics.getInstance().log("ProspectAdapter onCursorRefreshed: hideEmpty")
            notifyItemRemoved(0)
            emptyShown = false
        }

        // Queued notifications are flushed before the base class handles the refresh.
        notifier.dispatchUpdatesTo(this)
        super.onCursorRefreshed(cursorList)
    }

    override fun onSuccess(transaction: Transaction) {
        transactionTracker.dispatch(transaction)
    }

    override fun onError(transaction: Transaction, error: Throwable) {
        // A failed write drops its callback, so no notifications are queued for it.
        transactionTracker.unregister(transaction)
    }

    /**
     * Absorbs the response and places items in the queryHandle at the correct indexes
     */
    fun absorbResponse(response: ProspectListResponse) {
        val responseList = response.prospects
        when {
            responseList.isNotEmpty() -> {
                FirebaseCrashlytics.getInstance().log("ProspectAdapter absorbResponse: not empty, size=${responseList.size}")

                // Runs after the inserted rows are committed, so the counts below include them.
                val tag = transactionTracker.register {
                    val newItemsSize = responseList.size

                    when {
                        response.since != null -> {
                            FirebaseCrashlytics.getInstance().log("ProspectAdapter absorbResponse: since")
                            // Counts rows newer than since. With a descending sort, the new items
                            // are the last of that group. For example, a count of 5 with 3 new
                            // items gives a top index of 2, so positions 2 to 4 are inserted.
                            val nthInsertion = SQLite.selectCountOf()
                                    .from(Prospect::class.java)
                                    .where(ProspectAdapter2.LIKED_EPOCH.greaterThan(response.since))
                                    .count()

                            // Adding 0L widens the size to Long for the comparison. A count larger
                            // than the response means older rows already sat above since.
                            if (nthInsertion != newItemsSize + 0L) {
                                Log.w(TAG, "Received a since response with 'since' value before the first item")
                            }

                            val indexOfTopItem = nthInsertion.toInt() - newItemsSize

                            notifier.queueItemInserted(indexOfTopItem, newItemsSize)
                        }

                        response.offset != null -> {
                            // Offset pages are inserted at the offset the server reported.
                            notifier.queueItemInserted(response.offset!!, newItemsSize)
                        }
                    }
                }
                queryHandle.addAll(responseList, tag)
            }

            // An empty response with no stored rows shows the empty row at once.
            !emptyShown && queryHandle.isEmpty() -> {
                FirebaseCrashlytics.getInstance().log("ProspectAdapter absorbResponse: totally empty")
                emptyShown = true
                notifyItemInserted(0)
            }
        }
    }

    override fun getItemCount(): Int {
        return when {
            // The loading row is counted after the data rows only while isLoading is true.
            emptyShown -> 1
            else -> queryHandle.size + if (isLoading) 1 else 0
        }
    }

    private companion object {
        val TAG: String = "ProspectAdapter"
    }
}
