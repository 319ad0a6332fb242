/*
 * Lets DBFlow store a set of Intent enum values as one integer bitmask, packing on write and
 * unpacking through Global.bitmaskToEnumSet on read.
 */
package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

class IntentConverter : com.raizlabs.android.dbflow.converter.TypeConverter<Int, EnumSet<Intent>>() {
    override fun getDBValue(model: EnumSet<Intent>): Int {
        return model.enumSetToBitmask()
    }

    override fun getModelValue(data: Int?): EnumSet<Intent> {
        return Global.bitmaskToEnumSet(data, Intent::class.java)
    }

}
