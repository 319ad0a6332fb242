package dorlalia.com.twinkle

import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.e.a_2
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.model.UserProfileTable

class UserProfileAdapter(clazz: Class<UserProfile>) : a_2<UserProfile>(clazz) {
    override fun c() {
        d(SQLiteType.TEXT, UserProfileTable.photoVerificationProperty.toString())
    }
}
