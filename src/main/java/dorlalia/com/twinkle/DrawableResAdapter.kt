package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import dorlalia.com.twinkle.model.Message

class DrawableResAdapter(clazz: Class<Message>) : AlterTableMigration<Message>(clazz) {
    override fun onPreMigrate() {
        // Adds an INTEGER column "drawableStartRes" to the Message table.
        addColumn(SQLiteType.INTEGER, "drawableStartRes")
    }
}
