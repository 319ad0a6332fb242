/*
 * Lets DBFlow store a set of PoliticalAlignment values in one integer column. getDBValue packs the
 * set into a bitmask, and getModelValue turns a possibly null integer back into an EnumSet through
 * Global.
 */
package dorlalia.com.twinkle.model

import com.raizlabs.android.dbflow.converter.TypeConverter
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask
import java.util.EnumSet

class PoliticalAlignmentSetConverter : TypeConverter<Int, EnumSet<PoliticalAlignment>>() {


    override fun getDBValue(model: EnumSet<PoliticalAlignment>): Int {
        return model.enumSetToBitmask()
    }

    override fun getModelValue(integer: Int?): EnumSet<PoliticalAlignment> {
        return Global.bitmaskToEnumSet(integer, PoliticalAlignment::class.java)
    }
}
