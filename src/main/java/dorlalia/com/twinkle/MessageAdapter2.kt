package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.e.a_2
import dorlalia.com.twinkle.model.Message
import dorlalia.com.twinkle.model.MessageTable

class MessageAdapter2(clazz: Class<Message>) : a_2<Message>(clazz) {
    override fun c() {
        d(SQLiteType.TEXT, MessageTable.PROPERTY_IMAGE_URI.toString())
    }
}
