package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.e.a_2
import com.raizlabs.android.dbflow.sql.e.b_2
import com.raizlabs.android.dbflow.structure.l.g
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.MatchFiltersAdapter
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.model.UserProfileTable

/**
 * Adjusts the schema to add columns
 */
class DatabaseSetup : b_2() {
    private val userProfileAdapter = a_2(UserProfile::class.java)
    private val matchFiltersAdapter = a_2(MatchFilters::class.java)

    /**
     * Both adapters must receive the same database call so the two tables are altered together.
     */
    override fun a(database: g) {
        userProfileAdapter.a(database)
        matchFiltersAdapter.a(database)
    }

    override fun b() {
        userProfileAdapter.b()
        matchFiltersAdapter.b()
    }

    /**
     * Two TEXT columns for user profiles and two INTEGER filter columns for fitness and politics;
     * column names come from the generated property names, so renaming those renames the columns.
     */
    override fun c() {
        userProfileAdapter.d(SQLiteType.TEXT, UserProfileTable.fitnessLevelProperty.toString())
        userProfileAdapter.d(SQLiteType.TEXT, UserProfileTable.politicsProperty.toString())
        matchFiltersAdapter.d(SQLiteType.INTEGER, MatchFiltersAdapter.FITNESS.toString())
        matchFiltersAdapter.d(SQLiteType.INTEGER, MatchFiltersAdapter.POLITICS.toString())
    }
}
