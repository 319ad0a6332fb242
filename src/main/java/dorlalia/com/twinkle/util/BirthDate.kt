/*
 * Writes a birth date into a profile, both as a "yyyy-MM-dd" string and as the age that
 * Global.calculateAge derives from it.
 */
package dorlalia.com.twinkle.util

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.model.UserProfile
import java.util.Locale

class BirthDate(private val year: Int, private val month: Int, private val day: Int) {

    fun applyToProfile(uprof: UserProfile) {
        // Locale.US keeps the padded digits ASCII on every device locale; 1990, 3, 7 gives
        // "1990-03-07", and the year is not padded.
        uprof.dateOfBirth = year.toString() + "-" + String.format(Locale.US, "%02d", month) + "-" + String.format(Locale.US, "%02d", day)
        uprof.displayAge = Global.calculateAge(year, month, day)
    }
}
