package dorlalia.com.twinkle.model

import java.util.EnumSet

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.enumSetToBitmask

/**
 * Stores the education set as one Int bitmask column and rebuilds the set from it when read.
 */
class EducationLevelConverter : c.e.a.a.b.f<Int, EnumSet<EducationLevel>>() {
    override fun c(model: EnumSet<EducationLevel>): Int {
        return enumSetToBitmask(model)
    }

    override fun e(data: Int): EnumSet<EducationLevel> {
        return Global.bitmaskToEnumSet(data, EducationLevel::class.java)
    }

}
