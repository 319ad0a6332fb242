/*
 * Lets DBFlow store a set of OffspringStatus values in one integer column. getDBValue packs the
 * set into a bitmask, and getModelValue unpacks a possibly null integer back into an EnumSet
 * through Global.
 */
package dorlalia.com.twinkle.model

import com.raizlabs.android.dbflow.converter.TypeConverter
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask
import java.util.EnumSet

class OffspringStatusSetConverter : TypeConverter<Int, EnumSet<OffspringStatus>>() {

    override fun getDBValue(model: EnumSet<OffspringStatus>): Int {
        return model.enumSetToBitmask()
    }

    override fun getModelValue(integer: Int?): EnumSet<OffspringStatus> {
        return Global.bitmaskToEnumSet(integer, OffspringStatus::class.java)
    }
}
