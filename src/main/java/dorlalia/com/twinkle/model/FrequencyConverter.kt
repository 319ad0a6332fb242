/*
 * DBFlow type converter that keeps a set of Frequency values as one integer bitmask, packed by
 * enumSetToBitmask and unpacked by Global.bitmaskToEnumSet.
 */
package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

class FrequencyConverter : com.raizlabs.android.dbflow.converter.TypeConverter<Int, EnumSet<Frequency>>() {
    override fun getDBValue(model: EnumSet<Frequency>): Int {
        return model.enumSetToBitmask()
    }

    override fun getModelValue(data: Int?): EnumSet<Frequency> {
        return Global.bitmaskToEnumSet(data, Frequency::class.java)
    }

}
