/*
 * Wraps each item in an IdEntry that carries a fixed id, which by default is the item's index in
 * the input. Because hasStableIds reports true, the list can follow rows by id rather than by
 * position. IdEntry.toString returns the wrapped value's text, so ArrayAdapter's default row text
 * shows the value itself.
 */
package dorlalia.com.twinkle.widget

import android.content.Context
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes

class IdentifiedArrayAdapter<T> : ArrayAdapter<IdentifiedArrayAdapter.IdEntry<out T>> {
    constructor(context: Context, @LayoutRes resource: Int, objects: Array<T>) : this(resource, context, objects.mapIndexed { index, item -> IdEntry(item, index.toLong()) })


    /**
     * The swapped parameter order keeps this constructor's JVM signature apart from the List<T>
     * one, since both lists erase to the same type.
     */
    constructor(@LayoutRes resource: Int, context: Context, entries: List<IdEntry<out T>>) : super(context, resource, entries)

    constructor(context: Context, @LayoutRes resource: Int, objects: List<T>) : this(resource, context, objects.mapIndexed { index, item -> IdEntry(item, index.toLong()) })

    override fun getItemId(position: Int): Long {
        // Positions at or past count give -1 instead of throwing.
        if (position >= count) {
            return -1
        } else {
            val item = super.getItem(position)
            return item!!.getId()
        }
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    class IdEntry<out T>(private val value: T, private val id: Long) {
        fun getValue(): T {
            return value
        }

        fun getId(): Long {
            return id
        }

        override fun toString(): String {
            return value.toString()
        }
    }
}
