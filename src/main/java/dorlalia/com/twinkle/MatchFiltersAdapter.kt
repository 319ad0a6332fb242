/*
 * Migration for the MatchFilters table. In its pre-migrate step it adds a text column named by
 * FILTERS_REQUIRING_USER_SELF_ENTRY.
 */
package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.MatchFiltersAdapter as MatchFiltersTable

class MatchFiltersAdapter(clazz: Class<MatchFilters>) : AlterTableMigration<MatchFilters>(clazz) {
    override fun onPreMigrate() {
        addColumn(SQLiteType.TEXT, MatchFiltersTable.FILTERS_REQUIRING_USER_SELF_ENTRY.toString())
    }
}
