/*
 * Migration for the Match table. In its pre-migrate step it adds an integer column named by
 * MEDIA_APPROVAL_TS.
 */
package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.MatchAdapter

class PreferenceCounterAdapter/**
 * Constructor
 *
 * @param clazz The class this helps out with.
 */
(clazz: Class<Match>) : AlterTableMigration<Match>(clazz) {
    override fun onPreMigrate() {
        addColumn(SQLiteType.INTEGER, MatchAdapter.MEDIA_APPROVAL_TS.toString())
    }
}
