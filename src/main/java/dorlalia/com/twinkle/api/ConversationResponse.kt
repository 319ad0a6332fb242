/*
 * The messages of one conversation, with the profile record parsed from the same reply.
 */
package dorlalia.com.twinkle.api

import dorlalia.com.twinkle.model.Message
import dorlalia.com.twinkle.model.ProfileRecord

data class ConversationResponse(val messages: List<Message>, val conversation: ProfileRecord)
