package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

/**
 * Stores the ethnicity set as one Int bitmask column and rebuilds the set when read.
 */
class EthnicityConverter : c.e.a.a.b.f<Int, EnumSet<Ethnicity>>() {
    override fun c(model: EnumSet<Ethnicity>): Int {
        return enumSetToBitmask(model)
    }

    override fun e(data: Int): EnumSet<Ethnicity> {
        return Global.bitmaskToEnumSet(data, Ethnicity::class.java)
    }

}
