/*
 * Drives the chat features end to end under Robolectric, checking both the screens and the
 * server's own record. Each test signs the app in with signIn first, because the app's session
 * comes from it. It then creates other users on the test server with user and links them with
 * connect. Conversations and the connections list are opened as real activities. Incoming traffic
 * is simulated by handing a RemoteMessage to a freshly created MyFirebaseMessagingService, so
 * pushes take the app's own handling path. Tests that move server.clockOffset into the past set it
 * back to 0 before the app acts, so later messages are stamped with the present day.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.model.MediaMessagingApprovalStatus
import dorlalia.com.twinkle.model.VersionInfo
import dorlalia.com.twinkle.service.MyFirebaseMessagingService
import dorlalia.com.twinkle.widget.MessageAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** Issue 14: connections, conversation and push notifications, each as a new user does it. */
class ChatTest : AppTestBase() {
    /**
     * A getter rather than a stored value, so every access reads the application Robolectric has
     * current for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun messageReachesTheOtherSideAndTheReplyShows() {
        val me = signIn()
        val bea = user("bea", "Bea", "f")
        val conn = connect(me, bea)
        // openConversation returns only once compose is enabled, so the sends below can start at
        // once.
        val screen = openConversation(conn)
        // The conversation's title is in the action bar's custom view; texts skips invisible
        // views, so this only passes if the name is shown.
        assertTrue(texts(screen.actionBar!!.customView).any { "Bea" in it })
        // two messages within one second (sent at the start of a second): the server stamps both alike
        Thread.sleep(1000 - System.currentTimeMillis() % 1000)
        for (text in listOf("Hi Bea!", "Are you there?")) {
            send(screen, text)
            // Each send waits for both the server's copy, seen from this side as "out:", and the
            // list row before the next one, so the two sends never overlap.
            waitFor { "out:$text" in messages(me, conn) && text in texts(screen.conversationBinding.messagesList) }
        }
        // A successful send empties the input field.
        assertEquals("", screen.conversationBinding.messageInput.text.toString())
        // The other side's copy of the same message carries the "in:" direction.
        assertTrue("in:Hi Bea!" in messages(bea, conn))

        // Bea answers; the push for it makes the open conversation fetch and show the reply, and each sent message once
        bea.call("POST", "/connections/$conn/message", "message=Nice+to+meet+you")
        // The push carries the server's own time, so its timestamp lines up with the one stored
        // for the reply.
        push("type" to "message", "connid" to conn, "name" to "Bea", "msg" to "Nice to meet you", "ts" to "${server.now()}")
        waitFor { "Nice to meet you" in texts(screen.conversationBinding.messagesList) }
        // The adapter's stored messages are checked as well as the visible texts, because a
        // duplicate could sit in the data without being on screen.
        val stored = (screen.conversationBinding.messagesList.adapter as MessageAdapter).getMessages().map { it.text }
        for (text in listOf("Hi Bea!", "Are you there?"))
            // Each sent text must be counted exactly once, both stored and shown; the text is the
            // assertion message, so a failure names the duplicated message.
            assertEquals(text, listOf(1, 1), listOf(stored.count { it == text }, texts(screen.conversationBinding.messagesList).count { it == text }))
    }

    @Test
    fun conversationWhereBothHaveWrittenShowsTheRateAppPromptAboveTheHeader() {
        val me = signIn()
        val bea = user("bea", "Bea", "f")
        val conn = connect(me, bea)
        // Both directions are written on the server before the screen opens, so the stored
        // conversation already holds messages from each side.
        me.call("POST", "/connections/$conn/message", "message=Hi+Bea")
        bea.call("POST", "/connections/$conn/message", "message=Hi+Max")
        // The first opening stores the conversation locally; it waits for the reply row before
        // finishing.
        openConversation(conn).apply { waitFor { "Hi Max" in texts(conversationBinding.messagesList) } }.finish()
        // opened again, with both messages stored
        val screen = openConversation(conn)
        waitFor { screen.findViewById<View>(R.id.rateapp) != null }
        val header = screen.findViewById<View>(R.id.actionBar)!!
        // A positive top means something now sits above the header, which is what the next
        // assertion pins down.
        waitFor { header.top > 0 }
        // The prompt's bottom edge must meet the header's top edge exactly, with no gap between
        // them.
        assertEquals(screen.findViewById<View>(R.id.rateapp)!!.bottom, header.top)
        // The "later" choice is found by its string among every view in the window and must be
        // unique.
        views(screen.window.decorView).single { it is TextView && it.text == screen.getString(R.string.rate_app_later) }.performClick()
        // Dismissing the prompt moves the header back to the top, and the prompt leaves the view
        // hierarchy.
        waitFor { header.top == 0 }
        assertNull(screen.findViewById<View>(R.id.rateapp))
    }

    @Test
    fun messagesStandUnderTheDateOfTheirOwnDay() {
        val me = signIn()
        val bea = user("bea", "Bea", "f")
        // Moves the server clock back two days, in seconds (-2 * 86400 = -172800), so the
        // connection and the first message are stamped on an earlier day.
        server.clockOffset = -2 * 86400L  // connected, and a first message, two days ago
        val conn = connect(me, bea)
        bea.call("POST", "/connections/$conn/message", "message=Earlier")
        server.clockOffset = 0
        // With the offset back at 0, these three are stamped today.
        for (text in listOf("One", "Two", "Three")) me.call("POST", "/connections/$conn/message", "message=$text")
        val list = openConversation(conn).conversationBinding.messagesList
        // Seven rows are expected: two date headers, two message rows for the earlier day and the
        // three messages sent today.
        waitFor { list.adapter!!.itemCount == 7 }
        assertEquals(listOf("date", "earlier", "earlier", "date", "today", "today", "today"), days(list))
        // a new message while the conversation is open joins today's rows
        bea.call("POST", "/connections/$conn/message", "message=Four")
        // The reply is announced by a push, as it would be on a device.
        push("type" to "message", "connid" to conn, "name" to "Bea", "msg" to "Four", "ts" to "${server.now()}")
        waitFor { list.adapter!!.itemCount == 8 }
        // The new message adds a single row under today's existing header rather than a new date
        // header.
        assertEquals(listOf("date", "earlier", "earlier", "date", "today", "today", "today", "today"), days(list))
    }

    /** The rows from the oldest: "date" for a date header, else whether the message was written today. */
    private fun days(list: RecyclerView): List<String> = (list.adapter as MessageAdapter).let { a ->
        (a.itemCount - 1 downTo 0).map { i ->
            if (a.getItemViewType(i) == R.layout.header_conversation_date) "date"
            else if (a.getMessages().single { it.sequence.toLong() == a.getItemId(i) }.text in listOf("One", "Two", "Three", "Four")) "today"
            else "earlier"
        }
    }

