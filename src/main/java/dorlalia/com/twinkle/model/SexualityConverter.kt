package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

/**
 * Stores the sexuality set as one Int bitmask column and rebuilds the set when read.
 */
class SexualityConverter : c.e.a.a.b.f<Int, EnumSet<Sexuality>>() {
    override fun c(model: EnumSet<Sexuality>): Int {
        return enumSetToBitmask(model)
    }

    override fun e(data: Int): EnumSet<Sexuality> {
        return Global.bitmaskToEnumSet(data, Sexuality::class.java)
    }

}
