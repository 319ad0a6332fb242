/*
 * One page of connections: the matches, optional since and offset, and a required total count.
 */
package dorlalia.com.twinkle.api

import dorlalia.com.twinkle.model.Match

data class ConnectionListResponse(
    val connections: List<Match>,
    val since: Long?,
    val offset: Int?,
    val totalCount: Int
)