    @Test
    fun conversationFetchFailedDuringMaintenanceStillLetsAMessageBeSentOnceTheServerIsBack() {
        val me = signIn()
        val conn = connect(me, user("bea", "Bea", "f"))
        openConversation(conn).finish()   // the connection is stored
        // With maintenance on, the conversation's fetch fails and the screen shows the "api_error"
        // dialog.
        server.maintenance = 503
        // Built by hand instead of through openConversation, because that helper would wait for
        // compose to be enabled before the error is checked.
        val screen = Robolectric.buildActivity(ConversationActivity::class.java,
            Intent(app, ConversationActivity::class.java).putExtra("@convid@", conn)).setup().visible().get()
        waitFor { screen.supportFragmentManager.findFragmentByTag("api_error") != null }
        // Maintenance is switched off before sending, so the send itself reaches the server.
        server.maintenance = 0
        // A failed fetch leaves compose enabled.
        assertTrue(screen.composeEnabled.get())
        send(screen, "Back again")
        waitFor { "out:Back again" in messages(me, conn) }
    }

    @Test
    fun sendsToSixConversationsInAMinuteStopTheNextAndItsDraftIsKept() {
        val me = signIn()
        // Seven separate connections; only the seventh is expected to be refused.
        val convs = (1..7).map { connect(me, user("u$it", "Ann$it", "f")) }
        // (the list itself may be squeezed out of the small test screen by the rate-app prompt: wait for the sent message's row)
        for (conn in convs.take(6)) openConversation(conn).apply { send(this, "Hello"); waitFor { (conversationBinding.messagesList.adapter as MessageAdapter).getRealCount() > 0 } }.finish()
        // Kept as a controller so the screen can later be taken through pause, stop and destroy
        // like a closed screen.
        val controller = Robolectric.buildActivity(ConversationActivity::class.java,
            Intent(app, ConversationActivity::class.java).putExtra("@convid@", convs[6])).setup()
        // The send is attempted only once compose is enabled, so the refusal comes from the limit
        // and not from a screen still loading.
        send(controller.get().also { waitFor { it.composeEnabled.get() } }, "One too many")
        dialog(controller.get(), "sent message limit").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The refused message never reached the server.
        assertTrue(messages(me, convs[6]).isEmpty())
        controller.pause().stop().destroy()
        // After the screen is destroyed, reopening the same conversation shows the unsent text
        // again in the input.
        assertEquals("One too many", openConversation(convs[6]).conversationBinding.messageInput.text.toString())
    }

