package dorlalia.com.twinkle

import android.preference.PreferenceManager

/**
 * The signed-in user as this device knows them: how they signed in, and the settings kept for them
 * here (none while no one is signed in).
 */
object User {
    val authSource: AuthSource
        get() = SessionManager.authSource

    /**
     * Null while no profile is loaded, so callers must handle a missing Settings.
     */
    val settings: Settings?
        get() = if (SessionManager.getProfile() != null) Settings else null

    object Settings {
        private const val intentKey = "user.intent"

        /** The intent the user last saved on their profile, as its wire key; null before any save. */
        val intent: String?
            get() = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance).getString(intentKey, null)

        fun updateIntent(key: String) {
            // apply writes to disk in the background, but intent sees the new value at once.
            PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance).edit().putString(intentKey, key).apply()
        }
    }
}
