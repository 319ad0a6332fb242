/*
 * Wraps the app's default SharedPreferences behind typed getters and setters, looking them up
 * through the application instance on each call. Writes go through a private edit helper that
 * applies one editor asynchronously. Counter updates are synchronized on this object so their
 * read-modify-write steps don't interleave. Some updates also notify the session profile or the
 * navigation manager so that displayed counts refresh. The registration model is stored as one
 * JSON string, and clearSessionKeys drops a fixed list of keys while leaving others, such as the
 * country code, message token and low-memory flag.
 */
package dorlalia.com.twinkle

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View

import androidx.fragment.app.FragmentManager

import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser

import dorlalia.com.twinkle.TwinkleApplication.Companion.instance
import dorlalia.com.twinkle.model.ProfileAdjunct
import dorlalia.com.twinkle.model.RegistrationModel
import dorlalia.com.twinkle.util.SimpleDialogFragment

object PrefsStore {
    const val convoMeOnRtKey = "convo.meonrt"
    const val friendsIntentKey = "friendsintent"
    const val isoCCKey = "isoCC"
    const val isProfileIncomplError = "profIncomplPenalt"
    const val kkeepLogout = "logout-keep$"
    const val kkeepClose = "closeacct-keep$"
    const val msgTokKey = "msgtok"
    const val lowMemKey = "lowmem"
    const val mpPropertyKey = "mpsubmit1st"
    const val nameKey = "name"
    const val regExOrnamentKey = "regExOrn"
    const val prospectsKey = "#prospects"
    const val connKey = "#connections"
    const val versackKey = "#versack"
    const val atConnKey = "@#connections"
    const val regModelKey = "regmodel"
    const val prospectFetchTimeKey = ":prospectFetch"
    const val connFetchTimeKey = ":connFetch"
    const val userProfileFetchTimeKey = ":userProfFetch"
    /**
     * Holds a wall-clock time in milliseconds that marks the end of the exemption. Being private,
     * it is written only by extendAdImpressionExemption.
     */
    private const val adImpressionExemption = ":adImpExempt"
    const val shoutBlockedKey = "shoutdisbl"
    const val shownFewUsersKey = "shownfewusr"
    const val cantRejProspKey = "#cantrejprosp"
    const val acctReactivKey = "acctreactiv"

    /** Runs the changes on one editor and applies them. */
    private inline fun SharedPreferences.edit(changes: (SharedPreferences.Editor) -> Unit) = edit().also(changes).apply()

    /**
     * Returns the stored count only while the count key exists and the few-users key is absent;
     * that key is the same string as shownFewUsersKey. Otherwise it returns null, so once that
     * flag is set the count stays hidden even though it is stored.
     */
    val konnUserCount: Int?
        get() {
            with(PreferenceManager.getDefaultSharedPreferences(instance)) {
                return if (contains("#konnuserct") && !contains("shownfewusr")) {
                    getInt("#konnuserct", 0)
                } else {
                    null
                }
            }
        }

    @JvmStatic
    val isConvoMeOnRt: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(instance).let {
            // When never set, this defaults to true for left-to-right layouts and false for
            // right-to-left ones.
            it.getBoolean(
                PrefsStore.convoMeOnRtKey,
                instance.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR)
        }

    val isoCountryCode: String?
        get() = PreferenceManager.getDefaultSharedPreferences(instance).getString(PrefsStore.isoCCKey, null)

    val messageToken: String?
        get() = PreferenceManager.getDefaultSharedPreferences(instance).getString(msgTokKey, null)

    val prospectCount: Int
        get() = PreferenceManager.getDefaultSharedPreferences(instance).getInt(PrefsStore.prospectsKey, 0)

    val versackCount: Int
        get() = PreferenceManager.getDefaultSharedPreferences(instance).getInt(PrefsStore.versackKey, 0)

    val isLowMem: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(instance).getBoolean(PrefsStore.lowMemKey, false)

    val isMpSubmitted: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(instance).getBoolean(PrefsStore.mpPropertyKey, false)

