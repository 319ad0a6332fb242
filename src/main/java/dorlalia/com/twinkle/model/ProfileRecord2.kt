/*
 * Persists one profile id per row in the profiles_2 table, with the id as primary key.
 */
package dorlalia.com.twinkle.model

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(name = "profiles_2", database = TwinkleDatabase::class)
class ProfileRecord2() : BaseModel() {
    constructor(profileID: String) : this() {
        this.profileID = profileID
    }

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException; the no-arg
     * constructor leaves it unset.
     */
    @Column
    @PrimaryKey
    lateinit var profileID: String
}
