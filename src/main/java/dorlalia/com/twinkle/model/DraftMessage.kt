/*
 * Persists one unsent message draft per connection as a DBFlow table row keyed by the connection
 * ID. A draft built from an ID alone starts with empty text, and equality and hashing use both the
 * ID and the text.
 */
package dorlalia.com.twinkle.model

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = TwinkleDatabase::class)
class DraftMessage : BaseModel {
    /**
     * DBFlow builds loaded rows through this constructor. Both lateinit fields stay unset until
     * they are assigned, and reading them earlier throws.
     */
    constructor() : super()

    constructor(connID: String, draft: String = "") : super() {
        this.connectionID = connID
        this.draft = draft
    }
    @PrimaryKey
    @Column
    lateinit var connectionID: String
    @Column
    lateinit var draft: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as DraftMessage
        if (connectionID != other.connectionID) return false
        if (draft != other.draft) return false
        return true
    }

    override fun hashCode(): Int {
        return connectionID.hashCode() * 31 + draft.hashCode()
    }
}
