/*
 * This migration adds one INTEGER column, named by MatchFiltersAdapter.EXTRA_FUZZ, to the
 * MatchFilters table before the alterations run.
 */
package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.MatchFiltersAdapter

class MatchFiltersAdapter2(clazz: Class<MatchFilters>) : AlterTableMigration<MatchFilters>(clazz) {
    override fun onPreMigrate() {
        addColumn(SQLiteType.INTEGER, MatchFiltersAdapter.EXTRA_FUZZ.toString())
    }
}
