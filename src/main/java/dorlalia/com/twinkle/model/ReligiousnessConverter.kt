package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

/**
 * Stores the religiousness set as one Int bitmask column and rebuilds the set when read.
 */
class ReligiousnessConverter : c.e.a.a.b.f<Int, EnumSet<Religiousness>>() {
    override fun c(model: EnumSet<Religiousness>): Int {
        return enumSetToBitmask(model)
    }

    override fun e(data: Int): EnumSet<Religiousness> {
        return Global.bitmaskToEnumSet(data, Religiousness::class.java)
    }

}
