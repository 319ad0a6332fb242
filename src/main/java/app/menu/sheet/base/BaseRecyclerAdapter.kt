package app.menu.sheet.base

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the rows of a list and binds each one to its view holder; a tap on a row is reported with
 * its position and item.
 */
abstract class BaseRecyclerAdapter<T, VH : BaseViewHolder<T>> : RecyclerView.Adapter<VH>() {

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClick: ((position: Int, item: T) -> Unit)? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.bind(position, item)
        holder.itemView.setOnClickListener {
            // The holder's current position, in case the list moved since it was bound.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick?.invoke(pos, items[pos])
        }
    }

    override fun getItemCount(): Int = items.size
}