    @Test
    fun connectionsListSurvivesTheReturnFromAFirstMessage() {
        val me = signIn()
        repeat(7) { connect(me, user("u$it", "Ann$it", "f")) }
        // Kept as a controller so the list screen can be stopped and restarted around the
        // conversation.
        val controller = Robolectric.buildActivity(ConnectionsActivity::class.java).setup().visible()
        val list = controller.get().findViewById<RecyclerView>(R.id.connectionList)!!
        waitFor { list.adapter!!.itemCount == 7 }
        // each notification keeps the list's count with the adapter's rows
        var shown = list.adapter!!.itemCount
        // Every insert or remove notification must leave the running count equal to the adapter's
        // itemCount; a notification that does not match a real change fails the test there.
        // onChanged resets the count.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { shown = list.adapter!!.itemCount }
            override fun onItemRangeInserted(p: Int, n: Int) { shown += n; assertEquals("inserted $n at $p", list.adapter!!.itemCount, shown) }
            override fun onItemRangeRemoved(p: Int, n: Int) { shown -= n; assertEquals("removed $n at $p", list.adapter!!.itemCount, shown) }
        })
        // Returns the texts of the row bound at a position, or an empty list when that position
        // has no laid-out view.
        val row = { position: Int -> list.findViewHolderForAdapterPosition(position)?.itemView?.let { texts(it) }.orEmpty() }
        list.scrollToPosition(5)
        waitFor { row(5).any { it.startsWith("Ann") } }
        // Remembers the name on the sixth row, to find it again at the top later.
        val name = row(5).first { it.startsWith("Ann") }

        // the 6th row opens its conversation; a first message there, then back to the list
        list.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        // The row's click starts the conversation for a result; its intent is reused to build that
        // screen.
        val opened = shadowOf(controller.get()).nextStartedActivityForResult.intent
        // The list goes to the background, as it would on a device while another screen is in
        // front.
        controller.pause().stop()
        val conversation = Robolectric.buildActivity(ConversationActivity::class.java, opened).setup().visible()
        conversation.get().apply {
            waitFor { composeEnabled.get() }
            send(this, "Hello")
            // The sent message must be in the adapter before the conversation closes.
            waitFor { (conversationBinding.messagesList.adapter as MessageAdapter).getMessages().any { it.text == "Hello" } }
        }.finish()
        // the list's since-fetch on its return stores the total once the list has absorbed it
        controller.get().prefs.edit().putInt("#connections", -1).commit()
        // Order copies a normal back navigation: the conversation pauses, the list restarts and
        // resumes, then the conversation stops and is destroyed.
        conversation.pause()
        controller.restart().start().resume()
        conversation.stop().destroy()
        // The list writes "#connections" again after its fetch on return; 7 means no connection
        // was lost or counted twice.
        waitFor { controller.get().prefs.getInt("#connections", -1) == 7 }
        list.scrollToPosition(0)
        // The connection that just got a message is now the first row.
        waitFor { name in row(0) }
        // The total is unchanged, so the return added no duplicate rows.
        assertEquals(7, list.adapter!!.itemCount)
    }

    @Test
    fun favouriteFiltersTheConnectionsList() {
        val me = signIn()
        connect(me, user("bea", "Bea", "f"))
        connect(me, user("cleo", "Cleo", "f"))
        val screen = Robolectric.buildActivity(ConnectionsActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.connectionList)!!
        waitFor { rows(list).size == 2 }

        // long press on Bea's row, then "favourite" in its menu
        list.getChildAt(rows(list).indexOfFirst { "Bea" in it }).performLongClick()
        // Item 0 of the long-press menu is the favourite action.
        choose(screen, "connection context", 0)
        // The server's list must show the connection marked as favourite before the filter is
        // applied.
        waitFor { parse(me.call("GET", "/connections")).array<JsonObject>("connections")!!.single { it.string("name") == "Bea" }.boolean("fav")!! }

        // the filter picker: Favourites
        screen.updateFilter(org.robolectric.fakes.RoboMenuItem(R.id.menu_item_label))
        choose(screen, "pick connections filter", 1)
        // Confirms the picked filter with the dialog's positive button.
        dialog(screen, "pick connections filter").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { rows(list).size == 1 }
        assertTrue("Bea" in rows(list).single())
    }

    @Test
    fun pushedMessageNotificationOpensTheConversationThroughTheLauncher() {
        val me = signIn()
        val conn = connect(me, user("bea", "Bea", "f"))
        // No activity is in front, so the push becomes a system notification.
        push("type" to "message", "connid" to conn, "name" to "Bea", "msg" to "Hello there", "ts" to "${server.now()}")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is looked up with the connection id as its tag; savedIntent is the
        // Intent inside its PendingIntent.
        val tap = shadowOf(notifications.getNotification(conn, 3).contentIntent).savedIntent
        // A tap goes to the launcher activity, not straight to the conversation.
        assertEquals(ColumbiaActivity::class.java.name, tap.component!!.className)

        val launcher = Robolectric.buildActivity(ColumbiaActivity::class.java, tap).setup().get()
        waitFor { launcher.isFinishing }
        // Starts are collected from both the launcher and the application, since either may start
        // the conversation; the last conversation start wins.
        val started = generateSequence { shadowOf(launcher).nextStartedActivity }.toList() +
            generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val opened = started.last { it.component?.className == ConversationActivity::class.java.name }
        // The conversation opened is the one the notification was about.
        assertEquals(conn, opened.getStringExtra("@convid@"))

        // with the app in front, the next message shows the top snackbar instead of a notification
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // Window focus makes the app count as being in front.
        val front = Robolectric.buildActivity(ConnectionsActivity::class.java).setup().visible().windowFocusChanged(true).get()
        push("type" to "message", "connid" to conn, "name" to "Bea", "msg" to "Are you there?", "ts" to "${server.now()}")
        waitFor { texts(front.window.decorView).any { "New message from Bea" in it } }
        // In front, the push shows the snackbar and posts no notification.
        assertNull(notifications.getNotification(conn, 3))
    }

    @Test
    fun mediaIsRequestedApprovedAndSent() {
        val me = signIn()
        val bea = user("bea", "Bea", "f")
        server.clockOffset = -2 * 86400L  // connected two days ago: the media button is offered
        val conn = connect(me, bea)
        server.clockOffset = 0
        val screen = openConversation(conn)
        // Before approval, this button opens the request dialog instead of the gallery.
        screen.conversationBinding.backButton.performClick()
        dialog(screen, "show media approval request").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Read from the other side, the request is now pending.
        waitFor { parse(bea.call("GET", "/connections/$conn")).string("media_approval") == "pending" }

        // Bea approves; the system message pushed for it lets the button open the gallery
        bea.call("POST", "/connections/$conn/mediaxchg/approve")
        push("type" to "sysmessage", "connid" to conn, "name" to "Bea", "sysmsgid" to "media_request_approved_sysmsg", "ts" to "${server.now()}")
        // The approval arrives through the pushed system message, not by a refetch from the test.
        waitFor { screen.conversation.profile!!.mediaApproval == MediaMessagingApprovalStatus.Approved }
        // Granting storage access up front lets the button start the gallery without a permission
        // prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        screen.conversationBinding.backButton.performClick()
        // The gallery is started for a result, so its request can be answered below.
        val gallery = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        val picked = File(app.cacheDir, "pick.png").apply { writeBytes(png()) }
        // Answers the gallery request with a file Uri to the PNG just written in the cache.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Send becomes enabled only once the picked image is ready.
        waitFor { screen.sendEnabled.get() }
        screen.conversationBinding.sendButton.performClick()
        // The image has arrived when the other side's copy of the conversation holds a message
        // with an img_uri.
        waitFor { parse(bea.call("GET", "/connections/$conn/conversation")).array<JsonObject>("messages")!!.any { it.string("img_uri") != null } }
    }

    private fun openConversation(conn: String) = Robolectric.buildActivity(ConversationActivity::class.java,
        Intent(app, ConversationActivity::class.java).putExtra("@convid@", conn)).setup().visible().windowFocusChanged(true).get()
        .also { screen -> waitFor { screen.composeEnabled.get() } }

    /**
     * Types through the screen's own input and send button, so the screen's validation runs as it
     * would for a user.
     */
    private fun send(screen: ConversationActivity, text: String) {
        screen.conversationBinding.messageInput.setText(text)
        screen.conversationBinding.sendButton.performClick()
    }

    /**
     * Each pair becomes a string entry of the message data; a new service instance handles every
     * push.
     */
    private fun push(vararg data: Pair<String, String>) {
        val bundle = Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
    }

    /**
     * Waits for the fragment with that tag, then expects its dialog to be an AlertDialog; any
     * other kind fails the cast.
     */
    private fun dialog(screen: FragmentActivity, tag: String): AlertDialog {
        waitFor { screen.supportFragmentManager.findFragmentByTag(tag) != null }
        return (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    /**
     * Clicks list item [item] by its child view, position and id; the item must be laid out as a
     * child of the dialog's list.
     */
    private fun choose(screen: FragmentActivity, tag: String, item: Int) =
        dialog(screen, tag).listView.let { it.performItemClick(it.getChildAt(item), item, item.toLong()) }

    /**
     * Collects, depth first, the text of every visible TextView (buttons included) under a view;
     * hidden or gone branches add nothing.
     */
    private fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList() else if (v is ViewGroup)
        (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * One string per attached row, its texts joined with "|"; rows scrolled out of view are not
     * included.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString("|") }

    /**
     * Each message as "dir:msg", with the direction seen from [u]'s side of the conversation.
     */
    private fun messages(u: OtherUser, conn: String) = parse(u.call("GET", "/connections/$conn/conversation"))
        .array<JsonObject>("messages")!!.map { "${it.string("dir")}:${it.string("msg")}" }

    /**
     * The cast fails unless the top level of the JSON is an object.
     */
    private fun parse(json: String) = Parser.default().parse(StringBuilder(json)) as JsonObject

    /** A registered, active user near the others (Amsterdam), aged 30, with a photo as avatar. */
    private fun user(uid: String, name: String, gender: String) = OtherUser(uid).apply {
        // Registers [uid] on the server through the email provider, with the uid carried in the
        // token.
        call("POST", "/federated_login", "provider=email&idtoken=uid:$uid:")
        // The birth date is 30 years before today, so the age is 30 whatever day the test runs.
        call("PUT", "/myprofile", """{"name":"$name","gender":"$gender","sexuality":"straight","dob":"${java.time.LocalDate.now().minusYears(30)}",
            "bio":"Walks, books and coffee."}""", "application/json")
        // The id of the uploaded photo is read from the response and used for the avatar.
        val photo = parse(call("POST", "/myprofile/photos/new", String(png(), Charsets.ISO_8859_1), "application/octet-stream"))
        // The crop covers the whole 200 by 200 image that png makes.
        call("POST", "/myprofile/avatar", "photo_id=${photo.string("id")}&x=0&y=0&w=200&h=200")
        // Activation at this position puts every user created here in the same area for match
        // play.
        call("POST", "/matchplay-v2/activate", "lat=52.37&lon=4.89&acc=10")
    }

    /** Signs the app in as a new user (Max), made active through the server. */
    private fun signIn(): OtherUser {
        // The account is created in FirebaseAuth first, and its uid is reused for the server user.
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("max@example.com", "secret12").result.user!!
        val me = user(user.uid, "Max", "m")
        // The app signs in with the Firebase id token only after the server user exists.
        answer<JsonObject> { APIClient.federatedLogin("email", "", user.getIdToken(false).result.token!!, it) }
        // The start-up call follows the login, which the app needs before it opens any screen.
        answer<VersionInfo> { APIClient.sendKonnichiwa(it) }
        return me
    }

    /** [other] likes [me], then [me] likes back in match play: the server connects them. */
    private fun connect(me: OtherUser, other: OtherUser): String {
        // Reads a play_id from the user's current match play and likes it.
        fun like(u: OtherUser) = parse(u.call("POST", "/matchplay-v2/like",
            "play_id=" + parse(u.call("GET", "/matchplay-v2?lat=52.37&lon=4.89")).string("play_id")))
        like(other)
        // The second like completes the match, so only its response carries the connection id.
        return like(me).string("connid")!!
    }

    /**
     * A blank 200 by 200 RGB image encoded as PNG, used as the photo and as the picked file.
     */
    private fun png() = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /** Makes a request through the app's API client and waits for its answer. */}
