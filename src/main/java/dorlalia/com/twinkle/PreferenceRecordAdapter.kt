package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.e.a_2
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.MatchAdapter

class PreferenceRecordAdapter/**
 * Constructor
 *
 * @param clazz The class this helps out with.
 */
(clazz: Class<Match>) : a_2<Match>(clazz) {
    override fun c() {
        d(SQLiteType.TEXT, MatchAdapter.MEDIA_APPROVAL.toString())
        d(SQLiteType.INTEGER, MatchAdapter.I_REQUESTED_MEDIA_APPROVAL.toString())
    }
}
