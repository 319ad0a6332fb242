package dorlalia.com.twinkle.util

import com.raizlabs.android.dbflow.converter.TypeConverter
import dorlalia.com.twinkle.sizeOrZero

/**
 * Interests converter. Converts a list of interest ids to and from a comma-separated string.
 */
class InterestsConverter() : TypeConverter<String, ArrayList<Int>>() {
    override fun getDBValue(interestIds: ArrayList<Int>?): String? {
        // An empty or null list is stored as null, not as an empty string.
        return if (interestIds.sizeOrZero > 0) interestIds!!.joinToString(",") else null
    }

    override fun getModelValue(interestString: String?): ArrayList<Int> {
        val arrList = ArrayList<Int>()
        // A null string gives an empty list. Every piece must parse as an Int, or toInt throws.
        interestString?.split(',')?.forEach{
            arrList.add(it.toInt())
        }
        return arrList

    }
}
