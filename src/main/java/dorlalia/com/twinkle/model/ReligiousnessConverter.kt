/*
 * DBFlow type converter that stores a set of Religiousness values as a single integer bitmask,
 * built by enumSetToBitmask and expanded again by Global.bitmaskToEnumSet.
 */
package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

class ReligiousnessConverter : com.raizlabs.android.dbflow.converter.TypeConverter<Int, EnumSet<Religiousness>>() {
    override fun getDBValue(model: EnumSet<Religiousness>): Int {
        return model.enumSetToBitmask()
    }

    override fun getModelValue(data: Int?): EnumSet<Religiousness> {
        return Global.bitmaskToEnumSet(data, Religiousness::class.java)
    }

}
