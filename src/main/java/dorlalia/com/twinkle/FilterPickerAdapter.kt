/*
 * Builds a sectioned list adapter for picking match filters. The constructor splits the available
 * filters into two groups: non-extended ones, each paired with an optional credit action, and
 * extended ones. It sorts each group by priority and registers each group's size as a section with
 * the section helper. The list view works with virtual positions, which include one header row per
 * section. getItem, getView and isEnabled ask the helper to turn a virtual position into a pair
 * whose second value is -1 for a header; any other pair is mapped to an index into entries. Header
 * rows and item rows use separate layouts.
 */
package dorlalia.com.twinkle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dorlalia.com.twinkle.model.MatchFilter
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.util.MessageSectionHelper

class FilterPickerAdapter(val ctx: Context, filters: MatchFilters, availableFilters: List<MatchFilter>) : BaseAdapter(), MessageSectionHelper.SectionAdapter {
    private val sectionHelper = MessageSectionHelper(this)
    /**
     * Tier of the session profile, or 0 when there is no profile. It picks the header help
     * template and is passed to it as a format argument.
     */
    private val unlockedFreemium: Int
    /**
     * Count from filters.numberOfEngagedFreemiumFilters(). It is used only as a format argument in
     * the additional-unlock header text.
     */
    private val engagedFreemium: Int
    /**
     * Flat list with the non-extended items first and the extended items after them. The helper's
     * real positions index into it.
     */
    private val entries: List<FilterPickerItem>

    init {
        val profile = SessionManager.getProfile()
        unlockedFreemium = profile?.tier ?: 0
        engagedFreemium = filters.numberOfEngagedFreemiumFilters()

        val list = ArrayList<FilterPickerItem>()

        // Each item records whether its filter's jsonName appears in this collection.
        val filtersRequiringUserSelfEntry = filters.filtersRequiringUserSelfEntry

        val freemiumFilters = availableFilters.filterNot { it.isExtended() }
        // FilterPriorityComparator puts Intent (priority 1) before Ethnicity (4). Filters missing
        // from the map sort last with 999.
        for (filter in freemiumFilters.sortedWith(FilterPriorityComparator())) {
            // Only Intent and Ethnicity can get a credit action. Any other non-extended filter is
            // reported to Crashlytics and still added, with a null action, which bindRealItem
            // shows as available.
            val action: CreditAction? = when (filter) {
                MatchFilter.Intent -> {
                    // The !! throws if getProfile() returns null here, whereas the tier lookup
                    // above falls back to 0.
                    val profile = SessionManager.getProfile()!!
                    // An initialized profile gets no action, so its cell reads as available.
                    // Otherwise the cell shows the Intent unlock cost.
                    if (profile.isInitialized) {
                        null
                    } else {
                        CreditAction.SearchFilterIntent
                    }
                }
                MatchFilter.Ethnicity -> {
                    val profile = SessionManager.getProfile()!!
                    // While the profile is syncing no action is set. Otherwise the cell shows the
                    // Ethnicity unlock cost.
                    if (profile.isSyncing) {
                        null
                    } else {
                        CreditAction.SearchFilterEthnicity
                    }
                }
                else -> {
                    FirebaseCrashlytics.getInstance()
                            .recordException(IllegalStateException("Unhandled filter configuring premiumEntries " +
                                    "in FilterPickerAdapter()"))
                    null
                }
            }
            list.add(FilterPickerItem(filter, action, filtersRequiringUserSelfEntry.contains(filter.jsonName)))
        }
        // The first section is added only when there is at least one non-extended item. Without
        // one, section 0 is the extended group.
        if (list.size > 0) {
            sectionHelper.addSection(list.size, true)
        }
        // Marks where the extended items begin in list, so the next section's size is list.size
        // minus this value.
        val numberOfFreemium = list.size

        val extendedFilters = availableFilters.filter { it.isExtended() }
        for (filter in extendedFilters.sortedWith(AvailableFilterPriorityComparator())) {
            list.add(FilterPickerItem(filter, null, filtersRequiringUserSelfEntry.contains(filter.jsonName)))
        }
        // The extended section is always added, even when its size is 0.
        sectionHelper.addSection(list.size - numberOfFreemium, true)

        entries = list

        // debug message, not output
        "unlockedFreemium=$unlockedFreemium, engagedFreemium=$engagedFreemium"
    }

    override fun getRealItemId(position: Int): Long {
        val item = entries[position]
        // The item id is the filter's code widened to Long.
        return 0L + item.filter.code
    }

    override fun getCount(): Int {
        return sectionHelper.getItemCount()
    }

    override fun getItem(position: Int): Any? {
        val section = sectionHelper.indexPathForVirtualPosition(position)
        // Header rows have no item, so they return null.
        return if (section.second == -1) {
            null
        } else {
            getEntry(position)
        }
    }

