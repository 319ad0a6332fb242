/*
 * Shows one conversation's messages in a RecyclerView, newest first, read live from the database
 * through a DBFlow query list and split into date sections with a header row above each day.
 * Writes from absorbResponse, addMessage and blockMedia carry a tag from selector.register.
 * onSuccess passes the finished write to selector.dispatch, whose registered block queues an
 * insert or change on the update queue. onCursorRefreshed then flushes that queue to this adapter
 * and extends the date sections over any new rows. RecyclerView positions include header rows,
 * while the getReal* and bindRealItem overrides take real message indices.
 */
package dorlalia.com.twinkle.widget

import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.RecyclerView
import com.raizlabs.android.dbflow.list.FlowCursorList
import com.raizlabs.android.dbflow.list.FlowQueryList
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.cache.ModelLruCache
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction
import java.lang.ref.WeakReference
import java.util.Calendar
import dorlalia.com.twinkle.BR
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.ConversationResponse
import dorlalia.com.twinkle.binding.ImageTextItemBinding
import dorlalia.com.twinkle.binding.MessageItemBinding
import dorlalia.com.twinkle.binding.PhotoItemBinding
import dorlalia.com.twinkle.binding.ProfileInfoBinding
import dorlalia.com.twinkle.binding.SettingsBinding
import dorlalia.com.twinkle.isSameDay
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.Message
import dorlalia.com.twinkle.model.MessageAdapter2
import dorlalia.com.twinkle.model.MessageDirection
import dorlalia.com.twinkle.util.BindingViewHolder
import dorlalia.com.twinkle.util.CallbackRegistry
import dorlalia.com.twinkle.util.MessageSectionHelper
import dorlalia.com.twinkle.util.RecyclerUpdateQueue

/**
 * The listener is held only weakly, so the adapter does not keep it alive; conversationID both
 * filters the rows and loads the Match with the same id.
 */
