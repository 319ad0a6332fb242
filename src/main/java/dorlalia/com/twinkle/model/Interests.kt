/*
 * Lazily reads a raw JSON resource mapping interest names to ids and inverts it into an id-to-name
 * map. That map serves single-name lookups and name-sorted picker entries that leave out the given
 * ids.
 */
package dorlalia.com.twinkle.model

import com.beust.klaxon.Parser
import java.util.HashMap
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.widget.IdentifiedArrayAdapter

object Interests {
    /**
     * The first access opens and parses the resource. If two names share an id, the entry visited
     * later overwrites the earlier one.
     */
    private val interestsMap: Map<Int, String> by lazy {
        val stream = TwinkleApplication.instance.resources.openRawResource(R.raw.interests)
        val nameToId = Parser().parse(stream) as Map<String, Int>
        val idToName = HashMap<Int, String>(nameToId.size)
        nameToId.entries.forEach { idToName.put(it.value, it.key) }
        return@lazy idToName
    }

    fun getInterestName(id: Int) : String? {
        return interestsMap.get(id)
    }

    /**
     * Wraps each id not in excluding as IdEntry(name, id as Long) and sorts the result by name.
     */
    fun getOptionsExcluding(excluding: List<Int>) : List<IdentifiedArrayAdapter.IdEntry<String>> {
        val idSet = excluding.toSet()
        val idNamePairs = interestsMap.entries.mapNotNullTo(ArrayList<IdentifiedArrayAdapter.IdEntry<String>>()) {
            if (idSet.contains(it.key)) null else IdentifiedArrayAdapter.IdEntry(it.value, it.key.toLong())
        }
        if (idNamePairs.size > 1) {
            idNamePairs.sortWith(NameComparator())
        }
        return idNamePairs
    }

    /**
     * Casts both arguments to IdEntry<String>, so any other element type throws
     * ClassCastException. Names compare in natural String order.
     */
    class NameComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            val aTyped = a as IdentifiedArrayAdapter.IdEntry<String>
            val bTyped = b as IdentifiedArrayAdapter.IdEntry<String>
            return compareValues(aTyped.getValue(), bTyped.getValue())
        }
    }
}
