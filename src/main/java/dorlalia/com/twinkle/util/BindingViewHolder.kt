/*
 * RecyclerView holder that keeps a data binding when it is built from one; when it is built from a
 * plain view, binding is null.
 */
package dorlalia.com.twinkle.util

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder : RecyclerView.ViewHolder {
	val binding : ViewDataBinding?

	constructor(itemView: View) : super(itemView) {
		this.binding = null
	}

	constructor(binding: ViewDataBinding) : super(binding.root) {
		this.binding = binding
	}
}