    /**
     * Takes a virtual position, turns it into an index path and then into a real index into
     * entries. Callers pass item positions; getItem, for example, rules out headers first.
     */
    fun getEntry(i: Int): FilterPickerItem {
        val section = sectionHelper.indexPathForVirtualPosition(i)
        val realSection = sectionHelper.realPositionForIndexPath(section)
        return entries[realSection]
    }

    override fun getItemId(position: Int): Long {
        return sectionHelper.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return sectionHelper.getItemViewType(position)
    }

    override fun getViewTypeCount(): Int {
        // Two view types, matching getRealViewType (0 for items) and getHeaderViewType (1 for
        // headers).
        return 2
    }

    override fun getRealViewType(i: Int): Int {
        return 0
    }

    override fun getHeaderViewType(i: Int): Int {
        return 1
    }

    /**
     * Reuses convertView when one is given, otherwise inflates the header or cell layout. A new
     * ItemViewHolder wraps the view on every call so the bind methods can reach it.
     */
    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View? {
        var cv = convertView
        val section = sectionHelper.indexPathForVirtualPosition(i)

        if (section.second == -1) {
            if (cv == null) {
                cv = LayoutInflater.from(ctx).inflate(R.layout.header_add_filter, parent, false)
            }
            bindHeaderHolder(ItemViewHolder(cv), section.first)
        } else {
            val realSection = sectionHelper.realPositionForIndexPath(section)
            if (cv == null) {
                cv = LayoutInflater.from(ctx).inflate(R.layout.cell_add_filter, parent, false)
            }
            bindRealItem(ItemViewHolder(cv), realSection)
        }

        return cv
    }

    override fun bindRealItem(holder: RecyclerView.ViewHolder, i: Int) {
        // debug message, not output
        "bindItemForRealPosition realPosition=$i"
        // Converts the real index back to a virtual position, because getEntry expects a virtual
        // one.
        val item = getEntry(sectionHelper.toVirtualPosition(i))
        val nameTextView = holder.itemView.findViewById<TextView>(R.id.filterName)!!
        nameTextView.setText(item.filter.labelRes)

        val creditWatermarkTextView = holder.itemView.findViewById<TextView>(R.id.filterInfo)!!
        // Extended filters show no info text. A non-extended filter with an action shows its cost:
        // a cost of 3 becomes the plural credits string for 3, placed inside the unlock template.
        // Without an action, the available text is shown.
        if (item.filter.isExtended()) {
            creditWatermarkTextView.text = ""
        } else if (item.action != null) {
            val cost = item.action.cost
            val creditString = ctx.resources.getQuantityString(R.plurals.credits, cost.toInt(), cost.toInt())
            creditWatermarkTextView.text = ctx.getString(R.string.match_filter_unlock_forcredit, creditString)
        } else {
            creditWatermarkTextView.text = ctx.getString(R.string.match_filter_available)
        }
    }

    override fun bindHeaderHolder(holder: RecyclerView.ViewHolder, section: Int) {
        // debug message, not output
        "bindHeaderForSection section=$section"
        val label = holder.itemView.findViewById<View>(android.R.id.text1) as TextView
        val help = holder.itemView.findViewById<View>(android.R.id.text2) as TextView
        // Only the first entry is checked, because non-extended items always come before extended
        // ones in entries.
        val filterEntry = entries.firstOrNull()
        // Section 0 is the free group only if the first entry is non-extended. When there are no
        // non-extended filters, section 0 is the extended group and gets the unlock header.
        val showingFree = section == 0 && filterEntry != null && !filterEntry.filter.isExtended()
        if (showingFree) {
            label.setText(R.string.match_filters_unlocked_free)
            help.setText(R.string.match_filters_unlocked_free_detail)
        } else {
            label.setText(R.string.match_filters_additional_unlock)
            val cost = CreditAction.SearchFilterAdditionalFreemium.cost
            val creditString = ctx.resources.getQuantityString(R.plurals.credits, cost.toInt(), cost.toInt())
            // A tier of 0 selects the profile template, any other tier the credit template. Both
            // templates receive the credit string, the tier and the engaged count as format
            // arguments.
            val template = if (unlockedFreemium == 0) {
                R.string.match_filters_unlocked_detail_profile
            } else {
                R.string.match_filters_unlocked_detail_credit
            }
            help.text = ctx.resources.getString(template, creditString, unlockedFreemium, engagedFreemium)
        }
    }

    /**
     * Header rows can't be selected; only item rows are enabled.
     */
    override fun isEnabled(position: Int): Boolean {
        val section = sectionHelper.indexPathForVirtualPosition(position)
        return section.second != -1
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun isUniqueId(l: Long): Boolean {
        return l < 0 || l > 1000
    }
}
