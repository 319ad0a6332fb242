/*
 * Holds one page of prospects with an optional limit notice, the since and offset paging values
 * and the total count, compared by value over all five fields.
 */
package dorlalia.com.twinkle.api

import dorlalia.com.twinkle.model.LimitNotice
import dorlalia.com.twinkle.model.Prospect

class ProspectListResponse(
        val prospects: List<Prospect>,
        var infoMessage: LimitNotice? = null,
        val since: Long? = null,
        val offset: Int? = null,
        val totalCount: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProspectListResponse) return false

        if (prospects != other.prospects) return false
        if (infoMessage != other.infoMessage) return false
        if (since != other.since) return false
        if (offset != other.offset) return false
        if (totalCount != other.totalCount) return false

        return true
    }

    /**
     * Mixes the fields in the same order as equals with multiplier 31; null optional fields add 0,
     * so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = prospects.hashCode()
        result = 31 * result + (infoMessage?.hashCode() ?: 0)
        result = 31 * result + (since?.hashCode() ?: 0)
        result = 31 * result + (offset?.hashCode() ?: 0)
        result = 31 * result + totalCount
        return result
    }

    /**
     * The notice is printed under the label infomsg.
     */
    override fun toString(): String {
        return "ProspectListResponse(prospects=$prospects, infomsg=$infoMessage, since=$since, offset=$offset, totalCount=$totalCount)"
    }


}
