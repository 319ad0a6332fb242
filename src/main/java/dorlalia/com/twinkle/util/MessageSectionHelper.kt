package dorlalia.com.twinkle.util

import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.util.SparseLongArray
import androidx.recyclerview.widget.RecyclerView
import java.util.Random

/**
 * Places sections, each with an optional header row, among the items of a RecyclerView.Adapter.
 * Translates between virtual positions (what RecyclerView sees, headers included)
 * and real positions (the items supplied by [SectionAdapter]), optionally for a reversed layout.
 *
 * @property provider supplies the real items and the headers
 * @property reversed whether virtual positions are counted from the end
 */
class MessageSectionHelper(private val provider: SectionAdapter,
                           private val reversed: Boolean = false) {
    interface SectionAdapter {
        fun getHeaderViewType(section: Int): Int
        fun getRealViewType(realPosition: Int): Int
        fun getRealItemId(realPosition: Int): Long
        fun isUniqueId(id: Long): Boolean
        /**
         * Called only when reversed is true, so only reversed layouts must override it.
         */
        fun getRealCount(): Int =
            throw NotImplementedError("If you set reversedLayout for AdapterSectionManager then you must implement getRealCount")
        fun bindHeaderHolder(holder: RecyclerView.ViewHolder, section: Int)
        fun bindRealItem(holder: RecyclerView.ViewHolder, realPosition: Int)
    }

    private var random: Random? = null
    private var itemCount = 0

    // per-section item counts and header flags, keyed by section index
    private val sectionSizes = SparseIntArray(4)
    private val sectionFlags = SparseBooleanArray(4)
    // generated stable ids for section headers
    private val sectionIds = SparseLongArray(4)

    /**
     * Add items to an existing section.
     */
    fun addItemsToSection(section: Int, count: Int) {
        // An unknown section reads as 0 and is created without a header. itemCount gains no header
        // row.
        sectionSizes.put(section, sectionSizes[section] +count)
        itemCount += count
    }

    /**
     * Appends a new section with the given item count, optionally preceded by a header row.
     */
    fun addSection(insertCount: Int, addHeader: Boolean) {
        // A new section goes one past the highest key, so the first section is 0.
        val lastSectionIdx = getLastSectionIndex() + 1
        sectionSizes.put(lastSectionIdx, insertCount)
        sectionFlags.put(lastSectionIdx, addHeader)
        itemCount += insertCount
        if (addHeader) itemCount++
    }

    fun getItemCount(): Int {
        "getItemCount() = $itemCount"
        return itemCount
    }

    fun getItemId(i: Int): Long {
        // Reversed layouts count from the end. Example: itemCount 5, i = 0 gives cursor 4.
        val cursor = if (reversed) (itemCount - 1 - i) else i
        val indexPath = indexPathForVirtualPosition(cursor)
        if (indexPath.second == -1) {
            // headerId
            var idx = sectionIds.indexOfKey(indexPath.first)
            if (idx < 0) {
                // Header ids are random, retried until the provider accepts one, and cached so a
                // header keeps its id.
                if (random == null) random = Random()
                var isUnique: Boolean
                var headerId: Long
                // pick a random id that the provider reports as unused
                do {
                    headerId = random!!.nextLong()
                    isUnique = provider.isUniqueId(headerId)
                } while (!isUnique)
                sectionIds.put(indexPath.first, headerId)
                idx = sectionIds.indexOfKey(indexPath.first)
            }
            return sectionIds.valueAt(idx)
        } else {
            val realPosition = realPositionForIndexPath(indexPath)
            return provider.getRealItemId(realPosition)
        }
    }

    fun getItemViewType(i: Int): Int {
        val cursor = if (reversed) (itemCount - 1 - i) else i
        val indexPath = indexPathForVirtualPosition(cursor)
        return if (indexPath.second == -1) {
            provider.getHeaderViewType(indexPath.first)
        } else {
            val realPosition = realPositionForIndexPath(indexPath)
            return provider.getRealViewType(realPosition)
        }
    }

    /**
     * Returns the section sizes, keyed by section index.
     */
    fun getSectionSizes(): SparseIntArray {
        // Returns the live array, so changes made by callers shift every position.
        return sectionSizes
    }

    /**
     * Index path (section, offset in section) for a virtual position.
     * An offset of -1 means the position is the section's header.
     *
     * @param position
     * @return
     */
    fun indexPathForVirtualPosition(position: Int): Pair<Int, Int> {
        var offset = 0
        var remaining = position
        var currSection = 0
        // Assumes at least one section has been added.
        val sectionCount = sectionSizes.keyAt(sectionSizes.size()-1)
        while (remaining >= 0 && currSection <= sectionCount) {
            val sectionHasHeader = sectionFlags[currSection]
            val sectionSize = sectionSizes[currSection]
            // A header takes the first row, so remaining -1 marks it. Example: header plus 2
            // items, position 0 gives (0, -1), position 1 gives (0, 0).
            if (sectionHasHeader) remaining--
            if (remaining < sectionSize) {
                offset = remaining
                break
            }
            currSection++
            remaining -= sectionSize
        }
        "indexPathForVirtualPosition($position) = Pair($currSection, $offset)"
        return currSection to offset
    }

    fun getLastSectionIndex(): Int {
        return if (sectionSizes.size() > 0) sectionSizes.keyAt(sectionSizes.size()-1) else -1
    }

    fun bindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val cursor = if (reversed) (itemCount - 1 - i) else i
        val indexPath = indexPathForVirtualPosition(cursor)
        if (indexPath.second == -1) {
            // headerId
            provider.bindHeaderHolder(holder, indexPath.first)
        } else {
            val realPosition = realPositionForIndexPath(indexPath)
            provider.bindRealItem(holder, realPosition)
        }
    }

    fun realPositionForIndexPath(path: Pair<Int, Int>): Int {
        // Header rows have no real position.
        if (path.second < 0) throw IllegalStateException("path.second < 0")
        // items of all earlier sections come first
        var roughOffset = (0 until path.first).fold(0) { acc, section ->
            acc + getSectionSizes()[section]
        }
        roughOffset += path.second
        // Example: getRealCount 10 and offset 0 give real position 9.
        val realPosition = if (reversed) provider.getRealCount() - 1 - roughOffset else roughOffset
        "realPositionForIndexPath($path) = $realPosition"
        return realPosition
    }

    fun toVirtualPosition(position: Int): Int {
        val realPosition = if (reversed) provider.getRealCount() - 1 - position else position
        var virtualPosition = realPosition
        val lastSection = getLastSectionIndex()
        if (lastSection >= 0) {
            var currSection = 0
            var rowsBefore = 0
            // Adds one row for each header up to the item's section. Example: sections (header, 2)
            // and (header, 3), real 2 gives virtual 4.
            while (true) {
                // each header up to the item's section shifts it by one
                if (sectionFlags[currSection]) virtualPosition++
                if (rowsBefore == realPosition) break
                rowsBefore += sectionSizes[currSection]
                if (rowsBefore > realPosition || currSection == lastSection) break
                currSection++
            }
        }
        // Maps back to reversed virtual order.
        return if (reversed) itemCount - 1 - virtualPosition else virtualPosition
    }
}
