/*
 * Lets DBFlow keep a set of EducationLevel values in one integer column. The set is packed into a
 * bitmask on write and unpacked with Global.bitmaskToEnumSet on read.
 */
package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

class EducationLevelConverter : com.raizlabs.android.dbflow.converter.TypeConverter<Int, EnumSet<EducationLevel>>() {
    override fun getDBValue(model: EnumSet<EducationLevel>): Int {
        return model.enumSetToBitmask()
    }

    override fun getModelValue(data: Int?): EnumSet<EducationLevel> {
        return Global.bitmaskToEnumSet(data, EducationLevel::class.java)
    }

}
