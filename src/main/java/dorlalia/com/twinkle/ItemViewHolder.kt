/*
 * Wraps a view in a plain RecyclerView view holder with no extra fields.
 */
package dorlalia.com.twinkle

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
