/*
 * Stores a day and a country code as a DBFlow database row, with equality and hash based on both
 * values. create() stamps the current day, formatted in the US locale, together with the country
 * code held in Global.
 */
package dorlalia.com.twinkle.model

import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import dorlalia.com.twinkle.Global
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Table(database = AppDatabase::class, allFields = true)
class CountryRecord() : BaseModel() {

    lateinit var iso8601Date: String
    lateinit var countryCode: String

    constructor(date: String, countryCode: String) : this() {
        this.iso8601Date = date
        this.countryCode = countryCode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as CountryRecord

        if (iso8601Date != other.iso8601Date) return false
        if (countryCode != other.countryCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = iso8601Date.hashCode()
        result = 31 * result + countryCode.hashCode()
        return result
    }

    companion object {

        /**
         * SimpleDateFormat formats in the device's default time zone, so the stored day is the
         * local calendar day.
         */
        fun create(): CountryRecord {
            val countryCode = Global.countryCode
            // With the yyy letters SimpleDateFormat still prints a four-digit year in full, so the
            // text reads year-month-day with zero-padded month and day.
            val iso8061 = SimpleDateFormat("yyy-MM-dd", Locale.US)
            val iso8061Day = iso8061.format(Date())
            return CountryRecord(iso8061Day, countryCode)
        }
    }
}
