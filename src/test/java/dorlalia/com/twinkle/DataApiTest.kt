/*
 * Exercises the app's data layer against the stub server. Local DBFlow storage is covered by
 * saving and reloading match filters and messages. Server calls go through APIClient: the
 * konnichiwa reply filling the session account, error replies turned into dialogs or a sign-out,
 * and credit rules for taking a prospect. Server-side state is prepared through OtherUser
 * sessions, and the app is signed in separately through APIClient.federatedLogin. Each call is
 * turned synchronous by the Reply and call helpers, which poll until a callback fires.
 * SessionManager is reset before each test, so no account carries over between tests.
 */
package dorlalia.com.twinkle

import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.firebase.auth.FirebaseAuth
import com.raizlabs.android.dbflow.sql.language.SQLite
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.KlaxonServerError
import dorlalia.com.twinkle.api.MatchPlayPurchaseModel
import dorlalia.com.twinkle.model.Frequency
import dorlalia.com.twinkle.model.Intent
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.Message
import dorlalia.com.twinkle.model.MessageAdapter2
import dorlalia.com.twinkle.model.MessageDirection
import dorlalia.com.twinkle.model.VersionInfo
import dorlalia.com.twinkle.util.Height
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.TwinkleServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.EnumSet
import javax.imageio.ImageIO

class DataApiTest : AppTestBase() {
    /**
     * Holds whichever callback fired. The fields are volatile so the polling loop sees a value
     * written by a callback running on another thread.
     */
    private class Reply<T> : ApiCallback2<T> {
        @Volatile var value: T? = null
        @Volatile var error: VolleyError? = null
        override fun onSuccess(response: T) { value = response }
        override fun onError(error: VolleyError) { this.error = error }
    }

    /**
     * Starts the request, then waits until either field is set; the Reply is returned either way,
     * so callers pick value or error themselves.
     */
    private fun <T> call(start: (ApiCallback2<T>) -> Any?): Reply<T> =
        Reply<T>().also { r -> start(r); waitFor { r.value != null || r.error != null } }

    private fun json(s: String) = Parser.default().parse(StringBuilder(s)) as JsonObject

    /** Signs the app in to the server as [uid] (its session cookie goes to the app's cookie store). */
    private fun signIn(uid: String) =
        assertNotNull(call<JsonObject> { APIClient.federatedLogin("email", "", "uid:$uid:$uid@example.com", it) }.value)

