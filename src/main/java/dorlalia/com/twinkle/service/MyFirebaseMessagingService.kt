/*
 * Turns incoming push messages into local state changes, in-app banners or system notifications,
 * and forwards refreshed push tokens. onMessageReceived reads the message's data map and branches
 * on its "type" key. Each branch may update preferences, the stored match, the session profile or
 * the event bus, and then either sends an in-app broadcast when an activity has focus or fills in
 * a notification, id and optional tag. A single step at the end posts whatever notification was
 * built. getLocalizedValue picks the best language variant of a data value for the announcement
 * branches.
 */
package dorlalia.com.twinkle.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.os.ConfigurationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dorlalia.com.twinkle.AddProfileDetailsActivity
import dorlalia.com.twinkle.AnnouncementActivity
import dorlalia.com.twinkle.BR
import dorlalia.com.twinkle.ColumbiaActivity
import dorlalia.com.twinkle.ConnectionsActivity
import dorlalia.com.twinkle.ConversationActivity
import dorlalia.com.twinkle.CreditsActivity
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.MatchPlayActivity
import dorlalia.com.twinkle.PrefsStore
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.TwinkleDataStore
import dorlalia.com.twinkle.WebActivity
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.FeatureActivation
import dorlalia.com.twinkle.toArrayMap
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.MessageDirection
import dorlalia.com.twinkle.model.PhotoVerification
import dorlalia.com.twinkle.model.PhotoVerifications
import dorlalia.com.twinkle.util.ConnectionId
import dorlalia.com.twinkle.util.ConnectionIdHolder
import dorlalia.com.twinkle.util.ImageHolder
import dorlalia.com.twinkle.util.NewConnectionEvent
import dorlalia.com.twinkle.util.SequenceCounter
import dorlalia.com.twinkle.util.buildIntentStack
import dorlalia.com.twinkle.util.buildNotification
import dorlalia.com.twinkle.util.loadLargeIcon

