package dorlalia.com.twinkle.util

import dorlalia.com.twinkle.ConversationActivity
import dorlalia.com.twinkle.ProspectsActivity
import dorlalia.com.twinkle.TwinkleApplication

/**
 * Tells which screen is in front, as the "@parent@" code a screen it opens navigates up to (see
 * resolveParentClass): 0 for the prospects list, 2 for a conversation, -1 for any other screen.
 */
object NavigationTracker {
    /**
     * The foreground activity is read at each call, so the answer holds only at that moment. When
     * no activity is in front, the result is -1.
     */
    fun currentScreenId(): Short = when (TwinkleApplication.instance.foregroundActivity) {
        is ProspectsActivity -> ShortConstants.INSTANCE.prospectsScreenId
        is ConversationActivity -> ShortConstants.INSTANCE.conversationScreenId
        else -> -1
    }
}
