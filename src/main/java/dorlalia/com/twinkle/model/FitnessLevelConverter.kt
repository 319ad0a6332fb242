package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

/**
 * Stores the fitness-level set as one Int bitmask column and rebuilds the set when read.
 */
class FitnessLevelConverter : c.e.a.a.b.f<Int, EnumSet<FitnessLevel>>() {
    override fun c(model: EnumSet<FitnessLevel>): Int {
        return enumSetToBitmask(model)
    }

    override fun e(data: Int?): EnumSet<FitnessLevel> {
        return Global.bitmaskToEnumSet(data, FitnessLevel::class.java)
    }

}
