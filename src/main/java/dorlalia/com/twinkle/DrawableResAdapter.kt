package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.e.a_2
import dorlalia.com.twinkle.model.Message

class DrawableResAdapter(clazz: Class<Message>) : a_2<Message>(clazz) {
    override fun c() {
        // Adds an INTEGER column "drawableStartRes" to the Message table.
        d(SQLiteType.INTEGER, "drawableStartRes")
    }
}
