/*
 * Shows Match rows from SQLite in a RecyclerView through a FlowQueryList. The query depends on
 * filterMode, and every mode lists only visible rows, newest modifiedEpoch first. Each write to
 * queryHandle carries a tag from transMan, and the block registered under that tag queues the
 * matching change in changeRecorder. A successful transaction goes to transMan.dispatch, and
 * onCursorRefreshed applies the queued changes to the adapter. absorbResponse merges server pages
 * into the list, and in All mode an empty list shows as a single option cell.
 */
package dorlalia.com.twinkle.widget

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.DiffUtil
import com.raizlabs.android.dbflow.list.FlowCursorList
import com.raizlabs.android.dbflow.list.FlowQueryList
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Method
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction
import dorlalia.com.twinkle.ConnectionsActivity
import dorlalia.com.twinkle.PrefsStore
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.ConnectionListResponse
import dorlalia.com.twinkle.binding.ConnectionItemBinding
import dorlalia.com.twinkle.binding.OptionPickerBinding
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.MatchState
import dorlalia.com.twinkle.model.MatchAdapter
import dorlalia.com.twinkle.model.MessageDirection
import dorlalia.com.twinkle.util.BindingViewHolder
import dorlalia.com.twinkle.util.CallbackRegistry
import dorlalia.com.twinkle.util.NullModelAdapter
import dorlalia.com.twinkle.util.RecyclerUpdateQueue

/**
 * Receives its own transaction callbacks because updateQuery passes this adapter to the builder as
 * both success and error handler.
 */
class ConnectionAdapter(filterMode: FilterMode = FilterMode.All) : LoadingCellCapableAdapter<Match>(), Transaction.Success, Transaction.Error {

	/**
	 * Set in updateQuery, which the init block calls, so it is assigned before any other member
	 * can read it.
	 */
	private lateinit var queryHandle : FlowQueryList<Match>

	/**
	 * Collects row changes until onCursorRefreshed or the filterMode setter dispatches them to
	 * this adapter.
	 */
	private val changeRecorder = RecyclerUpdateQueue()

	/**
	 * Only has effect while filterMode is All; getItemCount and getContentViewType check both.
	 */
	private var showingEmptyInAllMode = false

	private val transMan = CallbackRegistry()

	/**
	 * Changing the mode logs an analytics event, replaces queryHandle with a new query and redraws
	 * the whole list; assigning the current mode does nothing.
	 */
	var filterMode : FilterMode = filterMode
		set(value) {

			if (field != value) {

				val analytics = TwinkleApplication.instance
				val b = Bundle()
				b.putString("mode", value.name)
				analytics.logAnalyticsEvent("submit:changeconversationfilter", "Connections Change List Filter", b)

				// Detached first, so the list that is about to be dropped no longer calls
				// onCursorRefreshed.
				queryHandle.removeOnCursorRefreshListener(this)

				// Must be set before updateQuery, which reads filterMode to choose the query.
				field = value

				updateQuery()

				changeRecorder.queueDataSetChanged()
				changeRecorder.dispatchUpdatesTo(this)

			}
		}

	/**
	 * Each constant carries an integer that is passed on as a display value.
	 */
	enum class FilterMode(val displayStr: Int) {
		All(2131886874),
		Favorites(2131886878),
		Unreplied(2131886881)
	}

	init {
		// Stable IDs depend on getItemId returning idHash for content rows and fixed values for
		// the loading and empty rows.
		setHasStableIds(true)
		updateQuery()
	}

	private fun updateQuery() {
		val queryB = when (filterMode) {
			FilterMode.All -> SQLite.select().from(Match::class.java)
					.where(MatchAdapter.VISIBLE.eq(true))
					.orderBy(MatchAdapter.MODIFIED_EPOCH, false)
			FilterMode.Favorites -> SQLite.select().from(Match::class.java)
					.where(MatchAdapter.STARRED.eq(ObservableBoolean(true)))
					.and(MatchAdapter.VISIBLE.eq(true))
					.orderBy(MatchAdapter.MODIFIED_EPOCH, false)
			FilterMode.Unreplied -> SQLite.select().from(Match::class.java)
					.where(MatchAdapter.MSG_DIRECTION.eq(MessageDirection.In))
					.and(MatchAdapter.VISIBLE.eq(true))
					.and(MatchAdapter.MATCH_STATE.eq(MatchState.Live))
					.orderBy(MatchAdapter.MODIFIED_EPOCH, false)
		}

		// The list reports its transactions back to onSuccess and onError, which pass them to
		// transMan.
		val builder = FlowQueryList.Builder(queryB)
		builder.modelCache(NullModelAdapter<Match>())
		builder.success(this)
		builder.error(this)

		queryHandle = builder.build()

		queryHandle.addOnCursorRefreshListener(this)
	}

