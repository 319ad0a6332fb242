/*
 * These tests set up other users through the stub server with direct HTTP calls, sign the app's
 * user in through APIClient, and then drive the prospects and profile screens under Robolectric.
 * Each test checks both what the screens show and what the server holds afterwards. The helpers
 * chain together: user builds a complete, active account; suitor adds Bob's like; signIn also buys
 * credit packs and logs the client in. Every test calls signIn before suitor, so Ana is already in
 * match play when Bob asks for a play to like.
 */
package dorlalia.com.twinkle

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.Window
import android.widget.ListView
import android.widget.PopupMenu
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.firebase.auth.FirebaseAuth
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.binding.SocialAccountsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.TwinkleServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.time.LocalDate
import javax.imageio.ImageIO

/** Issue 13: another user's profile, prospects and quick pick, report abuse, as a new user meets them. */
class ProspectsTest : AppTestBase() {

    /**
     * Parses with Klaxon and casts the result, so a body whose top level is not an object throws
     * ClassCastException.
     */
    private fun json(s: String) = Parser.default().parse(StringBuilder(s)) as JsonObject

    /** A black 200×200 PNG, as OtherUser sends it (ISO-8859-1 text). */
    private val png = String(ByteArrayOutputStream().also { ImageIO.write(BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", it) }
        .toByteArray(), Charsets.ISO_8859_1)

    /** A user made through the server: a complete profile with [photos] photos, match play on. */
    private fun user(uid: String, name: String, gender: String, photos: Int = 1) = OtherUser(uid).apply {
        // The login comes before every profile call, and its id token carries the uid and email in
        // the form the stub server reads.
        call("POST", "/federated_login", "provider=email&idtoken=uid:$uid:$uid@example.com")
        // The birth date is set 30 years before today, so the age shown stays the same whenever
        // the test runs.
        call("PUT", "/myprofile", """{"name":"$name","gender":"$gender","dob":"${LocalDate.now().minusYears(30)}",
            "bio":"Walks, books and coffee.","sexuality":"straight"}""", "application/json")
        // Uploads the PNG [photos] times and keeps the returned ids in upload order; photos must
        // be at least 1, or ids[0] below throws.
        val ids = (1..photos).map { json(call("POST", "/myprofile/photos/new", png, "image/png")).string("id") }
        // Crops the avatar to the whole 200×200 image.
        call("POST", "/myprofile/avatar", "photo_id=${ids[0]}&x=0&y=0&w=200&h=200")
        call("POST", "/matchplay-v2/activate", "lat=40.0&lon=-74.0&acc=10")
    }

    /** Bob, who likes the app's user in match play: a prospect of hers. */
    private fun suitor(photos: Int = 1) = user("bob", "Bob", "m", photos).apply {
        // Bob likes whichever play the server deals him next; with Ana already active and nearby,
        // that is her card, which makes Bob one of her prospects.
        call("POST", "/matchplay-v2/like", "play_id=${json(call("GET", "/matchplay-v2")).string("play_id")}")
    }

    /** The app's user Ana with [packs] small credit packs (4 credits each), signed in through APIClient. */
    private fun signIn(packs: Int = 0): OtherUser {
        // The Firebase account comes first because its uid names the server account that user()
        // creates below.
        val fb = FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@example.com", "secret1").result.user!!
        val me = user(fb.uid, "Ana", "f")
        for (n in 1..packs) {
            // Each pack gets its own purchaseToken (t1, t2, …), so two packs are two purchases;
            // for example, packs = 2 gives 8 credits.
            val payload = """{"productId":"creditpkg.sm","purchaseToken":"t$n","obfuscatedAccountId":"${fb.uid.reversed()}"}"""
            me.call("POST", "/purchase/1", "signature=${TwinkleServer.signPurchase(payload)}&payload=${URLEncoder.encode(payload, "UTF-8")}")
        }
        // done counts successful callbacks, and onError rethrows, so a failed call ends the test;
        // waiting after each call keeps konnichiwa after the login.
        var done = 0
        fun <T> next() = object : ApiCallback2<T> { override fun onSuccess(response: T) { done++ }; override fun onError(error: VolleyError) = throw error }
        APIClient.federatedLogin("email", "", fb.getIdToken(false).result.token!!, next())
        waitFor { done == 1 }
        APIClient.sendKonnichiwa(next())
        waitFor { done == 2 }
        return me
    }

    /**
     * Reads the balance the server holds, independent of the app's cached session profile.
     */
    private fun credits(me: OtherUser) = json(me.call("GET", "/konnichiwa?ver=245")).int("credits")

    /** The views under [root] that show [text]. */
    private fun shown(root: View, text: String) = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    /**
     * Null until a DialogFragment with [tag] is added and has built its dialog; the safe casts
     * also give null for other fragment or dialog types.
     */
    private fun dialog(act: FragmentActivity, tag: String): AlertDialog? =
        (act.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog as? AlertDialog

    /** Waits for dialog [tag] and presses its OK/Yes button. */
    private fun confirm(act: FragmentActivity, tag: String) {
        waitFor { dialog(act, tag) != null }
        dialog(act, tag)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { true }
    }

    /** The prospects screen with its first row laid out. */
    private fun openProspects() = Robolectric.buildActivity(ProspectsActivity::class.java).setup().get().let { screen ->
        waitFor { screen.prospectsBinding?.list?.findViewHolderForAdapterPosition(0) != null }
        // Returns the activity with its first row's view, so callers can tap or long-press that
        // row.
        screen to screen.prospectsBinding!!.list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** Long-presses [row] and picks "quick pick" in its menu. */
    private fun quickPick(screen: ProspectsActivity, row: View) {
        row.performLongClick()
        waitFor { dialog(screen, "prospect context") != null }
        // The first entry of the context list is quick pick; clicks child 0 at adapter position 0.
        dialog(screen, "prospect context")!!.listView.let { it.performItemClick(it.getChildAt(0), 0, 0) }
        waitFor { true }
    }

    /** Taps the first prospect and opens the profile screen it starts, once the profile is shown. */
    private fun openProfile(): ProfileActivity {
        val (screen, row) = openProspects()
        row.performClick()
        // Robolectric does not launch started activities, so the profile screen is built from the
        // intent the row tap started for a result, which lets tests read its resultCode later.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup().get()
        waitFor { profile.getProfileFromFragment() != null }
        return profile
    }

    /** Picks [id] in the screen's options menu, as built by the screen and its fragments. */
    private fun menuClick(act: FragmentActivity, id: Int) {
        // A throwaway PopupMenu supplies an empty Menu, which the activity and its fragments then
        // fill and prepare the way the framework does before showing it.
        val menu = PopupMenu(act, act.window.decorView).menu
        act.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        act.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        // The item must exist and be enabled, or the test fails here before any click.
        assertTrue(menu.findItem(id).isEnabled)
        // items with android:onClick run it; the others go to onOptionsItemSelected
        if (!menu.performIdentifierAction(id, 0)) shadowOf(act).clickMenuItem(id)
        waitFor { true }
    }

    @Test
    fun prospectProfileShowsNameAndPhotosAndOpensTappedPhoto() {
        signIn()
        suitor(photos = 2)
        val profile = openProfile()
        assertTrue(shown(profile.window.decorView, "Bob").isNotEmpty())
        val tray = profile.findViewById<RecyclerView>(R.id.photoContainer)!!
        // Two uploaded photos give two items in the tray.
        assertEquals(2, tray.adapter!!.itemCount)

        tray.scrollToPosition(1)
        waitFor { tray.findViewHolderForAdapterPosition(1) != null }
        tray.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The photo tap starts the pager; currentItem 1 means it opened at the second photo, the
        // one tapped.
        val pager = Robolectric.buildActivity(PhotoPagerActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        assertEquals(1, pager.findViewById<ViewPager>(R.id.pager)!!.currentItem)
    }

    @Test
    fun profileShowsEachInterestOnceTheSharedOneFirst() {
        // Ana has interests 1 and 2; Bob, set below, has 2 and 3. The expected result is Camping
        // (shared) once and activated, Cooking once, and Hiking (Ana's only) not at all.
        signIn().call("PUT", "/myprofile", """{"interests":[1,2]}""", "application/json")   // Hiking, Camping
        suitor().call("PUT", "/myprofile", """{"interests":[2,3]}""", "application/json")   // Camping, Cooking
        val root = openProfile().window.decorView
        waitFor { shown(root, "Cooking").isNotEmpty() }
        assertEquals(listOf(1, 1, 0), listOf("Camping", "Cooking", "Hiking").map { shown(root, it).size })
        assertTrue(shown(root, "Camping").single().isActivated)
    }

    @Test
    fun quickPickTurnsProspectIntoConnectionAndSpendsCredits() {
        val me = signIn(packs = 1)
        suitor()
        val (screen, row) = openProspects()
        quickPick(screen, row)
        // First the purchase confirmation, then the success prompt whose OK opens the
        // conversation.
        confirm(screen, "confirm purchase")
        confirm(screen, "quick pick")   // "open the conversation"

        val conv = shadowOf(screen).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, conv.component!!.className)
        val conns = json(me.call("GET", "/connections")).array<JsonObject>("connections")!!
        assertEquals(conv.getStringExtra("@convid@"), conns.single().string("id"))
        // One pack gave 4 credits and 1 remains, so the quick pick cost 3; the session and the
        // server agree, and Bob has left the prospects.
        assertEquals(1, SessionManager.getProfile()!!.credits)
        assertEquals(1, credits(me))
        assertEquals(0, json(me.call("GET", "/prospect")).int("total"))
    }

    @Test
    fun quickPickFromTheProfileOpensTheConversation() {
        val me = signIn(packs = 1)
        suitor()
        val profile = openProfile()
        menuClick(profile, R.id.quick_pick_prospect)
        confirm(profile, "confirm purchase")
        confirm(profile, "quick pick")   // "open the conversation"

        val conns = json(me.call("GET", "/connections")).array<JsonObject>("connections")!!
        assertEquals(conns.single().string("id"), shadowOf(profile).nextStartedActivity.getStringExtra("@convid@"))
        // The result code is what the prospects screen reads to drop the row.
        assertEquals(3, shadowOf(profile).resultCode)   // the prospects list drops the row
        assertEquals(1, credits(me))
    }

    @Test
    fun quickPickWithoutCreditsOffersCredits() {
        val me = signIn()
        suitor()
        val profile = openProfile()
        menuClick(profile, R.id.quick_pick_prospect)
        waitFor { dialog(profile, "credit incentivization") != null }
        assertEquals(1, shown(dialog(profile, "credit incentivization")!!.window!!.decorView, "Buy credits").size)
        // Without credits nothing is spent: Bob stays a prospect and no connection exists.
        assertEquals(1, json(me.call("GET", "/prospect")).int("total"))
        assertTrue(json(me.call("GET", "/connections")).array<JsonObject>("connections")!!.isEmpty())
    }

    @Test
    fun quickPickOfAProspectGoneMeanwhileSpendsNothingAndDropsTheRow() {
        val me = signIn(packs = 1)
        val bob = suitor()
        val (screen, row) = openProspects()
        // Bob closes his account after the list has loaded, so the row the test picks is stale.
        bob.call("POST", "/account/close", "text=bye")
        // With this preference set, no confirmation dialog appears, and the pick goes straight to
        // the server.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("noprompt.quickpick", true).commit()
        quickPick(screen, row)
        waitFor { dialog(screen, "prospect unavailable") != null && screen.prospectAdapter.queryHandle.isEmpty() }
        // The balance stays at the full 4 credits, in the session and on the server.
        assertEquals(4, SessionManager.getProfile()!!.credits)
        assertEquals(4, credits(me))
    }

    @Test
    fun lastActiveUpsellSpendsCreditsAndShowsActivity() {
        val me = signIn(packs = 2)
        suitor()
        val profile = openProfile()
        // The profile fragment's binding gives direct access to the last-active line before and
        // after the upsell.
        val lastActive = (profile.supportFragmentManager.findFragmentById(R.id.profile_fragment) as ProfileFragment).dataBinding.lastActiveView
        assertEquals("Recently active", lastActive.text.toString())
        shown(profile.window.decorView, "See last active").single().performClick()
        confirm(profile, "profile activity upsell")
        // the screen rebinds on its next frame, so the looper's clock runs on
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); lastActive.text.toString() == "Active in the last hour" }
        // Two packs gave 8 credits and 3 remain, so seeing last activity cost 5.
        assertEquals(3, credits(me))
    }

    @Test
    fun reportFromProfileReachesServer() {
        val me = signIn()
        suitor()
        val profile = openProfile()
        menuClick(profile, R.id.action_report)
        val report = dialog(profile, "report abuse prompt")!!
        val types = report.findViewById<ListView>(R.id.list)!!
        // Entry 1 of the report types is the photos, which the server records as type "profmedia".
        types.performItemClick(types.getChildAt(1), 1, 1)   // the photos
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The server holds exactly one report, made by Ana about the shown profile from the
        // prospects context, with an empty cid and content.
        assertEquals(listOf(mapOf("by" to json(me.call("GET", "/myprofile")).string("id"), "profile_id" to profile.getProfileFromFragment()!!.ID,
            "type" to "profmedia", "context" to "pros", "cid" to "", "content" to "")), server.reports())
    }

    @Test
    fun profileShowsTheInstagramPhotos() {
        signIn()
        val bob = suitor()
        // Bob signs in to the Instagram stand-in, connects the account and posts two photos there
        val back = URLEncoder.encode("${server.baseUrl}/igcallback/x", "UTF-8")
        // The default HttpClient does not follow redirects, so the Location header of the
        // authorize response can be read; the code is the text after "code=".
        val signedIn = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI("${server.baseUrl}/oauth/authorize?redirect_uri=$back&username=bobgram"))
            .build(), HttpResponse.BodyHandlers.discarding()).headers().firstValue("Location").get()
        val token = json(bob.call("POST", "/myprofile/ig/connect", "code=${signedIn.substringAfter("code=")}&uri=$back")).string("token")
        // Posts two photos to Bob's connected account with the token returned by connect.
        repeat(2) { bob.call("POST", "/me/media?access_token=$token", png, "image/png") }

        val profile = openProfile()
        val fragment = profile.supportFragmentManager.findFragmentById(R.id.profile_fragment) as ProfileFragment
        // The connected account's photos appear in a list inside the inflated interests stub, and
        // the test waits until it holds both.
        waitFor { (fragment.dataBinding.interestsStub.binding as SocialAccountsBinding?)?.list?.adapter?.itemCount == 2 }
    }
}
