/*
 * Handles the startup reply that carries version and account state. Replies that lack both profid
 * and must_update are rejected; the rest are parsed into a VersionInfo. Parsing also writes to
 * SessionManager, Config and default shared preferences, so order matters: the registration id is
 * stored before the avatar, and a profile exists before any field is copied into it. Each field is
 * applied only when present; otherwise the earlier value stays.
 */
package dorlalia.com.twinkle.api

import android.preference.PreferenceManager
import com.android.volley.ServerError
import com.beust.klaxon.JsonObject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dorlalia.com.twinkle.Account
import dorlalia.com.twinkle.AccountStatus
import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.model.Destination
import dorlalia.com.twinkle.model.EnumUtils
import dorlalia.com.twinkle.model.PhotoMedia
import dorlalia.com.twinkle.model.VersionInfo

internal class KonnichiwaResponseHandler(rh: ApiCallback2<VersionInfo>) : DelegatingResponseHandler<VersionInfo>(rh) {
    override fun onSuccess(response: JsonObject) {
        // A reply with neither key becomes a ServerError on the error path, so parseResponse never
        // sees it.
        if (!response.containsKey("profid") && !response.containsKey(("must_update"))) {
            FirebaseCrashlytics.getInstance().log("KonnichiwaResponseHandler: server invalid response")
            super.onError(ServerError())
        } else {
            super.onSuccess(response)
        }
    }

    override fun parseResponse(obj: JsonObject): VersionInfo {
        // Read before the early return so that both forms of VersionInfo carry it.
        val updated = obj.boolean("ig_tok_pblm") == true

        // A forced update returns at once with version 0 and leaves session state unchanged.
        if (obj.boolean("must_update") == true) {
            return VersionInfo(true, 0, updated)
        }

        val inviteId = obj.string("profid")
        if (null != inviteId) {
            SessionManager.setRegistrationId(inviteId)
        }

        val avatar = obj.obj("avatar")
        if (avatar != null) {
            // Uses the registration id stored just above when the reply carries one.
            SessionManager.setCurrentPhoto(PhotoMedia(SessionManager.getRegistrationId(), avatar))
        }

        // Creates a profile when none exists, before the fields below are copied into it.
        if (SessionManager.getProfile() == null) {
            SessionManager.setProfile(Account())
        }

        obj.int("credits")?.also { SessionManager.getProfile()!!.credits = it }

        val exp = obj.int("doghouse_exp")
        exp?.also { SessionManager.getProfile()!!.dogHouseUntil = it }

        val statusString = obj.string("status")
        if (statusString != null) {

            // If parseEnum returns null, the assertion fails and this throws.
            SessionManager.getProfile()!!.status = EnumUtils.parseEnum(AccountStatus::class.java, statusString)!!
        }

        val unlockedById = obj.boolean("mf_eth_unlocked")
        if (unlockedById != null) {
            SessionManager.getProfile()!!.isSyncing = unlockedById
        }

        val intentUnlocked = obj.boolean("mf_intent_unlocked")
        if (intentUnlocked != null) {
            SessionManager.getProfile()!!.isInitialized = intentUnlocked
        }

        val refCt = obj.int("mf_freemium_count")
        if (refCt != null) {
            SessionManager.getProfile()!!.tier = refCt
        }


        obj.int("mp_points")?.also { SessionManager.getProfile()!!.bonusCredits = it }
        obj.int("free_shouts")?.also { SessionManager.getProfile()!!.prospects = it }


        obj.obj("travel")?.also {
            SessionManager.getProfile()!!.run {
                // The localized name is resolved through DestinationCallback, which refreshes
                // travel in the navigation manager.
                destination = Destination(it).also { dest ->
                    dest.resolveLocalizedName(TwinkleApplication.instance, DestinationCallback)
                }
            }
        }

        obj.boolean("friends_intent")?.also { SessionManager.getProfile()!!.isVerified = it }

        obj.int("mp_point_cap")?.also { Config.matchPlayPointCap = it }

        obj.int("stayearn_interval")?.also { Config.stayEarnIntervalDays = it}

        val idx = obj.int("ratings")
        if (idx != null) {

            // ratings becomes the session index only when invite_custom is true.
            if (obj.boolean("invite_custom") == true) {
                SessionManager.setSessionIndex(idx)
            }
        }

        val pref = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance)
        // All preference writes share one editor and are saved together by commit, which writes
        // synchronously.
        val edit = pref.edit()

        obj.int("new_matches")?.also { edit.putInt("@#connections", it) }

        obj.string("name")?.also {
            edit.putString("name", GlobalUi.formatName(it, obj.string("l_i")))
        }

        obj.int("users_ctry")?.also {
            // A zero or negative count keeps the value stored before.
            if (it > 0) {
                edit.putInt("#konnuserct", it)
            }
        }

        edit.commit()

        // A missing current_vers becomes version 0.
        return VersionInfo(false, obj.int("current_vers") ?: 0, updated)
    }
}
