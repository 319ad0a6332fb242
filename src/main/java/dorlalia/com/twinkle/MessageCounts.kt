package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.language.Method
import com.raizlabs.android.dbflow.sql.language.SQLite
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.MatchAdapter

/**
 * Counts the visible conversations that hold an unread message; none while no one is signed in.
 */
object MessageCounts {
    fun count(profile: Account?): Int {
        if (profile == null) return 0
        return SQLite.select(Method.count()).from(Match::class.java)
                .where(MatchAdapter.UNREAD.eq(true))
                .and(MatchAdapter.VISIBLE.eq(true))
                .count().toInt()
    }
}