	override fun getContentViewType(pos: Int): Int {
		return when {
			// While the empty state shows, its single position uses the empty view type and
			// inflates the option cell.
			showingEmptyInAllMode && filterMode == FilterMode.All -> emptyViewType
			else -> 0
		}
	}

	override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		val binding = when (viewType) {
			emptyViewType -> {
				val a = OptionPickerBinding.inflate(inflater, parent, false)
				a.setOption(2131886661)
				a
			}
			else -> {
				val a = ConnectionItemBinding.inflate(inflater, parent, false)
				a.setActivity(parent.context as ConnectionsActivity)
				a
			}
		}

		return BindingViewHolder(binding)
	}

	override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {

		if (holder.itemViewType == loadingLayoutRes || holder.itemViewType == emptyViewType)
			return

		// Loading and empty rows returned above, so position here indexes into queryHandle.
		val connection : Match = queryHandle[position]

		val binding = holder.binding as ConnectionItemBinding

		binding.connection = connection

		// Greyed-out avatar for connections that are no longer matched
		if (listOf(MatchState.Unmatched, MatchState.Disabled).contains(binding.connection!!.matchState)) {
			val matrix = ColorMatrix()
			// Saturation 0 renders the avatar in greyscale. The else branch resets alpha and
			// filter because recycled holders keep the previous row's settings.
			matrix.setSaturation(0f)
			binding.avatarImage.setColorFilter(ColorMatrixColorFilter(matrix))
			binding.avatarImage.alpha = 0.82f
		} else {
			binding.avatarImage.alpha = 1.0f
			binding.avatarImage.clearColorFilter()
		}
	}

	override fun getItemId(position: Int): Long {

		when (getItemViewType(position)) {
			// Loading and empty rows use their view type as ID, so each keeps the same ID across
			// refreshes.
			loadingLayoutRes -> return loadingLayoutRes.toLong()
			emptyViewType -> return emptyViewType.toLong()
		}

		return queryHandle[position].idHash
	}

	override fun getItemCount(): Int {
		return when {
			showingEmptyInAllMode && filterMode == FilterMode.All -> 1
			else -> if (isLoading) queryHandle.size + 1 else queryHandle.size
		}
	}

	fun removeConnection(index: Int) {
		// The removal is queued only through the tagged block, while the connection count in
		// PrefsStore drops at once.
		val tag = transMan.register { changeRecorder.queueItemRemoved(index, 1) }
		queryHandle.removeAt(index, tag)
		PrefsStore.decrementConnections()
	}

	fun removeConnectionById(id: String) {

		val pos = queryHandle.indexOfFirst { it.ID == id }

		// An ID that is not in the current list is ignored.
		if (pos < 0)
			return

		removeConnection(pos)
	}

	fun absorbResponse(response: ConnectionListResponse) {

		var connsLocal = response.connections
		var insertTag: String? = null

		// A since value marks newer connections. Items already held locally turn the update into a
		// full data-set change; otherwise the kept items are inserted at the top.
		if (response.since != null)
		{
			var doChange = false

			val oldestLocalConn = queryHandle.get(queryHandle.count - 1)
			// With an oldest local mtime of 1000, an unknown live item at 900 is dropped and one
			// at 1200 is kept. A null row gives 0, so no item is dropped for age.
			val oldestLocalConnMtime = oldestLocalConn?.modifiedEpoch ?: 0L

			val testConn = Match()
			val removalSet = HashSet<Int>()

			// Incoming connections that are not known locally are dropped when they are not live
			// or older than the oldest local one
			connsLocal.forEachIndexed { index, it ->

				testConn.ID = it.ID

				// Only the ID is set on the probe, and Match equality compares content too, so
				// membership is tested by ID.
				if (queryHandle.any { local -> local.ID == testConn.ID }) {
					doChange = true
				} else if (it.matchState != MatchState.Live) {
					removalSet.add(index)
				} else if (it.modifiedEpoch < oldestLocalConnMtime) {
					removalSet.add(index)
				}
			}

			// The indices in removalSet refer to response.connections, so the filter runs on that
			// list.
			connsLocal = if (removalSet.isNotEmpty()) response.connections.filterIndexed { index, _ -> !removalSet.contains(index) } else response.connections

			if (doChange) {

				insertTag = transMan.register { changeRecorder.queueDataSetChanged() }

			} else if (connsLocal.isNotEmpty()) {
				insertTag = transMan.register {
					changeRecorder.queueItemInserted(0, connsLocal.size)
				}
			}
		}
		else if (response.offset != null && connsLocal.isNotEmpty())
		{
			insertTag = transMan.register {
				// distinctBy keeps the first occurrence, so a row already in queryHandle wins over
				// an incoming row with the same ID. The diff is built when this block runs, so it
				// compares against queryHandle as it is at that moment.
				val merged = (queryHandle.toMutableList() + connsLocal).distinctBy { it.ID }.toMutableList()

				if (merged.count() > 1) {
					merged.sortByDescending { it.modifiedEpoch }
				}

				val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

					override fun getNewListSize(): Int {
						return merged.size
					}

					override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
						return queryHandle.get(oldItemPosition).ID == merged.get(newItemPosition).ID
					}

					override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
						return queryHandle.get(oldItemPosition) == merged.get(newItemPosition)
					}

					override fun getOldListSize() : Int {
						return queryHandle.size
					}
				}, false)

				changeRecorder.queueDiffResult(diffResult)
			}
		}

		if (insertTag != null)
			// Both tagged branches add the kept items with the same tag. A response that leaves
			// nothing to add falls through to the empty-state check.
			queryHandle.addAll(connsLocal, insertTag)
		else if (queryHandle.isEmpty() && filterMode == FilterMode.All && !showingEmptyInAllMode) {
			// Empty-state cell on first load
			showingEmptyInAllMode = true
			notifyItemInserted(0)
		}
	}

	override fun onCursorRefreshed(cursorList: FlowCursorList<Match>) {

		if (filterMode == FilterMode.All) {
			val oldShowing = showingEmptyInAllMode

			showingEmptyInAllMode = false

			// One placeholder row is queued unless it already shows; getItemCount then reports 1
			// while the flag is set.
			if (queryHandle.isEmpty()) {
				if (!oldShowing)
					changeRecorder.queueItemInserted(0, 1)
				showingEmptyInAllMode = true
			} else if (oldShowing)
				// The placeholder is removed immediately rather than queued, before the queued
				// changes are dispatched below.
				notifyItemRemoved(0)
		}

		changeRecorder.dispatchUpdatesTo(this)
		super.onCursorRefreshed(cursorList)
	}

	override fun onSuccess(transaction: Transaction) {
		transMan.dispatch(transaction)
	}

	override fun onError(transaction: Transaction, error: Throwable) {
		// A failed write goes to unregister rather than dispatch.
		transMan.unregister(transaction)
	}

	/**
	 * Counts every visible Match, whatever filterMode is.
	 */
	fun getVisibleCount(): Int {
		return SQLite.select(Method.count()).from(Match::class.java)
				.where(MatchAdapter.VISIBLE.eq(true))
				.count().toInt()
	}

	/**
	 * Called when an item has been updated elsewhere. Its modified time may have changed, moving it
	 * to a different list index; recording the change and the move lets both be animated.
	 */
	fun handleItemChangeAndMove(itemPosition: Int) {

		val oldItem = queryHandle[itemPosition]

		// Builds a fresh instance by ID and loads it from the database to compare with the row the
		// list holds.
		val newItem = Match(oldItem.ID)
		newItem.load()

		// Equal rows need no animation, so nothing is queued or refreshed.
		if (newItem != oldItem) {
			val oldIdx = itemPosition
			// Counts visible rows of the current filter with a modifiedEpoch on one side of the new
			// value to find the item's new index.
			val countQuery = SQLite.select(Method.count()).from(Match::class.java)
					.where(MatchAdapter.MODIFIED_EPOCH.greaterThan(newItem.modifiedEpoch))
					.and(MatchAdapter.VISIBLE.eq(true))
			when (filterMode) {
				FilterMode.Favorites -> countQuery.and(MatchAdapter.STARRED.eq(ObservableBoolean(true)))
				FilterMode.Unreplied -> countQuery.and(MatchAdapter.MSG_DIRECTION.eq(MessageDirection.In))
						.and(MatchAdapter.MATCH_STATE.eq(MatchState.Live))
				FilterMode.All -> {}
			}
			// If three matching rows are newer, newIdx is 3. A row with an equal modifiedEpoch is
			// not counted.
			val newIdx = countQuery.count().toInt()

			// Record the change and the move, then reload the data: the refresh dispatches them
			// The change is queued at the old position before the move so both animate.
			changeRecorder.queueItemChanged(itemPosition, 1)
			changeRecorder.queueItemMoved(oldIdx, newIdx, 1)
			queryHandle.refresh()
		}
	}
}
