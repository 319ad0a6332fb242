/*
 * Declares the main DBFlow database at version 11 and groups static queries over its tables. They
 * delete one connection's messages and profile records, and load the stored filters or user
 * profile only when the row exists. They also pick a stable country from recent country records
 * and count connections with recent outgoing messages.
 */
package dorlalia.com.twinkle

import android.database.sqlite.SQLiteException
import android.util.Log
import com.raizlabs.android.dbflow.annotation.Database
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.util.Calendar
import dorlalia.com.twinkle.model.ConversationTable
import dorlalia.com.twinkle.model.CountryRecord
import dorlalia.com.twinkle.model.CountryRecordTable
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.Message
import dorlalia.com.twinkle.model.MessageDirection
import dorlalia.com.twinkle.model.MessageAdapter2 as MessageTable
import dorlalia.com.twinkle.model.ProfileRecord
import dorlalia.com.twinkle.model.UserProfile

/**
 * Utility class for storing data
 */
@Database(name = "Main", version = 11)
class TwinkleDataStore {
    companion object {
        /**
         * Deletes every message with this connection id, then every profile record with it.
         */
        fun clearConnection(connectionID: String) {
            SQLite.delete(Message::class.java).where(MessageTable.PROPERTY_CONNECTION_ID.eq(connectionID)).execute()
            SQLite.delete(ProfileRecord::class.java).where(ConversationTable.connectionIdColumn.eq(connectionID)).execute()
        }

        /**
         * Returns null when no MatchFilters row exists; otherwise loads that row into a new
         * instance.
         */
        fun loadMatchFilters(): MatchFilters? {
            val filters = MatchFilters()
            return if (filters.exists()) {
                filters.load()
                filters
            } else {
                null
            }
        }

        // Returns the country held by a majority of the 14 newest records,
        // provided its records span at least 14 days.
        fun getStableCountry(): String? {
            // Passing false to orderBy sorts dates descending, so the newest record comes first.
            // The first and last calls below depend on this order.
            val countries = SQLite.select().from(CountryRecord::class.java).orderBy(CountryRecordTable.iso8601DateColumn, false).limit(14).queryList()
            if (countries.isEmpty()) {
                return null
            }

            var stableCountryCode: String? = null
            var decayedSum = 0
            // Majority vote candidate
            for (record in countries) {
                // Boyer-Moore majority vote. For codes A, B, A: A starts at 1, B lowers it to 0,
                // then A restarts at 1 and stays the candidate. The result can only be the
                // majority if one exists, so it is counted again below.
                if (decayedSum == 0) {
                    stableCountryCode = record.countryCode
                    decayedSum = 1
                } else if (record.countryCode == stableCountryCode) {
                    decayedSum++
                } else {
                    decayedSum--
                }
            }
            // Confirms the candidate with a real count. With 14 records it needs at least 8, since
            // 14 / 2 is 7; with 5 records it needs 3.
            val countCode = countries.count { it.countryCode == stableCountryCode }
            if (countCode > countries.size / 2) {
                // Because the list runs newest first, last finds the earliest matching record and
                // first finds the newest.
                val earliestRecord = countries.last { it.countryCode == stableCountryCode }
                val newestRecord = countries.first { it.countryCode == stableCountryCode }

                try {
                    // Splits yyyy-MM-dd on '-'. Calendar months are 0-based, hence the minus 1.
                    // Both calendars keep the current time of day, so only their dates differ.
                    val earliestIsoSections = earliestRecord.iso8601Date.split('-')
                    val earliestCalendar = Calendar.getInstance()
                    earliestCalendar.set(Calendar.YEAR, earliestIsoSections[0].toInt())
                    earliestCalendar.set(Calendar.MONTH, earliestIsoSections[1].toInt() - 1)
                    earliestCalendar.set(Calendar.DAY_OF_MONTH, earliestIsoSections[2].toInt())

                    val newestIsoSections = newestRecord.iso8601Date.split('-')
                    val newestCalendar = Calendar.getInstance()
                    newestCalendar.set(Calendar.YEAR, newestIsoSections[0].toInt())
                    newestCalendar.set(Calendar.MONTH, newestIsoSections[1].toInt() - 1)
                    newestCalendar.set(Calendar.DAY_OF_MONTH, newestIsoSections[2].toInt())

                    // Passes when the newest date is at least 14 days after the earliest. With the
                    // earliest on day 1 of a month, a newest on day 15 passes and a newest on day
                    // 14 does not.
                    earliestCalendar.add(Calendar.DAY_OF_MONTH, 14)
                    if (!earliestCalendar.after(newestCalendar)) {
                        return stableCountryCode
                    }
                } catch (ignored: Exception) {
                }
            }

            return null
        }

        /**
         * Falls back to Global.countryCode when there is no stable country. Each read runs the
         * query again.
         */
        val countryOrDefault: String
            get() = getStableCountry() ?: Global.countryCode

        /**
         * Looks up the row keyed by the registration id. Returns null when the row is missing, or
         * when a SQLiteException is thrown, which is logged.
         */
        fun loadUserProfile(): UserProfile? {
            try {
                val currentUser = UserProfile()
                currentUser.ID = SessionManager.getRegistrationId()
                if (currentUser.exists()) {
                    currentUser.load()
                    return currentUser
                }
            } catch (exception: SQLiteException) {
                Log.e("Databases", "Error getting user: " + exception)
            }

            return null
        }

        fun countRecentSentMessages(): Int {
            // Outgoing messages, checked against a timestamp 60 seconds ago (in seconds).
            val thresholdTimestamp = System.currentTimeMillis() / 1000 - 60.toLong()
            // Counts distinct connection ids, so three recent messages to one connection count as
            // 1.
            return SQLite.selectCountOf(MessageTable.PROPERTY_CONNECTION_ID.distinct()).from(Message::class.java)
                    .where(MessageTable.PROPERTY_DIR.eq(MessageDirection.Out))
                    .and(MessageTable.PROPERTY_TIMESTAMP.greaterThan(thresholdTimestamp))
                    .count().toInt()
        }
    }
}
