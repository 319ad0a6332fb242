/*
 * Lets DBFlow keep a set of Religion values in one integer column, packing it into a bitmask on
 * write and unpacking it with Global.bitmaskToEnumSet on read.
 */
package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

class ReligionConverter : com.raizlabs.android.dbflow.converter.TypeConverter<Int, EnumSet<Religion>>() {
    override fun getDBValue(model: EnumSet<Religion>): Int {
        return model.enumSetToBitmask()
    }

    override fun getModelValue(data: Int?): EnumSet<Religion> {
        return Global.bitmaskToEnumSet(data, Religion::class.java)
    }

}
