package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import dorlalia.com.twinkle.model.Message

class DrawableResAdapter(clazz: Class<Message>) : AlterTableMigration<Message>(clazz) {
    override fun onPreMigrate() {
        // Adds the TEXT column "drawableStartResId" (MessageAdapter2 keeps Message.replyTo in it).
        addColumn(SQLiteType.TEXT, "drawableStartResId")
    }
}