    fun setMpSubmitted() {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            edit {
                it.putBoolean(PrefsStore.mpPropertyKey, true)
            }
        }
    }

    fun setVersackCount(count: Int) {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            edit {
                it.putInt(PrefsStore.versackKey, count)
            }
        }
    }

    fun setIsoCountryCode(isoCC: String) {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            edit {
                it.putString(PrefsStore.isoCCKey, isoCC)
            }
        }
    }

    @Synchronized
    fun incrementCounter(key: String) {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            // A missing key counts as 0, so the first increment stores 1.
            edit { it.putInt(key, getInt(key, 0) + 1)  }
        }
    }

    @Synchronized
    fun decrementConnections() {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            // The -99999 default makes a missing key fail this check, so nothing is written. The
            // count stops at 0: for example, 1 becomes 0 and 0 stays 0.
            if (getInt(PrefsStore.connKey, -99999) > 0) {
                edit { it.putInt(PrefsStore.connKey, getInt(PrefsStore.connKey, -99999) - 1) }
            }
        }
    }

    @Synchronized
    fun decrementProspects() {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            if (getInt(PrefsStore.prospectsKey, -99999) > 0) {
                edit { it.putInt(PrefsStore.prospectsKey, getInt(PrefsStore.prospectsKey, -99999) - 1) }
            }

            // Notifies the profile's prospectCount binding even when no decrement happened.
            SessionManager.getProfile()?.notifyPropertyChanged(BR.prospectCount)
        }
    }

    @Synchronized
    fun decrementAtConnections() {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            if (getInt(PrefsStore.atConnKey, -99999) > 0) {
                edit { it.putInt(PrefsStore.atConnKey, getInt(PrefsStore.atConnKey, 0) - 1) }
            }

            // Asks the navigation manager to refresh its connections count, whether or not the
            // count changed.
            instance.navigationManager.updateConnectionsCount()
        }
    }

    fun clearRegistrationModel() {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            edit {
                it.remove(PrefsStore.regModelKey)
            }
        }
    }

    fun loadRegistrationModel(model: RegistrationModel) {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            getString(PrefsStore.regModelKey, null)?.let {
                // Leaves the model untouched when no JSON is stored. A stored value that doesn't
                // parse to a JSON object makes the cast throw.
                model.fromJson(Parser().parse(StringBuilder(it)) as JsonObject)
            }
        }
    }

    fun saveRegistrationModel(prefs: SharedPreferences? = null, model: RegistrationModel) {
        // Callers may pass their own preferences; null falls back to the default ones.
        with(prefs ?: PreferenceManager.getDefaultSharedPreferences(instance)) {
            edit {
                it.putString(PrefsStore.regModelKey, model.toJson().toJsonString())
            }
        }
    }

    fun setLowMem() {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            edit {
                it.putBoolean(PrefsStore.lowMemKey, true)
            }
        }
    }

    fun setMessageToken(token: String) {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            edit {
                it.putString(PrefsStore.msgTokKey, token)
            }
        }
    }

    fun clearMessageToken() {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            edit {
                it.remove(PrefsStore.msgTokKey)
            }
        }
    }

    /**
     * Shows the find-friends info dialog once and remembers that it was shown.
     */
    fun showFriendsIntentInfo(fragmentMgr: FragmentManager) {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            if (!contains(PrefsStore.friendsIntentKey)) {
                val simpleDial = SimpleDialogFragment()
                simpleDial.setTitleResId(R.string.find_your_friends)
                simpleDial.setMessageResId(R.string.find_friends_prompt)
                simpleDial.setPositiveButtonResId(android.R.string.ok)
                simpleDial.show(fragmentMgr, "friends intent info")

                // The key is marked right after show is called, so the dialog appears at most once
                // until clearSessionKeys removes the key.
                edit { it.putBoolean(PrefsStore.friendsIntentKey, true) }
            }
        }
    }

    @JvmStatic
    fun setConvoMeOnRt(value: Boolean) {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            edit { it.putBoolean(PrefsStore.convoMeOnRtKey, value) }
        }
    }

    fun clearSessionKeys() {
        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            val editor = edit()
            // All keys are removed in one editor and one apply, so readers see them vanish
            // together. Keys not listed here survive, such as isoCCKey, msgTokKey, lowMemKey,
            // versackKey, regModelKey and convoMeOnRtKey.
            listOf(prospectsKey, prospectFetchTimeKey,
                   ":#prospects", connKey, atConnKey, connFetchTimeKey,
                   userProfileFetchTimeKey, mpPropertyKey, nameKey,
                   regExOrnamentKey, kkeepLogout, kkeepClose, isProfileIncomplError,
                   friendsIntentKey, acctReactivKey, shoutBlockedKey, shownFewUsersKey,
                   cantRejProspKey).forEach {
                editor.remove(it)
            }
            editor.apply()
        }
    }

    /**
     * Saves the given [profileAdjunct] in the preferences, wrapped in an otherwise empty
     * registration model.
     */
    fun saveAdjunct(prefs: SharedPreferences? = null, profileAdjunct: ProfileAdjunct) {
        val regModel = RegistrationModel().apply { adjunct = profileAdjunct }
        // Stored under the same key as saveRegistrationModel, so this replaces any saved
        // registration model.
        saveRegistrationModel(prefs, regModel)
    }

    @Synchronized
    fun extendAdImpressionExemption(millis: Long) {
        val now = System.currentTimeMillis()

        with(PreferenceManager.getDefaultSharedPreferences(instance)) {
            // A missing value reads as now, so any positive millis extends the exemption. The
            // stored end only moves later: if the end is now+5000, a call with 3000 computes
            // now+3000 and writes nothing.
            val prevVal = getLong(adImpressionExemption, now)
            val newVal = now + millis
            if (newVal > prevVal) {
                val editor = edit()
                editor.putLong(adImpressionExemption, newVal)
                editor.apply()
            }
        }
    }
}
