/*
 * Shows a mutable list of photos in a RecyclerView and lets the user drag them into a new order.
 * ReorderCallback, attached through an ItemTouchHelper while the adapter is attached to a list,
 * moves entries in photos and notifies each move. The first move of a drag records the dragged
 * photo's ID and start position, which applySelectedMove later uses to put it back. Binding waits
 * for a first layout when a cell has no width yet.
 */
package dorlalia.com.twinkle.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.model.PhotoMedia

class PhotoGridAdapter(val photos: MutableList<PhotoMedia>) : RecyclerView.Adapter<PhotoViewHolder>() {
    private val displayOptions: DisplayImageOptions
    private val touchHelper: ItemTouchHelper
    var listener: PhotoActionListener? = null
    private var selectedId: String? = null
    private var selectedPosition: Int = 0
    var reorderable: Boolean = false

    /**
     * Binds once the cell has been laid out, then unregisters itself so later layouts do not
     * rebind.
     */
    class BindAfterLayoutListener(private val holder: PhotoViewHolder, private val adapter: PhotoGridAdapter) : View.OnLayoutChangeListener {

        override fun onLayoutChange(view: View,
                                    left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            view.removeOnLayoutChangeListener(this)
            val position = holder.adapterPosition
            // NO_POSITION means the holder no longer maps to an item, so nothing is bound.
            if (position != RecyclerView.NO_POSITION) {
                holder.bindPhoto(adapter.photos[position])
            }
        }
    }

    inner class ReorderCallback : ItemTouchHelper.Callback() {
        private var draggedHolder: RecyclerView.ViewHolder? = null
        private val scaleFactor = 1.14f

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Drag works in all four directions only while reorderable; swiping is always off.
            val dragFlags = if (reorderable) ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0
            val swipeFlags = 0
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionMode: Int) {
            super.onSelectedChanged(viewHolder, actionMode)
            // A null holder ends the drag, so the dragged cell scales back to normal size.
            if (viewHolder == null) {
                draggedHolder!!.itemView.animate().scaleX(1f)
                draggedHolder!!.itemView.animate().scaleY(1f)
                draggedHolder = null
            } else {
                draggedHolder = viewHolder
                // Cleared at drag start so the first moveItem of this drag records the new start.
                selectedId = null
                viewHolder.itemView.animate().scaleX(scaleFactor)
                viewHolder.itemView.animate().scaleY(scaleFactor)
                val context = viewHolder.itemView.context
                val color = ContextCompat.getColor(context, 2131099721)
                (viewHolder as PhotoViewHolder).imageView.setColorFilter(color)
            }
        }

        fun moveItem(from: Int, to: Int): Boolean {
            // Only the first move of a drag is recorded; e.g. dragging from 2 through 3 to 4 keeps
            // selectedPosition 2.
            if (selectedId == null) {
                selectedId = photos[from].ID
                selectedPosition = from
            }
            // Removing then inserting shifts the items in between by one, matching what
            // notifyItemMoved reports.
            val item = photos.removeAt(from)

            photos.add(to, item)

            notifyItemMoved(from, to)
            return true
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            (viewHolder as PhotoViewHolder).imageView.clearColorFilter()
            // The listener hears of the end only if the drag moved something.
            if (selectedId != null) {
                listener?.onReorderFinished()
            }
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            moveItem(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {

        }
    }

    init {
        displayOptions = DisplayImageOptions.Builder().cloneFrom(TwinkleApplication.instance.defaultDisplayImageOptions)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.missing_photo)
                .showImageOnLoading(R.drawable.photo_loading)
                .build()
        reorderable = true
        setHasStableIds(true)
        touchHelper = ItemTouchHelper(ReorderCallback())
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(null)
    }

    fun addPhoto(photo: PhotoMedia) {
        val pos = photos.size
        photos.add(photo)
        notifyItemInserted(pos)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // A cell not yet laid out is bound later by BindAfterLayoutListener, at the position it
        // has then.
        if (holder.itemView.width <= 0) {
            holder.itemView.addOnLayoutChangeListener(BindAfterLayoutListener(holder, this))
        } else {
            holder.bindPhoto(photos[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = inflater.inflate(2131558470, parent, false)
        val vh = PhotoViewHolder(root, displayOptions)
        // The click hands over the holder, so the listener can read its current position and
        // photo.
        root.setOnClickListener { listener?.onItemClicked(vh) }
        return vh
    }

    fun removePhoto(position: Int) {
        photos.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Undoes the recorded drag: e.g. a photo dragged from 2 to 5 is found at 5 and moved back to
     * 2; nothing happens if no photo has the recorded ID.
     */
    fun applySelectedMove() {
        val from = photos.indexOfFirst { it.ID == selectedId }
        if (from < 0) {
            return
        }
        val it = photos.removeAt(from)
        photos.add(selectedPosition, it)
        notifyItemMoved(from, selectedPosition)
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    override fun getItemId(position: Int): Long {
        // Ids are the hash of the photo's ID string, which must be non-null.
        return photos[position].ID!!.hashCode().toLong()
    }
}
