/*
 * Migration for the UserProfile table. In its pre-migrate step it adds a text column named by
 * instagramAccountProperty.
 */
package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.model.UserProfileTable

class UserProfileExtraAdapter(clazz: Class<UserProfile>) : AlterTableMigration<UserProfile>(clazz) {
    override fun onPreMigrate() {
        addColumn(SQLiteType.TEXT, UserProfileTable.instagramAccountProperty.toString())
    }
}
