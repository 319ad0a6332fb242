/*
 * Migration for the ProfileRecord table. Before it runs, it adds an integer column named by
 * ConversationTable.otherInDoghouseColumn.
 */
package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import dorlalia.com.twinkle.model.ConversationTable
import dorlalia.com.twinkle.model.ProfileRecord

class EventRecordAdapter/**
 * Constructor
 *
 * @param clazz The class this helps out with.
 */
(clazz: Class<ProfileRecord>) : AlterTableMigration<ProfileRecord>(clazz) {
    override fun onPreMigrate() {
        addColumn(SQLiteType.INTEGER, ConversationTable.otherInDoghouseColumn.toString())
    }
}
