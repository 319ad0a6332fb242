/*
 * Migration for the Match table that adds two columns before migrating: MEDIA_APPROVAL as text and
 * I_REQUESTED_MEDIA_APPROVAL as an integer.
 */
package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.MatchAdapter

class PreferenceRecordAdapter/**
 * Constructor
 *
 * @param clazz The class this helps out with.
 */
(clazz: Class<Match>) : AlterTableMigration<Match>(clazz) {
    override fun onPreMigrate() {
        addColumn(SQLiteType.TEXT, MatchAdapter.MEDIA_APPROVAL.toString())
        addColumn(SQLiteType.INTEGER, MatchAdapter.I_REQUESTED_MEDIA_APPROVAL.toString())
    }
}