    /** A user of the server with a complete profile, a photo as avatar and match play on; returns its profile id. */
    private fun activeUser(u: OtherUser): String {
        // The login must come first, since it opens the session the later calls use; the avatar
        // step needs the photo id returned by the upload.
        val id = json(u.call("POST", "/federated_login", "provider=email&idtoken=uid:${u.uid}:${u.uid}@example.com")).string("profid")!!
        u.call("PUT", "/myprofile", """{"name":"${u.uid}","gender":"m","dob":"1990-01-01","bio":"Ten letters or more"}""", "application/json")
        // a 100 x 100 BMP: all its bytes are ASCII, so it goes through call's text body unchanged
        val bmp = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "bmp", it) }
        val photo = json(u.call("POST", "/myprofile/photos/new", bmp.toString("ISO-8859-1"), "image/bmp")).string("id")
        u.call("POST", "/myprofile/avatar", "photo_id=$photo&x=0&y=0&w=100&h=100")
        u.call("POST", "/matchplay-v2/activate", "lat=48.85&lon=2.35")
        return id
    }

    /** Three new users invited by [uid]: the server rewards the inviter with 5 credits. */
    private fun inviteThree(uid: String) = repeat(3) {
        // Each loop index gives a distinct uid (inv0, inv1, inv2), so the server sees three
        // separate new users, all naming the same inviter.
        OtherUser("inv$it").call("POST", "/federated_login", "provider=email&idtoken=uid:inv$it:&invitefrom=$uid")
    }

    /**
     * The reset clears any account left by an earlier test, so each test starts signed out.
     */
    @Before
    fun noSession() = SessionManager.reset()

    @Test
    fun matchFiltersAndMessagesSavedAndReadBack() {
        // Only the minimum height is set here, which is why the maximum must read back as null.
        MatchFilters().apply {
            minAge = 25; maxAge = 40; minHeight = Height(160)
            intent = EnumSet.of(Intent.Friends, Intent.MeetPeople); smoking = EnumSet.of(Frequency.Rarely)
        }.save()
        val filters = TwinkleDataStore.loadMatchFilters()!!
        assertEquals(25, filters.minAge)
        assertEquals(40, filters.maxAge)
        assertEquals(160, filters.minHeight!!.getSortKey().toInt())
        assertNull(filters.maxHeight)
        assertEquals(EnumSet.of(Intent.Friends, Intent.MeetPeople), filters.intent)
        assertEquals(EnumSet.of(Frequency.Rarely), filters.smoking)

        val now = System.currentTimeMillis() / 1000
        // Traced: i=0 saves t0 on c1 at now, outgoing; i=1 saves t1 on c2 at now-1, outgoing; i=2
        // saves t2 on c1 at now-2, incoming.
        for ((i, conn) in listOf("c1", "c2", "c1").withIndex()) Message().apply {
            connectionID = conn; text = "t$i"; timestamp = now - i; direction = if (i == 2) MessageDirection.In else MessageDirection.Out
        }.save()
        // Sorting ascending by timestamp puts t2 (now-2) before t0 (now). That gives the order the
        // next assertions expect.
        val c1 = SQLite.select().from(Message::class.java).where(MessageAdapter2.PROPERTY_CONNECTION_ID.eq("c1"))
            .orderBy(MessageAdapter2.PROPERTY_TIMESTAMP, true).queryList()
        assertEquals(listOf("t2", "t0"), c1.map { it.text })
        assertEquals(listOf(MessageDirection.In, MessageDirection.Out), c1.map { it.direction })
        // The two sent messages counted are t0 and t1, the outgoing ones; t2 is incoming.
        assertEquals(2, TwinkleDataStore.countRecentSentMessages())
        TwinkleDataStore.clearConnection("c1")
        assertEquals(listOf("t1"), SQLite.select().from(Message::class.java).queryList().map { it.text })
    }

    @Test
    fun konnichiwaReplyFillsTheAccount() {
        // The profile id comes from this direct login, so the later registration-id check compares
        // the app's value with the server's.
        val id = json(OtherUser("me").call("POST", "/federated_login", "provider=email&idtoken=uid:me:me@example.com")).string("profid")
        inviteThree("me")
        signIn("me")
        val info = call<VersionInfo> { APIClient.sendKonnichiwa(it) }.value!!
        assertFalse(info.updateRequired)
        assertEquals(server.currentVersion, info.currentVersion)
        val account = SessionManager.getProfile()!!
        // These 5 credits come from the three invites, since the account has made no purchases.
        assertEquals(5, account.credits)
        assertEquals(AccountStatus.New, account.status)
        assertEquals(TwinkleServer.POINT_CAP, account.bonusCredits)
        assertEquals(id, SessionManager.getRegistrationId())
    }

    @Test
    fun serverErrorsShowTheirMessageOrSignOut() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("me@example.com", "secret1")
        // maintenance: the launcher's start-up call fails with 503
        server.maintenance = 503
        val launcher = Robolectric.buildActivity(ColumbiaActivity::class.java).setup().get()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.maintenance_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // Setting it back to 0 lets the calls after this point succeed.
        server.maintenance = 0

        // an error code with its own message: buying points without credits
        signIn("me")
        // Installing a fresh Account gives the app a profile with no credits, and the failed
        // purchase must leave that at 0.
        SessionManager.setProfile(Account())
        val error = call<ApiResult> { APIClient.purchaseMatchPlay(it) }.error
        assertEquals("not_enough_credits", (error as KlaxonServerError).code)
        assertEquals(0, SessionManager.getProfile()!!.credits)
        GlobalUi.showErrorDialog(error, launcher.supportFragmentManager)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.credits_insufficient_credits_message),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        // 401: the account was closed elsewhere; the next launch signs the user out to the sign-in screen
        OtherUser("me").apply { call("POST", "/federated_login", "provider=email&idtoken=uid:me:"); call("POST", "/account/close") }
        Robolectric.buildActivity(ColumbiaActivity::class.java).setup()
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(SessionManager.getProfile())
    }

    @Test
    fun creditRules() {
        // With 3 credits, a quick pick is affordable but travel is not, and a match play purchase
        // passes. At 1 credit the purchase fails, so its cost is 2 or 3.
        val account = Account().apply { credits = 3 }
        assertTrue(account.hasCreditsForAction(CreditAction.QuickPickAProspect))
        assertFalse(account.hasCreditsForAction(CreditAction.Travel))
        assertTrue(account.hasCreditsForSubmit(MatchPlayPurchaseModel()))
        account.credits = 1
        assertFalse(account.hasCreditsForSubmit(MatchPlayPurchaseModel()))

        // taking a prospect costs its credits, unless the prospect turned out to be unavailable
        activeUser(OtherUser("me"))
        inviteThree("me")
        val p = OtherUser("p")
        val pid = activeUser(p)
        // The prospect fetches a play and likes it, then closes its account, so the first take
        // finds the prospect unavailable.
        val play = json(p.call("GET", "/matchplay-v2?lat=48.85&lon=2.35"))
        p.call("POST", "/matchplay-v2/like", "play_id=${play.string("play_id")}")
        p.call("POST", "/account/close")
        signIn("me")
        call<VersionInfo> { APIClient.sendKonnichiwa(it) }
        // This object is read once, so the later credit checks rely on takeProspect updating this
        // same Account in place.
        val mine = SessionManager.getProfile()!!
        assertEquals(5, mine.credits)
        // An unavailable prospect costs nothing, so the balance stays at 5.
        assertEquals(true, call<ApiResult> { APIClient.takeProspect(pid, it) }.value!!.response.boolean("prospect_unavailable"))
        assertEquals(5, mine.credits)
        p.call("POST", "/federated_login", "provider=email&idtoken=uid:p:")   // back within the grace period
        assertNotNull(call<ApiResult> { APIClient.takeProspect(pid, it) }.value)
        assertEquals(5 - CreditAction.QuickPickAProspect.cost, mine.credits)
    }
}
