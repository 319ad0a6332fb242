/*
 * Shows menu bottom-sheet items as rows of an inflated icon-header layout. onCreateViewHolder
 * builds one binding per holder, and bind copies an item's title, subtitle, enabled state and
 * icons into it.
 */
package app.menu.sheet

import android.view.LayoutInflater
import android.view.ViewGroup
import app.menu.sheet.base.BaseRecyclerAdapter
import app.menu.sheet.base.BaseViewHolder
import dorlalia.com.twinkle.binding.IconHeaderBinding

class MenuBottomSheetAdapter : BaseRecyclerAdapter<MenuBottomSheetItem, MenuBottomSheetAdapter.ItemViewHolder>() {

    class ItemViewHolder(viewDataBinding: IconHeaderBinding) : BaseViewHolder<MenuBottomSheetItem>(viewDataBinding) {
        override fun bind(i: Int, item: MenuBottomSheetItem) {
            // The cast holds because onCreateViewHolder always builds holders with
            // IconHeaderBinding.
            val binding = dataBinding as IconHeaderBinding
            binding.title.text = item.title
            binding.subtitle.text = item.secondaryText
            binding.root.isEnabled = item.enabled
            // A null icon clears the previous image, so a recycled row does not keep an icon
            // from another item.
            item.iconRes?.let { binding.icon.setImageResource(it) } ?: binding.icon.setImageDrawable(null)
            // A resource id of 0 means no drawable, so the default removes any start icon along
            // with the other three sides.
            binding.subtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(item.secondaryDrawableStartRes, 0, 0, 0)

            // Applies the binding now, so the row shows the new values before it is measured.
            dataBinding.executePendingBindings()
        }
    }

    /**
     * attachToParent is false because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(IconHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

}
