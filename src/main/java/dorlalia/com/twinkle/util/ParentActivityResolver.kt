package dorlalia.com.twinkle.util

import android.content.Intent
import dorlalia.com.twinkle.ConversationActivity
import dorlalia.com.twinkle.ProspectsActivity

/**
 * Returns the parent activity class whose code is stored in the "@parent@" extra,
 * or null when no code was stored.
 */
fun Intent.resolveParentClass(): Class<*>? {
    // A missing extra reads as -1. Any negative value means no parent.
    val parentValue = getShortExtra("@parent@", -1)
    if (parentValue < 0) {
        return null
    }
    // Codes other than the two listed throw instead of returning null.
    return when (parentValue) {
        ShortConstants.INSTANCE.getProspectsScreenId() -> ProspectsActivity::class.java
        ShortConstants.INSTANCE.getConversationScreenId() -> ConversationActivity::class.java
        else -> throw IllegalArgumentException("Invalid code was put in Intent for parent activity: $parentValue")
    }
}
