/*
 * Holds when an account may be closed and whether a closure request has already gone out, built
 * either from four plain values or from a JSON object. The allowed-at moment is kept in epoch
 * seconds and multiplied by 1000 wherever it becomes a millisecond Date or is compared with the
 * clock. Equality, hash and toString cover all four values.
 */
package dorlalia.com.twinkle.model

import com.beust.klaxon.JsonObject
import java.util.Date

class CloseAccountInfo(private val timeunit: String, private val timespan: Int, private val allowedAtEpoch: Long, private val requestSent: Boolean) {

    fun formatAllowedAt(): String = DateTimeFormatHolder.getDateTimeFormat().format(Date(allowedAtEpoch*1000))

    /**
     * True only once the allowed moment is strictly in the past; for example ts 1000 becomes
     * 1,000,000 ms and is compared with the current time in ms.
     */
    fun isAllowedNow(): Boolean = allowedAtEpoch * 1000 < System.currentTimeMillis()

    fun isRequestSent(): Boolean {
        return requestSent
    }

    fun getTimespan(): Int {
        return timespan
    }

    fun getTimeunit(): String {
        return timeunit
    }

    /**
     * Missing keys fall back to 1 day, ts 0 and not sent; with ts 0 isAllowedNow is true at any
     * current time.
     */
    constructor(obj: JsonObject): this(
            obj.string("unit") ?: "day",
            obj.int("qty") ?: 1,
            obj.long("ts") ?: 0L,
            obj.boolean("reqsent") ?: false
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as CloseAccountInfo

        if (timeunit != other.timeunit) return false
        if (timespan != other.timespan) return false
        if (allowedAtEpoch != other.allowedAtEpoch) return false
        if (requestSent != other.requestSent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timeunit.hashCode()
        result = 31 * result + timespan
        result = 31 * result + allowedAtEpoch.hashCode()
        result = 31 * result + (if (requestSent) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CloseAccountInfo(timeunit=$timeunit, timespan=$timespan, allowedAtEpoch=$allowedAtEpoch, requestSent=$requestSent)"
    }
}
