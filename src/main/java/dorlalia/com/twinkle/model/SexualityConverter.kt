/*
 * Stores a set of Sexuality values in one integer column for DBFlow. The set is packed into a
 * bitmask on write and unpacked through Global.bitmaskToEnumSet on read.
 */
package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

class SexualityConverter : com.raizlabs.android.dbflow.converter.TypeConverter<Int, EnumSet<Sexuality>>() {
    override fun getDBValue(model: EnumSet<Sexuality>): Int {
        return model.enumSetToBitmask()
    }

    override fun getModelValue(data: Int?): EnumSet<Sexuality> {
        return Global.bitmaskToEnumSet(data, Sexuality::class.java)
    }

}
