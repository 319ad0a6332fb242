/*
 * Migration for the Message table. Before migrating, it adds a text column named by
 * PROPERTY_IMAGE_URI.
 */
package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import dorlalia.com.twinkle.model.Message
import dorlalia.com.twinkle.model.MessageAdapter2 as MessageTable

class MessageAdapter2(clazz: Class<Message>) : AlterTableMigration<Message>(clazz) {
    override fun onPreMigrate() {
        addColumn(SQLiteType.TEXT, MessageTable.PROPERTY_IMAGE_URI.toString())
    }
}
