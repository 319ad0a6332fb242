/*
 * These helpers keep a lower-bound and an upper-bound height picker consistent. Each picker has a
 * macro adapter for whole units and a micro adapter for the remainder. Each function narrows one
 * picker's ranges using the Height chosen in the other picker.
 */
package dorlalia.com.twinkle

import dorlalia.com.twinkle.util.Height
import dorlalia.com.twinkle.widget.IntRangeAdapter

fun adjustMacroBounds(isLowerBound : Boolean, macroAdapter : IntRangeAdapter, otherBound: Height?, defaultMin: Int, defaultMax: Int){
    macroAdapter.min = when {
        !isLowerBound && otherBound != null -> otherBound.feet.toInt()
        else -> defaultMin
    }
    macroAdapter.max = when {
        isLowerBound && otherBound != null -> otherBound.feet.toInt()
        else -> defaultMax
    }
    // For example, an upper bound of 6 ft 0 in first sets the lower picker's max to 6, and then
    // cuts it to 5.
    if (isLowerBound && otherBound != null && otherBound.inches.toInt() == 0) {
        // then they've selected the full foot and don't go over
        macroAdapter.max -= 1;
    }
    if (!isLowerBound && otherBound != null && otherBound.inches.toInt() == if(otherBound.isMetric()) 99 else 11) {
        // then they've selected the full foot and don't go under
        macroAdapter.min += 1;
    }
}

/**
 * Only one end of the micro range is moved; the other end keeps whatever value it had.
 */
fun adjustMicroBounds(isLowerBound : Boolean, microAdapter : IntRangeAdapter, otherBound: Height){
    if (!isLowerBound) {
        microAdapter.min = otherBound.inches.toInt() + 1
    } else {
        microAdapter.max = otherBound.inches.toInt() - 1
    }
}
