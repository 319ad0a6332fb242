package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.e.a_2
import dorlalia.com.twinkle.model.ConversationTable
import dorlalia.com.twinkle.model.ProfileRecord

class EventRecordAdapter/**
 * Constructor
 *
 * @param clazz The class this helps out with.
 */
(clazz: Class<ProfileRecord>) : a_2<ProfileRecord>(clazz) {
    override fun c() {
        d(SQLiteType.INTEGER, ConversationTable.otherInDoghouseColumn.toString())
    }
}
