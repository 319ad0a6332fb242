package dorlalia.com.twinkle.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import dorlalia.com.twinkle.LocalizedLabel

/**
 * Spinner adapter listing an enum's values, in declaration order, by their localized labels.
 * When the value may be missing the adapter is optional: an empty first row stands for no value,
 * and the enum values follow it.
 */
open class EnumSpinnerAdapter<E>(private val act: Activity, enumClass: Class<E>, @LayoutRes private val layoutRes: Int,
                                 missing: Boolean = false) : BaseAdapter() where E : Enum<E>, E : LocalizedLabel {

    val isOptional: Boolean = missing

    /**
     * The bound E : Enum<E> ensures enumConstants is not null.
     */
    private val values: Array<E> = enumClass.enumConstants!!
    private val inflater = LayoutInflater.from(act)
    /**
     * For example, an optional adapter over 3 values has 4 rows: row 0 is null and row 1 is the
     * first value.
     */
    private val offset = if (isOptional) 1 else 0

    fun enumValues(): Array<E> = values

    fun activity(): Activity = act

    /** The row of the given value; the empty row for null, or -1 when the value is not listed. */
    fun positionOf(value: Any?): Int {
        // A required adapter has no row for null.
        if (value == null) return if (isOptional) 0 else -1
        val index = values.indexOf(value)
        return if (index < 0) -1 else index + offset
    }

    override fun getCount(): Int = values.size + offset

    /** The enum value of the row; null for the empty row. */
    override fun getItem(position: Int): E? = if (position < offset) null else values[position - offset]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Positions never change, since the enum values and the empty row are fixed, so the position
     * serves as a stable id.
     */
    override fun hasStableIds(): Boolean = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = bindRow(position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View = bindRow(position, convertView, parent)

    private fun bindRow(position: Int, convertView: View?, parent: ViewGroup): View {
        // The spinner and its drop-down share one layout and one binding.
        val view = convertView ?: inflater.inflate(layoutRes, parent, false)
        // The layout's root must be a TextView, or the layout must contain android.R.id.text1.
        // Otherwise the cast throws.
        val text = view.findViewById<TextView>(android.R.id.text1) ?: view as TextView
        // The empty row shows empty text.
        text.text = getItem(position)?.localize(act.resources) ?: ""
        return view
    }
}
