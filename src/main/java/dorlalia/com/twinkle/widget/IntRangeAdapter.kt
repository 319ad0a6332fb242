package dorlalia.com.twinkle.widget

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * Adapter listing every integer from min to max inclusive, one row per value.
 */
class IntRangeAdapter
/**
 * Constructor
 *
 * @param min  The minimum allowed value
 * @param max  The maximum allowed value
 */
(private val context: Context, private var itemResource: Int, private var dropDownResource: Int, min: Int, max: Int) : BaseAdapter() {


    /**
     * Sets the new minimum value and notifies observers of the change
     */
    var min: Int = min
        set(min) {
            field = min
            notifyDataSetChanged()
        }
    private val initialMin: Int
    /**
     * Sets the new max value and notifies observers of the change
     */
    var max: Int = max
        set(max) {
            field = max
            notifyDataSetChanged()
        }
    val initialMax: Int
    private val inflater: LayoutInflater

    init {
        this.inflater = LayoutInflater.from(context)
        this.initialMin = min
        this.initialMax = max
    }

    // Row position maps to value by offset from min; position 0 is min.
    override fun getItem(position: Int): Int {
        return min + position
    }

    // The id is the value itself, so a row keeps its id when min moves, which is why stable ids
    // hold.
    override fun getItemId(position: Int): Long {
        return min.toLong() + position
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    private fun createView(position: Int, convertView: View?, parent: ViewGroup, resource: Int): View {
        var view = convertView
        if (view == null) {
            view = inflater.inflate(resource, parent, false)
        }
        // A layout whose root is not a TextView is logged and returned unfilled rather than
        // crashing.
        val textView = try {
            view as TextView
        } catch (e: ClassCastException) {
            Log.e("IntRangeAdapter", "You must supply a resource ID for a TextView")
            return view
        }
        textView.text = getItem(position).toString()

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent, itemResource)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent, dropDownResource)
    }

    // Inclusive range: min 18 and max 20 give 3 rows. If max is below min the count goes negative.
    override fun getCount(): Int {
        return max - min + 1
    }

    /**
     * Returns the index for the array position represented by the given value
     * @param pos  The given value in the range of this adapter
     * @return  The position in the array that represents the given value
     * @throws IllegalArgumentException when the given value is outside the adapter's range
     */
    fun positionOf(pos: Int): Int {
        if (pos < min || pos > max) {
            throw IllegalArgumentException(
                    "Position " + pos + " not in range of adapter [" + min + ", " + max + "]")
        }
        return pos - min
    }
}
