package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.e.a_2
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.MatchFiltersTable

class MatchFiltersAdapter(clazz: Class<MatchFilters>) : a_2<MatchFilters>(clazz) {
    override fun c() {
        d(SQLiteType.TEXT, MatchFiltersTable.FILTERS_REQUIRING_USER_SELF_ENTRY.toString())
    }
}
