/*
 * This migration adds fitness and politics columns to the UserProfile and MatchFilters tables
 * through two AlterTableMigration delegates. DBFlow calls onPreMigrate first, which queues the
 * column additions. It then calls migrate, which runs them on the database, and finally
 * onPostMigrate, which is forwarded to both delegates. The delegates are fields, so the same
 * objects are used in all three phases.
 */
package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.MatchFiltersAdapter
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.model.UserProfileTable

/**
 * Adjusts the schema to add columns
 */
class DatabaseSetup : BaseMigration() {
    private val userProfileAdapter = AlterTableMigration(UserProfile::class.java)
    private val matchFiltersAdapter = AlterTableMigration(MatchFilters::class.java)

    override fun migrate(database: DatabaseWrapper) {
        userProfileAdapter.migrate(database)
        matchFiltersAdapter.migrate(database)
    }

    override fun onPostMigrate() {
        userProfileAdapter.onPostMigrate()
        matchFiltersAdapter.onPostMigrate()
    }

    /**
     * Profile columns are TEXT and filter columns are INTEGER. They must be queued here, before
     * migrate runs the alterations.
     */
    override fun onPreMigrate() {
        userProfileAdapter.addColumn(SQLiteType.TEXT, UserProfileTable.fitnessLevelProperty.toString())
        userProfileAdapter.addColumn(SQLiteType.TEXT, UserProfileTable.politicsProperty.toString())
        matchFiltersAdapter.addColumn(SQLiteType.INTEGER, MatchFiltersAdapter.FITNESS.toString())
        matchFiltersAdapter.addColumn(SQLiteType.INTEGER, MatchFiltersAdapter.POLITICS.toString())
    }
}
