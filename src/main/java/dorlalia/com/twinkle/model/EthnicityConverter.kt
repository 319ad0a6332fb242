/*
 * Stores a set of Ethnicity values in one integer column for DBFlow. The set is packed into a
 * bitmask on write and unpacked through Global.bitmaskToEnumSet on read.
 */
package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

class EthnicityConverter : com.raizlabs.android.dbflow.converter.TypeConverter<Int, EnumSet<Ethnicity>>() {
    override fun getDBValue(model: EnumSet<Ethnicity>): Int {
        return model.enumSetToBitmask()
    }

    override fun getModelValue(data: Int?): EnumSet<Ethnicity> {
        return Global.bitmaskToEnumSet(data, Ethnicity::class.java)
    }

}
