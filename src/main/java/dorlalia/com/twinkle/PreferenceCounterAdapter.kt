package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.e.a_2
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.MatchAdapter

class PreferenceCounterAdapter/**
 * Constructor
 *
 * @param clazz The class this helps out with.
 */
(clazz: Class<Match>) : a_2<Match>(clazz) {
    override fun c() {
        d(SQLiteType.INTEGER, MatchAdapter.MediaApprovalTimestamp.toString())
    }
}
