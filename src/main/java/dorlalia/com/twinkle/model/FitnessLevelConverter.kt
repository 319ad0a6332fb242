/*
 * DBFlow type converter that keeps a set of FitnessLevel values as a single integer bitmask,
 * packed by enumSetToBitmask and unpacked by Global.bitmaskToEnumSet.
 */
package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

class FitnessLevelConverter : com.raizlabs.android.dbflow.converter.TypeConverter<Int, EnumSet<FitnessLevel>>() {
    override fun getDBValue(model: EnumSet<FitnessLevel>): Int {
        return model.enumSetToBitmask()
    }

    override fun getModelValue(data: Int?): EnumSet<FitnessLevel> {
        return Global.bitmaskToEnumSet(data, FitnessLevel::class.java)
    }

}