/**
 * Firebase runs both overrides; the class keeps no state between calls, and every piece of state
 * lives in the app singletons and preferences it writes to.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Tries "key~lang" for each device locale in preference order and returns the first one
     * present, falling back to the bare key. For example, with locales [fr, en] and key "title",
     * it checks "title~fr", then "title~en", then "title". It returns null only if all of these
     * are missing.
     */
    private fun getLocalizedValue(data: Map<String, String>, key: String): String? {
        val localeList = ConfigurationCompat.getLocales(this.resources.configuration)
        for (i in 0 until localeList.size()) {
            val lang = localeList.get(i).language
            val langKey = "${key}~${lang}"
            if (data.containsKey(langKey)) {
                return data[langKey]
            }
        }

        return data[key]
    }

    /**
     * Branches return early to skip the notification. When a branch sets notification, it also
     * sets notificationId and, if needed, notificationTag, which are used together in the final
     * posting step.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // Stays null when the branch shows an in-app broadcast instead of a system notification,
        // or when it decides not to notify at all.
        var notification: Notification? = null
        var notificationId: Int = 0
        var notificationTag: String? = null

        // Initialize the intent here because we will manipulate it later
        val intent = Intent(this, ColumbiaActivity::class.java)
        // Every branch that launches through this intent starts ColumbiaActivity in a new task,
        // with any real target passed in the "@destination" extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME)

        // Records a Crashlytics breadcrumb, so the type of the last push message shows up in crash
        // reports.
        FirebaseCrashlytics.getInstance().log("MFMS onMessageReceived: type=${data["type"]}")

        // An unknown type only logs an error, and "test" does nothing. Neither builds a
        // notification.
        when (data["type"]) {
            "message",
            "mediamessage",
            "sysmessage" -> {
                // "name" and "connid" are required. A missing one throws before any state is
                // changed.
                val name = data["name"]!!
                var title = getString(R.string.pn_message_title, GlobalUi.formatName(name, data["last_initial"]))
                val convIntent = Intent(this, ConversationActivity::class.java)
                convIntent.putExtra("@convid@", data["connid"]!!)
                val matchDeleteFlag = data["noshow"] == "1"
                // "more" is optional and defaults to 0. A value that is not numeric throws
                // NumberFormatException.
                val count = data["more"]?.toInt() ?: 0

                // For media messages, the text is replaced by a string resource formatted with the
                // sender's name, since there is no text body to show.
                if (data["type"] == "mediamessage") {
                    data.put("msg", getString(2131886743, data["name"] ?: ""))
                }

                // The direction written into the data map is later copied into the broadcast
                // payload, so listeners can tell system messages from incoming ones.
                if (data["type"] == "sysmessage") {
                    data.put("dir", MessageDirection.System.jsonValue)
                } else {
                    data.put("dir", MessageDirection.In.jsonValue)
                }

                // System messages may carry a sysmsgid key naming a local string resource
                val sysmsgId = data["sysmsgid"]
                if (sysmsgId != null) {
                    // getIdentifier returns 0 for an unknown name, and getString(0) then throws.
                    // That exception is swallowed, so "msg" keeps whatever value it already had.
                    val resolvedStrId = resources.getIdentifier(sysmsgId, "string", packageName)

                    try {
                        data.put("msg", getString(resolvedStrId))
                    } catch (e: Exception) {
                        // a missing string resource must not drop the message
                    }
                    // Any message that has a sysmsgid is marked as a system message, even when its
                    // type is "message".
                    data.put("dir", MessageDirection.System.jsonValue)
                }

                val connId = data["connid"]!!
                if (data["type"] == "sysmessage") {
                    // Only a match that is already stored locally gets the system update. For a
                    // connection it does not know, no event is posted.
                    val match = Match(connId)
                    if (match.exists()) {
                        match.load()
                        match.updateFromSysMessage(data["sysmsgid"] ?: "")
                        match.save()

                        TwinkleApplication.instance.eventBus.post(ConnectionId(connId))
                    }
                } else {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                    // Stores "more" plus one as the connection count. For example, more=4 stores
                    // 5. The "conn" branch stores the count without adding one.
                    prefs.edit().putInt("@#connections", count + 1).apply()

                    TwinkleApplication.instance.navigationManager.updateConnectionsCount()
                    TwinkleApplication.instance.eventBus.post(ConnectionIdHolder(connId))
                }

                // With a focused activity, nothing goes to the system tray. The data goes out as
                // an options broadcast instead, and notification stays null.
                if (TwinkleApplication.instance.isForegroundActivityFocused) {
                    // build an intent that gets raised only to the focused activity
                    val intentData = LinkedHashMap<String, String>()
                    // Copies only whitelisted keys into the broadcast payload, in the order the
                    // data map iterates them. Keys such as "name" or "avatar" are left out.
                    data.forEach { if (listOf("type", "connid", "msg", "ts", "dir", "img_uri", "sysmsgid").contains(it.key))
                        intentData.put(it.key, it.value) }

                    // The large-icon position is 0 below API 24 and 1 from API 24 up.
                    var iconPos = if (Build.VERSION.SDK_INT < 24) 0 else 1

                    TwinkleApplication.instance.sendOptionsBroadcast(toArrayMap("title" to title, "intent" to convIntent,
                                                    "data" to intentData, "noDisplay" to matchDeleteFlag,
                                                    "icon" to this.loadLargeIcon(data["avatar"]), "iconpos" to iconPos))
                } else {
                    // "noshow"=1 suppresses the background notification. The counters and events
                    // above have still been updated.
                    if (! matchDeleteFlag) {
                        // Id 3 with the connection id as tag keeps one notification per
                        // connection, so a newer message from the same connection replaces the
                        // older one.
                        notificationId = 3
                        notificationTag = data["connid"]

                        // A per-connection URI keeps the pending intents of different connections apart
                        intent.data = Uri.parse("twinkle:connection-${notificationTag}")

                        val connIntent = Intent(this, ConnectionsActivity::class.java)
                        connIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

                        // ColumbiaActivity receives the connections screen followed by the
                        // conversation as its "@destination" list.
                        intent.putParcelableArrayListExtra("@destination", buildIntentStack(connIntent, convIntent))

                        // FLAG_CANCEL_CURRENT replaces any matching pending intent, so the extras
                        // are always those of this message.
                        val pendingIntent = PendingIntent.getActivity(this, 1002,
                                intent, PendingIntent.FLAG_CANCEL_CURRENT)

                        var msg = data["msg"]

                        // Text longer than 50 characters is cut to 49 characters plus an ellipsis.
                        // For example, 60 characters become 50, and a 50-character message is left
                        // as it is.
                        if ((msg?.length ?: 0) > 50)
                            msg = msg?.substring(0, 49) + "\u2026"

                        notification = buildNotification(title, msg, data["avatar"], pendingIntent)
                    }
                }
            }
            "conn" -> {
                val name = data["name"]!!
                val title = getString(R.string.pn_conn_title, GlobalUi.formatName(name, data["last_initial"]))
                val convIntent = Intent(this, ConversationActivity::class.java)
                convIntent.putExtra("@convid@", data["connid"]!!)
                val count = data["more"]?.toInt() ?: 0
                val matchDeleteFlag = data["noshow"] == "1"

                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                // Stores "more" unchanged as the connection count, unlike the message branch,
                // which adds one.
                prefs.edit().putInt("@#connections", count).apply()

                TwinkleApplication.instance.eventBus.post(NewConnectionEvent)
                TwinkleApplication.instance.navigationManager.updateConnectionsCount()

                // The in-app broadcast here carries no data map and no "noDisplay" flag.
                if (TwinkleApplication.instance.isForegroundActivityFocused) {
                    val iconPos = if (Build.VERSION.SDK_INT < 24) 0 else 1

                    TwinkleApplication.instance.sendOptionsBroadcast(toArrayMap("title" to title, "intent" to convIntent,
                            "icon" to this.loadLargeIcon(data["avatar"]), "iconpos" to iconPos))
                } else if (!matchDeleteFlag) {
                    notificationId = 3
                    notificationTag = data["connid"]

                    intent.data = Uri.parse("twinkle:connection-${notificationTag}")

                    val connIntent = Intent(this, ConnectionsActivity::class.java)
                    connIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

                    intent.putParcelableArrayListExtra("@destination", buildIntentStack(connIntent, convIntent))

                    // Request code 1004 and the per-connection data URI keep this pending intent
                    // apart from those of the message branch.
                    val pendingIntent = PendingIntent.getActivity(this, 1004,
                            intent, PendingIntent.FLAG_CANCEL_CURRENT)

                    notification = buildNotification(title, data["msg"], data["avatar"], pendingIntent)
                }
            }
            "prospect" -> {
                val title = getString(R.string.pn_prospect_title)
                val moreProspects = data["more"]?.toInt() ?: 0
                val matchDeleteFlag = data["noshow"] == "1"
                // Bumps the stored prospect counter and refreshes the bound prospectCount property
                // before deciding how to notify.
                PrefsStore.incrementCounter("#prospects")
                SessionManager.getProfile()?.notifyPropertyChanged(BR.prospectCount)
                TwinkleApplication.instance.eventBus.post(ImageHolder.INSTANCE)

                if (TwinkleApplication.instance.isForegroundActivityFocused) {
                    // This local intent shadows the outer ColumbiaActivity intent in the
                    // foreground path only.
                    val intent = GlobalUi.prospectsIntent(this)

                    val iconPos = if (Build.VERSION.SDK_INT < 24) 0 else 1

                    TwinkleApplication.instance.sendOptionsBroadcast(toArrayMap("titleRes" to R.string.pn_prospect_title,
                            "intent" to intent, "icon" to this.loadLargeIcon(data["avatar"]),
                            "iconpos" to iconPos))

                } else if (!matchDeleteFlag) {
                    // Id 2 has no tag, so each new prospect notification replaces the previous
                    // one.
                    notificationId = 2

                    // The body is a plural string counting the extra prospects. For example,
                    // more=3 formats with 3, and more=0 leaves the notification without a body.
                    val desc = if (moreProspects > 0) {
                        resources.getQuantityString(2131755016, moreProspects, moreProspects)
                    } else {
                        null
                    }

                    intent.putParcelableArrayListExtra("@destination",
                            buildIntentStack())

                    val pendingIntent = PendingIntent.getActivity(this, 1003,
                            intent, PendingIntent.FLAG_CANCEL_CURRENT)

                    notification = buildNotification(title, desc, data["avatar"], pendingIntent)
                }
            }
            "announce" -> {
                var link_notif: Boolean = true
                val title: String
                val msg: String?

                if (data["format"] == "new_users") {
                    // A "new_users" announcement that lacks count, timeunit or timespan is dropped
                    // without a notification. An unknown format is dropped at the final else.
                    if (data["count"] == null || data["timeunit"] == null || data["timespan"] == null) {
                        return
                    }

                    // "timeunit" and "timespan" become a quantity phrase that fills the message
                    // together with the user count.
                    val timespanStr = Global.getQuantityText(resources, data["timeunit"]!!, data["timespan"]!!.toInt())
                    val count = data["count"]!!.toInt()

                    notificationId = 4
                    title = getString(R.string.pn_announce_newusers_title)
                    msg = getString(2131886729, count, timespanStr)
                } else if (data["format"] == "matchingusers") {
                    notificationId = 6
                    title = getString(R.string.pn_matchingusers_title)
                    msg = getString(2131886741)
                    // Turns off the link for this format only. The other formats pass true to
                    // buildNotification.
                    link_notif = false
                } else if (data["format"] == "freeform") {
                    // For freeform messages, we support a set of localized strings
                    title = getLocalizedValue(data, "title") ?: ""

                    // Freeform uses id 0 with the optional "tag" key as its tag, so freeform
                    // announcements that share a tag replace each other.
                    notificationId = 0
                    msg = getLocalizedValue(data, "body")
                    notificationTag = data["tag"]
                } else {
                    return
                }

                // Reached only for the three known formats, after their fields have been checked.
                TwinkleApplication.instance.initialized = true

                // if this is free-form, disable clicking on the notification
                var pendingIntent: PendingIntent? = null
                if (data["format"] != "freeform") {
                    // With no flags, an existing matching pending intent for request 1000 is
                    // returned as it is, not updated.
                    pendingIntent = PendingIntent.getActivity(this, 1000, intent, 0)
                }

                notification = buildNotification(title, msg, data["avatar"], pendingIntent, link_notif)
            }
            "announce-full" -> {
                // Show a notification that opens the full announcement
                val oneshotId = data["oneshotid"]
                // A oneshot id is recorded before the notification is built, so a second delivery
                // with the same id returns early. Without an id, the announcement is shown every
                // time.
                if (oneshotId != null) {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(this)

                    // if we already showed this, then do not do it again
                    if (prefs.contains("@oneshot:" + oneshotId))
                        return

                    prefs.edit().putBoolean("@oneshot:" + oneshotId, true).apply()
                }

                val announceIntent = Intent(this, AnnouncementActivity::class.java)
                // This intent opens AnnouncementActivity directly and replaces any existing task.
                // It bypasses the shared ColumbiaActivity intent.
                announceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                announceIntent.putExtra("@clickact@", data.get("click_act"))
                announceIntent.putExtra("@clickcta@", getLocalizedValue(data, "click_cta"))
                announceIntent.putExtra("title", getLocalizedValue(data, "title"))
                announceIntent.putExtra("body", getLocalizedValue(data, "body"))

                // The notification title falls back from "notiftitle" to "title" to an empty
                // string. The body uses "notifbody" only.
                val notifTitle = getLocalizedValue(data, "notiftitle") ?: getLocalizedValue(data, "title") ?: ""

                // A fresh request code from SequenceCounter gives each announcement its own
                // pending intent, so one tap cannot open another announcement's content. The
                // notification is posted with id 0 and no tag.
                notification = buildNotification(notifTitle, getLocalizedValue(data, "notifbody"),
                        onTap = PendingIntent.getActivity(this, SequenceCounter.INSTANCE.next(), announceIntent, 0))
            }
            "accountinfo" -> {
                // The title depends only on "message". Types with no entry here, such as the
                // expired ones, run their side effects below but end without a notification.
                val visibleTitle = when (data["message"]) {
                    "photo_approved" -> getString(2131886750)
                    "travel_expiring" -> getString(2131886756)
                    "msgact_expiring" -> getString(2131886748)
                    "photo_removed" -> getString(2131886752)
                    "incomplete_profile" -> getString(2131886739)
                    "credit_reward" -> getString(2131886732)
                    "prospect_limit_engaged" -> getString(2131886753)
                    "verifyphoto" -> getString(2131886758)
                    else -> null
                }

                // "credits" defaults to 0 and fills the invite, reward and survey bodies.
                val creditCount = data["credits"]?.toInt() ?: 0

                // "for" is checked before "message", so a credit reward for invites gets the
                // invite body even though its title comes from "message".
                val visibleBody = if (data["for"] == "invites") {
                    getString(2131886740, creditCount)
                } else if (data["for"] == "stay_n_earn") {
                    resources.getQuantityString(2131755017, creditCount, creditCount)
                } else if (data["for"] == "inbrain" || data["for"] == "survey") {
                    resources.getQuantityString(2131755018, creditCount, creditCount)
                } else if (data["message"] == "photo_removed") {
                    getString(2131886751)
                } else if (data["message"] == "incomplete_profile") {
                    // "start_ts" is in seconds and required here. A start already in the past
                    // selects one text, and a future start selects the other.
                    if (data["start_ts"]!!.toLong() < System.currentTimeMillis() / 1_000)
                        getString(2131886738)
                    else
                        getString(2131886737)

                } else if (data["message"] == "verifyphoto") {
                    getString(2131886757)
                } else if (data["message"] == "photo_approved") {
                    getString(2131886749)
                } else if (data["message"] == "travel_expiring") {
                    getString(2131886755)
                } else if (data["message"] == "msgact_expiring") {
                    getString(2131886747)
                } else {
                    null
                }

                var actions = emptyList<NotificationCompat.Action>()
                // The message kind becomes the tag under id 5, so each kind keeps at most one
                // notification.
                notificationTag = data["message"]
                
                if (data["message"] == "credit_reward") {
                    // Adds the credits to the in-memory profile only. Nothing is saved here.
                    SessionManager.getProfile()?.let { it.credits = it.credits + creditCount }
                }

                // Any message kind not listed here returns without a notification, even if it has
                // a title.
                when (data["message"]) {
                    "travel_expiring" -> {
                        val creditsIntent = Intent(this, CreditsActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        }
                        // Tapping the notification opens the credits screen through
                        // ColumbiaActivity.
                        intent.putParcelableArrayListExtra("@destination", arrayListOf(creditsIntent))
                        // A distinct data URI per kind keeps the tap pending intents of different
                        // kinds from matching.
                        intent.data = Uri.parse("twinkle:acctinfo:travelexpsoon")

                        // shortcut action that activates the feature straight from the notification
                        val actionIntent = BackgroundAPIService.newIntent(this,
                                APIMethod.ACTIVATE_PREMIUM_FEATURE).apply {
                                    putExtra("@featureact@", FeatureActivation.Travel)
                                    // The action copies the tap intent's URI. Both expiring kinds
                                    // use request code 22 for their action, and the different URIs
                                    // keep those two pending intents separate.
                                    this.data = intent.data
                        }

                        // FLAG_UPDATE_CURRENT keeps the matching pending intent but replaces its
                        // extras with this feature.
                        val actionPendingIntent = PendingIntent.getService(this, 22, actionIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT)

                        actions = listOf(NotificationCompat.Action.Builder(
                            0, getString(2131886736),
                            actionPendingIntent
                        ).build())
                    }
                    "msgact_expiring" -> {
                        val creditsIntent = Intent(this, CreditsActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        }
                        intent.putParcelableArrayListExtra("@destination", arrayListOf(creditsIntent))
                        intent.data = Uri.parse("twinkle:acctinfo:msgactexpsoon")

                        val actionIntent = BackgroundAPIService.newIntent(this,
                                APIMethod.ACTIVATE_PREMIUM_FEATURE).apply {
                            putExtra("@featureact@", FeatureActivation.ProfileActivity)
                            this.data = intent.data
                        }

                        val actionPendingIntent = PendingIntent.getService(this, 22, actionIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT)

                        actions = listOf(NotificationCompat.Action.Builder(
                                0, getString(2131886736),
                                actionPendingIntent
                        ).build())
                    }
                    "photo_approved" -> {
                        intent.data = Uri.parse("twinkle:acctinfo:photapproved")
                    }
                    "verifyphoto" -> {
                        // "verified"=1 maps to a verified state, and the stored user profile is
                        // updated and saved before deciding whether to notify.
                        val verification = PhotoVerifications.fromVerified(data["verified"] == "1")
                        TwinkleDataStore.loadUserProfile()?.let {
                            it.photoVerification = verification
                            it.save()
                        }

                        // no notification once the photo is verified
                        if (verification == PhotoVerification.Verified) {
                            return
                        }

                        intent.data = Uri.parse("twinkle:acctinfo:verifyphoto")
                    }
                    "photo_removed" -> {
                        // Show the help page.
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                        // Removes the ":userProfFetch" entry, then routes the tap to the bundled
                        // help page.
                        prefs.edit().remove(":userProfFetch").apply()

                        val helpIntent = Intent(this, WebActivity::class.java).apply {
                            this.data = Uri.parse("file:///android_res/raw/help_photos.html")
                        }
                        intent.putParcelableArrayListExtra("@destination", arrayListOf(helpIntent))
                        intent.data = Uri.parse("twinkle:acctinfo:photremoved")
                    }
                    "incomplete_profile" -> {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                        // Saves the start time under ":profIncomplPenalt" in seconds, as sent.
                        prefs.edit().putLong(":profIncomplPenalt", data["start_ts"]!!.toLong()).apply()

                        val profileIntent = Intent(this, AddProfileDetailsActivity::class.java);
                        // The tap lands on the add-details screen, with the user's own profile
                        // screen underneath it.
                        intent.putParcelableArrayListExtra("@destination", buildIntentStack(
                            GlobalUi.myProfileIntent(this), profileIntent))
                        intent.data = Uri.parse("twinkle:acctinfo:incompleteprofile")
                    }
                    "prospect_limit_engaged" -> {
                        intent.putParcelableArrayListExtra("@destination",
                                buildIntentStack(GlobalUi.prospectsIntent(this)))
                        intent.data = Uri.parse("twinkle:acctinfo:proslimit")
                    }
                    "credit_reward" -> {
                        intent.data = Uri.parse("twinkle:acctinfo:reward")
                    }
                    "msgact_expired" -> {
                        TwinkleApplication.instance.logAnalyticsEvent("pn-msgact-expire", "Messaging Activity Expired PN");
                    }
                    "travel_expired" -> {
                        // Clears the travel destination on the in-memory profile. No notification
                        // follows, because this kind has no title.
                        SessionManager.getProfile()?.destination = null
                        TwinkleApplication.instance.logAnalyticsEvent("pn-travel-expire", "Travel Expired PN");
                    }
                    else -> { return }
                }

                // Kinds with no title stop here, after their side effects have run.
                if (visibleTitle == null)
                    return

                notificationId = 5
                // Only incomplete_profile asks for the big-picture style, and only the two
                // expiring kinds carry an action button.
                notification = buildNotification(visibleTitle, visibleBody,
                        onTap = PendingIntent.getActivity(this, 1005, intent,
                                PendingIntent.FLAG_CANCEL_CURRENT),
                        bigPicture = data["message"] == "incomplete_profile", actions = actions)
            }
            "mpregen" -> {
                // Set in both paths, so match play moves on when the user next returns to it.
                MatchPlayActivity.nextOnReturn = true

                if (TwinkleApplication.instance.isForegroundActivityFocused) {
                    val intent = GlobalUi.matchPlayIntent(this)
                    TwinkleApplication.instance.sendOptionsBroadcast(toArrayMap("titleRes" to R.string.pn_mpregen_title, "intent" to intent))
                } else {
                    intent.putParcelableArrayListExtra("@destination",
                            buildIntentStack())

                    val pendingIntent = PendingIntent.getActivity(this, 1001,
                            intent, PendingIntent.FLAG_CANCEL_CURRENT)

                    val title = getString(R.string.pn_mpregen_title)
                    notification = buildNotification(title, getString(2131886745), onTap = pendingIntent)
                }

                // Set after the branch, but it only matters in the background path, because the
                // foreground path leaves notification null.
                notificationId = 7
            }
            "test" -> {
            }
            else -> Log.e("MessagingService", "unknown type")
        }

        // Reached only when a branch built a notification. Foreground broadcasts and suppressed
        // messages skip posting.
        if (notification != null) {
            // Get an instance of the NotificationManager service
            val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Build the notification and notify it using notification manager.
            if (notificationTag != null)
                // With a tag, the notification replaces only one that has the same tag and id.
                // Without a tag, it replaces any untagged one with that id.
                notificationManager.notify(notificationTag, notificationId, notification)
            else
                notificationManager.notify(notificationId, notification)
        }
    }

    /**
     * Without a signed-in profile, the token is stored so it can be sent later. Otherwise it is
     * sent right away and the announcement subscription is synced.
     */
    override fun onNewToken(token: String) {
        // When the token is refreshed, send it to the server
        if (SessionManager.getProfile() == null) {
            // no account yet: keep the token for later
            PrefsStore.setMessageToken(token)
        } else {
            APIClient.sendMessagingTokenForRegion(token)
            Global.syncAnnouncementSubscription()
        }
    }

    companion object
}
