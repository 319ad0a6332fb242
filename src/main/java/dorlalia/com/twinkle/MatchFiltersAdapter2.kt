package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.e.a_2
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.MatchFiltersAdapter

/**
 * Adds a single INTEGER column named by MatchFiltersAdapter.EXTRA_FUZZ to the MatchFilters table.
 */
class MatchFiltersAdapter2(clazz: Class<MatchFilters>) : a_2<MatchFilters>(clazz) {
    override fun c() {
        d(SQLiteType.INTEGER, MatchFiltersAdapter.EXTRA_FUZZ.toString())
    }
}
