/*
 * Robolectric tests that drive the match play screens against the test server. user() builds each
 * other member entirely through raw server calls: login, profile, a generated PNG photo cropped
 * into the avatar, and activation. signIn() does the same for Max and then logs the app itself in
 * through APIClient, so the app holds its own session beside the returned one. Each test seeds the
 * server first, then opens MatchPlayActivity and polls the live view tree with waitFor. It taps
 * views and finally checks the UI and the server's state through each user's session.
 */
package dorlalia.com.twinkle

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.button.MaterialButton
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.firebase.auth.FirebaseAuth
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.binding.MatchPlayBinding2
import dorlalia.com.twinkle.model.VersionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.time.LocalDate
import javax.imageio.ImageIO

/** Match play (issue 12): MatchPlayActivity with its helpers and MatchPlayProfileActivity. */
class MatchPlayTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A user with a full profile (a photo as avatar), match play activated at [lat],[lon] unless [activate] is false. */
    private fun user(uid: String, name: String, gender: String, lat: Double = 40.0, activate: Boolean = true) = OtherUser(uid).apply {
        // Logs in with the server's email provider, using an id token built from the uid, so each
        // OtherUser gets a session of its own for the calls that follow.
        call("POST", "/federated_login", "provider=email&idtoken=uid:$uid:$uid@example.com")
        // The birth date is taken relative to today, so the age stays 29 whatever day the test
        // runs.
        call("PUT", "/myprofile", """{"name":"$name","gender":"$gender","dob":"${LocalDate.now().minusYears(29)}",
            "bio":"Walks, books and coffee.","sexuality":"straight"}""", "application/json")
        val img = BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB)
        // The fill colour shifts with the name's length, so names of different lengths get photos
        // of different colours.
        img.createGraphics().run { color = Color(0x3070b0 + name.length * 0x200000); fillRect(0, 0, 300, 400) }
        val png = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        // ISO-8859-1 maps each byte to one char, so the PNG bytes travel in call's String body one
        // char per byte.
        val photo = json(call("POST", "/myprofile/photos/new", String(png, Charsets.ISO_8859_1), "application/octet-stream")).string("id")
        // The avatar is the top 300x300 square of the 300x400 photo.
        call("POST", "/myprofile/avatar", "photo_id=$photo&x=0&y=0&w=300&h=300")
        // Only the latitude varies between users; the longitude is always -74.0, so distances
        // differ by latitude alone.
        if (activate) call("POST", "/matchplay-v2/activate", "lat=$lat&lon=-74.0&acc=10")
    }

    /**
     * Klaxon parses the reply; the cast throws if the top-level value is not an object.
     */
    private fun json(s: String) = Parser.default().parse(StringBuilder(s)) as JsonObject
    /** The app's user Max, signed in as the sign-in screen leaves it, on a device at 40,-74; returns a session of Max's own. */
    private fun signIn(activate: Boolean = true): OtherUser {
        val account = FirebaseAuth.getInstance().createUserWithEmailAndPassword("max@example.com", "secret1").result.user!!
        // The server account takes the Firebase uid, so the app's sign-in token below resolves to
        // this same user.
        val me = user(account.uid, "Max", "m", activate = activate)
        answer<JsonObject> { APIClient.federatedLogin("email", "", account.getIdToken(false).result.token!!, it) }
        answer<VersionInfo> { APIClient.sendKonnichiwa(it) }
        // The device sits at Max's default activation point of 40,-74.
        locateDevice(40.0, -74.0)
        return me
    }

    /**
     * Reads only views that are currently shown, so text on hidden screens is ignored.
     */
    private fun texts(screen: MatchPlayActivity) = views(screen.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
    /**
     * Clicks the first TextView whose text equals the label; first throws if none matches.
     */
    private fun tap(screen: MatchPlayActivity, label: String) = views(screen.window.decorView).filterIsInstance<TextView>().first { it.text == label }.performClick()
    private fun exhausted(screen: MatchPlayActivity) = waitFor { texts(screen).any { it.startsWith("You've seen everyone") } }
    private fun open() = Robolectric.buildActivity(MatchPlayActivity::class.java).setup().get()
    /**
     * The fragment may be added after the screen opens, so the helper waits for the tag before
     * casting its dialog.
     */
    private fun dialog(screen: FragmentActivity, tag: String): AlertDialog {
        waitFor { screen.supportFragmentManager.findFragmentByTag(tag) != null }
        return (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    /** The candidate's name on the card, once the picker shows one ready for a vote. */
    private fun shown(screen: MatchPlayActivity): String {
        val b = screen.getViewManager().getBinding()
        // The avatar image doubles as the like button, so being enabled means the card can take a
        // vote.
        waitFor { b.overlayContainer.visibility == View.VISIBLE && b.avatarImage.isEnabled && !b.isLoading }
        // The card's first child holds the name on its first line, for example "Ann".
        return (b.card.getChildAt(0) as TextView).text.lines().first()
    }

    @Test
    fun likeAndPassMoveToTheNextCandidate() {
        val ann = user("ann", "Ann", "f")
        val bea = user("bea", "Bea", "f", lat = 40.05)
        val me = signIn()
        val screen = open()
        val b = screen.getViewManager().getBinding()
        // Ann at 40.0 comes before Bea at 40.05.
        assertEquals("Ann", shown(screen))
        b.avatarImage.performClick()   // like
        assertEquals("Bea", shown(screen))
        b.secondaryImage.performClick()   // pass
        exhausted(screen)
        // the server holds both: Ann sees Max among who liked her, Bea doesn't, and Max has no one left
        assertTrue(ann.call("GET", "/prospect").contains("Max"))
        assertFalse(bea.call("GET", "/prospect").contains("Max"))
        // After one like and one pass, with only two candidates, the server reports the search as
        // exhausted.
        assertEquals("search_exhausted", json(me.call("GET", "/matchplay-v2")).string("exception"))
    }

    @Test
    fun mutualLikeShowsTheConnectionAndOffersTheChat() {
        val ann = user("ann", "Ann", "f")
        signIn()
        // Ann liked Max already
        ann.call("POST", "/matchplay-v2/like", "play_id=" + json(ann.call("GET", "/matchplay-v2")).string("play_id"))
        val screen = open()
        val b = screen.getViewManager().getBinding()
        assertEquals("Ann", shown(screen))
        assertEquals(View.VISIBLE, b.thumbnail.visibility)   // she likes you
        b.avatarImage.performClick()
        waitFor { texts(screen).contains("You and Ann like each other!") }
        tap(screen, "Open conversation")
        val chat = shadowOf(screen).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        val connections = json(ann.call("GET", "/connections")).array<JsonObject>("connections")!!
        // The chat intent carries the conversation id under "@convid@", and it must equal the one
        // connection on Ann's side.
        assertEquals(connections.single().string("id"), chat.getStringExtra("@convid@"))
    }

    @Test
    fun prospectCountShowsWhoLikesMe() {
        val fans = listOf(user("ann", "Ann", "f"), user("bea", "Bea", "f"))
        signIn()
        // Both fans like Max through their own sessions before the screen opens, so the count
        // reads 2.
        for (fan in fans) fan.call("POST", "/matchplay-v2/like", "play_id=" + json(fan.call("GET", "/matchplay-v2")).string("play_id"))
        val screen = open()
        waitFor { texts(screen).contains("See who likes you (2)") }
    }

    @Test
    fun bottomNavigationOpensTheMainScreens() {
        signIn()
        val screen = open()
        // Clicks one item of the bottom navigation and returns the intent it started, or null if
        // none.
        fun tapped(a: FragmentActivity, item: Int): Intent? { a.requireViewById<View>(R.id.bottom_nav_view).requireViewById<View>(item).performClick()
            return shadowOf(a).nextStartedActivity }
        assertEquals(MyProfileActivity::class.java.name, tapped(screen, R.id.nav_profile)!!.component!!.className)
        tapInMoreSheet(screen, "Settings")   // (a screen started by "more" itself would come first)
        assertEquals(AppSettingsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // connections checks its own tab, so match play's opens match play again
        val connections = Robolectric.buildActivity(ConnectionsActivity::class.java, tapped(screen, R.id.nav_connections)).setup().get()
        assertEquals(MatchPlayActivity::class.java.name, tapped(connections, R.id.nav_scout)!!.component!!.className)
    }

    @Test
    fun likeWithAShoutUsesAFreeShoutAndTheNextCandidateShows() {
        val ann = user("ann", "Ann", "f")
        user("bea", "Bea", "f", lat = 40.05)
        val me = signIn()
        // visible() gives the views real sizes, which the position checks further down need.
        val screen = Robolectric.buildActivity(MatchPlayActivity::class.java).setup().visible().get()
        val b = screen.getViewManager().getBinding()
        assertEquals("Ann", shown(screen))
        b.footerImage.performClick()   // the shout button opens the editor
        val editor = b.shoutEditorStub.binding as MatchPlayBinding2
        waitFor { true }   // the editor's bindings run before the user types
        editor.inputText.setText("Coffee this week?")
        assertTrue(editor.secondaryButton.isEnabled)
        editor.secondaryButton.performClick()   // its save sends the like with the shout
        assertEquals("Bea", shown(screen))
        // the closed editor takes no room: her picture shows above the name card, which lies within the screen
        waitFor { b.card.isShown && b.card.height > 0 }
        // Index 1 of the window location is the card's top edge in pixels.
        val top = IntArray(2).also { b.card.getLocationInWindow(it) }[1]
        // The picture area must be taller than the card, and the card must fit between the top of
        // the window and the decor view's height.
        assertTrue(b.overlayContainer.height > b.card.height && top >= 0 && top + b.card.height <= screen.window.decorView.height)
        assertEquals(2, json(me.call("GET", "/matchplay-v2/points")).int("shouts"))   // of 3 free ones
        assertTrue(ann.call("GET", "/prospect").contains("Coffee this week?"))
    }

    @Test
    fun disabledPlayAndDoghouseShowWhatTheyMean() {
        user("ann", "Ann", "f")
        val me = signIn()
        // Match play is switched off on the server before the screen opens, so the off view shows.
        me.call("POST", "/settings", """{"mp_enabled":false}""", "application/json")
        val screen = open()
        waitFor { texts(screen).any { it.startsWith("Match Play is off.") } }
        val content = screen.getViewManager().getBinding().contentLayout
        // The last child of the content layout is the off view; single() throws unless it holds
        // exactly one button.
        views(content.getChildAt(content.childCount - 1)).filterIsInstance<MaterialButton>().single().performClick()   // turn it on
        assertEquals("Ann", shown(screen))
        assertEquals(true, json(me.call("GET", "/settings")).boolean("mp_enabled"))
        // three users report Max: the server puts the account in the doghouse, and match play says until when and why
        val maxId = json(me.call("GET", "/myprofile")).string("id")
        // Three separate reporters r1 to r3 each log in and report Max's profile.
        for (n in 1..3) OtherUser("r$n").apply { call("POST", "/federated_login", "provider=email&idtoken=uid:r$n:r$n@example.com")
            call("POST", "/reportabuse", "type=profcontent&profile_id=$maxId") }
        val again = open()
        // The reason sits in the doghouse dialog's text that starts with "Match Play is paused".
        val message = views(dialog(again, "matchplay doghouse").window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }.first { it.startsWith("Match Play is paused") }
        assertTrue(message, message.endsWith("reports"))
        // While paused, the card area is made invisible.
        assertEquals(View.INVISIBLE, again.getViewManager().getBinding().overlayContainer.visibility)
    }

    @Test
    fun registeredAccountIsActivatedAtTheDeviceLocation() {
        user("ann", "Ann", "f")
        // Max is left unactivated, so the screen shows the new-account view.
        val me = signIn(activate = false)
        val screen = open()
        val start = screen.getString(R.string.matchplay_account_action)
        waitFor { texts(screen).contains(start) }   // the new-account view's button activates
        tap(screen, start)
        assertEquals("Ann", shown(screen))
        // Tapping the button activates Max: the status turns "active" and the latitude comes from
        // the device location set in signIn.
        assertEquals("active", json(me.call("GET", "/konnichiwa?ver=245")).string("status"))
        assertEquals(40.0, json(me.call("GET", "/myprofile")).double("lat")!!, 1e-9)
    }

    @Test
    fun searchExhaustedShowsItsScreen() {
        // With no other members, the search is exhausted at once.
        signIn()
        val screen = open()
        exhausted(screen)
        tap(screen, "Why so few people?")
        assertEquals(FewUsersWarningActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun shorterDistanceOfferedAfterFarCandidatesIsSaved() {
        user("ann", "Ann", "f", lat = 41.0)   // 111 km away
        val me = signIn()
        // Distance is in km: 160 keeps Ann, who is 111 km away, in range.
        me.call("PUT", "/matchfilters", """{"min_age":22,"max_age":38,"distance":160}""", "application/json")
        // the filters screen keeps the server's filters in the local row
        Robolectric.buildActivity(MatchFilterSettingsActivity::class.java).setup()
        waitFor { TwinkleDataStore.loadMatchFilters()?.maxDistance == 160.toShort() }
        val screen = open()
        assertEquals("Ann", shown(screen))
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        lateinit var profile: MatchPlayProfileActivity
        // Each pass taps the card, opens the profile screen from the started intent and waits for
        // the counter preference to reach n.
        for (n in 1..5) {   // the fifth far-away profile brings the offer
            screen.getViewManager().getBinding().overlayContainer.performClick()
            profile = Robolectric.buildActivity(MatchPlayProfileActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
            // Each poll advances the main looper by 100 ms, so delayed work that bumps the counter
            // gets to run.
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); prefs.getInt("#mpProfDistExcThresh", 0) == n }
            // One more round lets the dialog posted after the counter update appear before the
            // check.
            waitFor { true }
            assertEquals(n == 5, profile.supportFragmentManager.findFragmentByTag("distance check") != null)
        }
        // Accepting the offer opens the distance picker.
        dialog(profile, "distance check").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val pick = dialog(profile, "set matchfilters distance")
        // Position and id 4 select the fifth entry.
        pick.listView.performItemClick(pick.listView.getChildAt(4), 4, 4L)   // 50 km
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The choice must reach both the server and the local filters row.
        waitFor { json(me.call("GET", "/matchfilters")).obj("filters")!!.int("distance") == 50 }
        waitFor { TwinkleDataStore.loadMatchFilters()!!.maxDistance == 50.toShort() }
    }
}