class MessageAdapter(conversationID: String, _msgActions: ModelSelectionListener): RecyclerView.Adapter<BindingViewHolder>(),
FlowCursorList.OnCursorRefreshListener<Message>,
Transaction.Success,
Transaction.Error,
MessageSectionHelper.SectionAdapter {
    /**
     * Once the listener is collected, bindRealItem stops setting the actions variable.
     */
    private val actionsRef: WeakReference<ModelSelectionListener>
    private val conversationId: String
    /**
     * Hands out the tags attached to database writes; each tag carries the block that queues the
     * matching RecyclerView update.
     */
    private val selector: CallbackRegistry
    /**
     * Holds queued inserts and changes until onCursorRefreshed flushes them to this adapter.
     */
    private val callback: RecyclerUpdateQueue
    private val sectionHelper: MessageSectionHelper
    /**
     * Newest message at index 0, because the query sorts by timestamp descending.
     */
    private val messages: FlowQueryList<Message>
    private val connection: Match
    /**
     * Number of messages, counted oldest first, already placed into date sections; rows beyond it
     * are grouped on the next pass.
     */
    private var lastMessageCount: Int

    init {
        conversationId = conversationID
        selector = CallbackRegistry()
        callback = RecyclerUpdateQueue()
        sectionHelper = MessageSectionHelper(this, true)

        // orderBy with false sorts descending; the list keeps a two-entry model cache and reports
        // each write's outcome to onSuccess or onError.
        val queryHandle = FlowQueryList.Builder(SQLite.select().from(Message::class.java).where(MessageAdapter2.PROPERTY_CONNECTION_ID.eq(conversationID)).orderBy(MessageAdapter2.PROPERTY_TIMESTAMP, false))
            .modelCache(ModelLruCache.newInstance(2))
            .success(this)
            .error(this)
            .build()
        queryHandle.addOnCursorRefreshListener(this)
        messages = queryHandle

        connection = Match(conversationID)
        connection.load()

        setHasStableIds(true)
        // lastMessageCount must be zero, and messages and sectionHelper assigned, before this
        // first pass groups every row already stored.
        lastMessageCount = 0
        updateDateSeparators()
        actionsRef = WeakReference(_msgActions)
    }

    /**
     * Builds an unsaved system row announcing the connection, timed at the match's inception
     * epoch; absorbResponse stores it only when no local messages exist.
     */
    private fun createConnectedMessage(): Message {
        val firstMessage = Message()

        firstMessage.direction = MessageDirection.System
        firstMessage.connectionID = connection.id
        firstMessage.timestamp = connection.inceptionEpoch
        firstMessage.text = TwinkleApplication.instance.getString(R.string.connected, GlobalUi.displayNameOf(connection))

        return firstMessage
    }

    private fun createShoutMessage(): Message {
        val shoutKnowledge = Message()
        shoutKnowledge.direction = MessageDirection.System
        shoutKnowledge.connectionID = connection.id
        // One second after the connected message, so in the descending list it sits directly above
        // it.
        shoutKnowledge.timestamp = (connection.inceptionEpoch + 1)
        shoutKnowledge.text = TwinkleApplication.instance.getString(R.string.connected_shouted)


        shoutKnowledge.replyTo = "has_shout"
        return shoutKnowledge
    }

    /**
     * Extends the date sections over rows added since the last pass. Example, first pass with
     * oldest-first days D1, D1, D2: the first row is compared with epoch 0, so startsNewDay is
     * true; row 2 raises numNew to 2; row 3 changes day, adding a section of 2; the tail adds a
     * section of 1. A later pass with one more D2 row finds the previous row on D2, so the last
     * section grows by 1.
     */
    private fun updateDateSeparators() {

        // Oldest first, the order in which the reversed sections count the rows, so the rows added
        // since the last pass are the ones after lastMessageCount.
        val messages = this.messages.toList().asReversed()

        // With no rows, lastMessageCount stays unchanged and no section is made.
        if (messages.isEmpty()) {
            return
        }
        // On the first pass index -1 gives null, so the prior date is epoch 0.
        val lastLastMessage = messages.getOrNull(lastMessageCount - 1)
        var startsNewDay: Boolean
        val priorDate = Calendar.getInstance().apply {
            // Timestamps are in seconds; Calendar takes milliseconds.
            timeInMillis = (lastLastMessage?.timestamp ?: 0L) * 1000L
        }
        val thisDate = Calendar.getInstance().apply {
            // Needs at least one row past lastMessageCount; onCursorRefreshed only calls this when
            // the list has grown.
            timeInMillis = (messages[lastMessageCount].timestamp) * 1000L
        }
        // Decides whether the first new row opens a section or joins the last existing one.
        startsNewDay = !priorDate.isSameDay(thisDate)
        priorDate.timeInMillis = thisDate.timeInMillis
        var numNew = 1
        for (it in messages.subList(lastMessageCount + 1, this.messages.size)) {
            thisDate.timeInMillis = it.timestamp * 1000L
            if (!thisDate.isSameDay(priorDate)) {
                // A run that began a new day gets its own section, while the first run of a pass
                // may continue the day of the last grouped row.
                if (startsNewDay)
                    sectionHelper.addSection(numNew, true)
                else
                    sectionHelper.addItemsToSection(sectionHelper.getLastSectionIndex(), numNew)

                // Reset to 0 because the increment below counts the current row as the first of
                // the new run.
                numNew = 0
                startsNewDay = true
            }
            numNew++
            priorDate.time = thisDate.time
        }
        // Closes the final run, which the loop never closes.
        if (numNew > 0 && startsNewDay) {
            sectionHelper.addSection(numNew, true)
        } else if (numNew > 0) {
            sectionHelper.addItemsToSection(sectionHelper.getLastSectionIndex(), numNew)
        }

        // The next refresh only processes rows past this count.
        lastMessageCount = this.messages.size
    }

    /**
     * Merges a server response into the local list, keeping only messages at or after the newest
     * local timestamp; all kept rows go in with one addAll.
     */
    fun absorbResponse(response: ConversationResponse) {
        // Reloads the match so the system rows below use its current inception time and name.
        connection.load()
        val firstLocal = getMessages().getOrNull(0)
        var newMessages: List<Message> = response.messages


        if (firstLocal != null) {
            // Incoming messages older than the newest local one are skipped. The first newer one,
            // or an equal-time one, sets where the kept slice begins. If none qualifies, none is
            // kept.
            newMessages = emptyList()
            for (i in 0 until response.messages.size) {
                val firstIncoming = response.messages[i]
                when {
                    firstIncoming.timestamp > firstLocal.timestamp -> {
                        newMessages = response.messages.subList(i, response.messages.size)

                        break
                    }
                    firstIncoming.timestamp == firstLocal.timestamp -> {
                        // Equal-time messages that equal a local one of that time are local copies
                        // (each dropped once, in any order); other equal-time messages are kept.
                        newMessages = getMessages().takeWhile { it.timestamp == firstLocal.timestamp }.toMutableList().let { local -> response.messages.subList(i, response.messages.size).filterNot { local.remove(it) } }

                        break
                    }
                    else -> {
                        Log.i("MessageAdapter", "Incoming message timestamp: before current local msg")
                    }
                }
            }
        }

        // A first sync also stores the connected notice and, when the conversation was shouted,
        // the shout notice, ahead of the response rows.
        if (this.messages.isEmpty()) {
            val additionalMessages: MutableList<Message> = mutableListOf(createConnectedMessage())

            if (response.conversation.shoutBy) {
                additionalMessages.add(createShoutMessage())
            }

            additionalMessages.addAll(newMessages)
            newMessages = additionalMessages
            // Marks the first non-system message of this batch as read, which lets getRealViewType
            // pick an avatar cell for it if it is incoming.
            newMessages.firstOrNull { it.direction != MessageDirection.System }?.read = true
        }

        // The insert is queued only after the write succeeds and reaches the RecyclerView on the
        // next cursor refresh; newest-first order puts all new rows at position 0.
        val tag = selector.register {
            callback.queueItemInserted(0, newMessages.size)
        }
        this.messages.addAll(newMessages, tag)
    }

    fun addMessage(message: Message) {
        val localMsg = getMessages().getOrNull(0)
        // Mark the message as read when its direction differs from the newest local message
        if (localMsg != null && localMsg.direction != message.direction) {
            message.read = true
        }

        // Same tag flow as absorbResponse, for a single row at the top.
        val tag = selector.register {
            callback.queueItemInserted(0, 1)
        }
        messages.add(message, tag)

    }

    /**
     * Swaps the media of the first message whose mediaUri equals uri for a placeholder and saves
     * it; an unmatched uri does nothing.
     */
    fun blockMedia(uri: String) {
        val idx = messages.indexOfFirst { it.mediaUri == uri }
        if (idx < 0)
            return
        val blockedMsg = messages.get(idx)
        blockedMsg.mediaUri = "drawable://blocked_media"

        val tag = selector.register {
            // idx is a real index; toVirtualPosition maps it past the header rows so the right
            // RecyclerView row is redrawn.
            callback.queueItemChanged(sectionHelper.toVirtualPosition(idx), 1)
        }
        messages.update(blockedMsg, tag)
    }

    fun getMessages(): FlowQueryList<Message> = messages


    override fun getHeaderViewType(position: Int) = R.layout.header_conversation_date

    override fun isUniqueId(id: Long): Boolean {
        // getRealItemId returns the message sequence, so sequences from 0 to 9999999 are reported
        // as not unique, and larger or negative ones as unique.
        return id > 9999999L || id < 0L
    }

    override fun getItemViewType(position: Int): Int {
        return sectionHelper.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return sectionHelper.getItemCount()
    }

    override fun getItemId(position: Int): Long {
        return sectionHelper.getItemId(position)
    }

    /**
     * position is a real message index, not a RecyclerView position.
     */
    override fun bindRealItem(holder: RecyclerView.ViewHolder, position: Int) {
        val bindingHolder = holder as BindingViewHolder
        bindingHolder.binding?.setVariable(BR.message, getMessages().getOrNull(position))
        bindingHolder.binding?.setVariable(BR.connection, connection)
        val actions = actionsRef.get()

        if (actions != null)
            bindingHolder.binding?.setVariable(BR.actions, actions)

    }

    override fun bindHeaderHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position here is a section index; the header shows the date of row 0 of that section,
        // and the !! below throws if no message is found there.
        val adapterPosition = sectionHelper.realPositionForIndexPath(Pair(position, 0))
        val msg = getMessages().getOrNull(adapterPosition)!!
        val ctx = holder.itemView.context
        val humanDate = GlobalUi.formatRelativeDate(ctx, msg.timestamp)
        (holder.itemView as TextView).text = humanDate

        // For Hindi only, the text size is set in pixels from dimens, with the larger size for
        // today and yesterday.
        if (ConfigurationCompat.getLocales(holder.itemView.resources.configuration).get(0).language == "hi") {
            val scale = if (humanDate != ctx.getString(R.string.yesterday) && humanDate != ctx.getString(R.string.today))
                ctx.resources.getDimension(R.dimen.date_separator_text_height_hi)
            else
                ctx.resources.getDimension(R.dimen.date_separator_text_height_big_hi)

            (holder.itemView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale)
        }
    }

    /**
     * viewType is a layout id from getRealViewType or getHeaderViewType; the header is inflated
     * without a binding, every other listed type through a generated binding, and any other value
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        lateinit var holder: BindingViewHolder
        when (viewType) {
            R.layout.header_conversation_date -> {
                holder = BindingViewHolder(inflater.inflate(R.layout.header_conversation_date, parent, false))
            }

            R.layout.cell_conversation_message ->
                holder = BindingViewHolder(MessageItemBinding.inflate(inflater, parent, false))

            R.layout.cell_conversation_system_message -> holder = BindingViewHolder(ProfileInfoBinding.inflate(inflater, parent, false))

            R.layout.cell_conversation_mediamessage -> {
                holder = BindingViewHolder(PhotoItemBinding.inflate(inflater, parent, false))
            }

            R.layout.cell_conversation_mediamessage_avatar -> {
                holder = BindingViewHolder(SettingsBinding.inflate(inflater, parent, false))
            }

            R.layout.cell_conversation_message_avatar -> {
                holder = BindingViewHolder(ImageTextItemBinding.inflate(inflater, parent, false))
            }

            else -> throw IllegalArgumentException("Invalid viewType")
        }
        return holder
    }


    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        sectionHelper.bindViewHolder(holder, position)
    }

    /**
     * Message sequence numbers serve as stable ids; an out-of-range position makes the !! throw.
     */
    override fun getRealItemId(position: Int): Long {
        val msg = getMessages().getOrNull(position)!!
        return msg.sequence.toLong()
    }

    /**
     * A failed write drops its tag, so no RecyclerView update is queued for it.
     */
    override fun onError(transaction: Transaction, error: Throwable) {
        selector.unregister(transaction)
    }

    /**
     * Flushes queued updates first, then groups only rows beyond lastMessageCount; a refresh that
     * leaves the count the same or lower leaves the sections as they are.
     */
    override fun onCursorRefreshed(cursorList: FlowCursorList<Message>) {
        callback.dispatchUpdatesTo(this)
        if (messages.size > lastMessageCount)
            updateDateSeparators()
    }

    /**
     * Passes the finished write to selector.dispatch, which handles the block registered under its
     * tag.
     */
    override fun onSuccess(transaction: Transaction) {
        selector.dispatch(transaction)
    }

    override fun getRealCount() = messages.size

    /**
     * Checks run in order: read incoming media gives the media avatar cell, other media the media
     * cell, read incoming text the text avatar cell, other non-system text the plain cell, and
     * system text the system cell. Example: an unread incoming photo gets
     * cell_conversation_mediamessage.
     */
    override fun getRealViewType(position: Int): Int {
        val msg = getMessages().getOrNull(position)!!

        if (msg.mediaUri != null && msg.read && msg.direction == MessageDirection.In)
            return R.layout.cell_conversation_mediamessage_avatar
        else if (msg.mediaUri != null)
            return R.layout.cell_conversation_mediamessage

        if (msg.read && msg.direction == MessageDirection.In)
            return R.layout.cell_conversation_message_avatar

        if (msg.direction != MessageDirection.System)
            return R.layout.cell_conversation_message

        return R.layout.cell_conversation_system_message
    }
}
