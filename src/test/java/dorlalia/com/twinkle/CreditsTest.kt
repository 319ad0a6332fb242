package dorlalia.com.twinkle

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.model.VersionInfo
import dorlalia.com.twinkle.service.BackgroundAPIService
import dorlalia.com.twinkle.util.SimpleDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** Issue 17: buying credits, premium features, travel and invites, each as a new user does it. */
class CreditsTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun creditPacks() {
        // The store's three credit packs, as Play lists them.
        listOf("creditpkg.sm" to 990_000, "creditpkg.md" to 3_990_000, "creditpkg.lg" to 6_990_000).forEach { (sku, micros) ->
            BillingClient.addSkuDetailsForTest("""{"productId":"$sku","type":"inapp","title":"$sku","price_amount_micros":$micros}""")
        }
    }

    @Test
    fun paidPurchaseIsCreditedConsumedAndExemptsAds() {
        val uid = signIn()
        val screen = Robolectric.buildActivity(CreditsActivity::class.java).setup().get()
        screen.dataBinding.priceText.performClick()
        buyInPrompt(screen, 0, paid = true)

        // the server's credits show at once; the ad exemption comes once the purchase is consumed
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The small pack gives 4 credits.
        waitFor { screen.dataBinding.balanceLabel.text.toString() == "4" && prefs.contains(":adImpExempt") }
        assertEquals(4, serverState(uid).int("credits"))
        // A separate client asks the store; an empty list shows the purchase was consumed.
        val store = BillingClient.newBuilder(app).setListener { _, _ -> }.enablePendingPurchases().build()
        store.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        assertTrue(store.queryPurchases(BillingClient.SkuType.INAPP).purchasesList.isEmpty())
        // the small pack exempts from ads for two days
        val exempt = prefs.getLong(":adImpExempt", 0) - System.currentTimeMillis()
        assertTrue(exempt in Duration.ofDays(2).minusMinutes(5).toMillis()..Duration.ofDays(2).toMillis())
    }

    @Test
    fun unpaidPurchaseFailsAndLeavesNoCredits() {
        val uid = signIn()
        val screen = Robolectric.buildActivity(CreditsActivity::class.java).setup().get()
        screen.dataBinding.priceText.performClick()
        buyInPrompt(screen, 2, paid = false)

        // An unpaid purchase starts no purchase service.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals("0", screen.dataBinding.balanceLabel.text.toString())
        assertEquals(0, serverState(uid).int("credits"))
        // the failed purchase is over: buying again opens the packs, not "purchase in progress"
        assertNull(dialogOf(screen, PROMPT))
        screen.dataBinding.priceText.performClick()
        waitFor { true }
        assertTrue(dialogOf(screen, PROMPT) != null)
    }

    @Test
    fun premiumFeatureWithoutCreditsPromptsPurchaseThenActivates() {
        val uid = signIn(active = true)
        val credits = Robolectric.buildActivity(CreditsActivity::class.java).setup().get()
        // The restore section is clicked only once user data has loaded.
        waitFor { credits.dataBinding.viewModel?.userData != null }
        credits.dataBinding.restoreSection.root.performClick()
        // The feature screen is built from the intent the credits screen started.
        val feature = Robolectric.buildActivity(PremiumFeatureActivity::class.java, shadowOf(credits).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.feature_inactive), feature.dataBinding.statusText.text.toString())

        // no credits: activating opens the purchase prompt; the medium pack (25) pays for it (5)
        feature.dataBinding.actionButton.performClick()
        buyInPrompt(feature, 1, paid = true)

        // 25 from the medium pack less 5 for the feature leaves 20.
        waitFor { SessionManager.getProfile()!!.credits == 20 }
        // seven days from the server's clock: six and some hours, or seven, by the app's
        assertTrue(feature.dataBinding.statusText.text.matches(Regex("Active\\. Expires in [67] days")))
        val server = serverState(uid)
        assertEquals(20, server.int("credits"))
        // The server's expiry in seconds is more than six days ahead.
        assertTrue(server.obj("usecredits")!!.obj("profact")!!.long("expires")!! > System.currentTimeMillis() / 1000 + 6 * 86400)
    }

    @Test
    fun travelActivatedWithCreditsSetsDestinationThenHome() {
        val uid = signIn(active = true)
        val travel = Robolectric.buildActivity(TravelActivity::class.java).setup().get()
        val map = (travel.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapForTest()
        // Twelve destinations are marked; the test picks the one tagged "d-par".
        waitFor { map.markersForTest.size == 12 }
        val paris = map.markersForTest.first { it.tag == "d-par" }
        map.clickMarkerForTest(paris)
        map.clickInfoWindowForTest(paris)

        // travel is not active: the screen offers to unlock it, and without credits to buy some
        waitFor { dialogOf(travel, "confirm unlock photo") != null }
        dialogOf(travel, "confirm unlock photo")!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        buyInPrompt(travel, 1, paid = true)

        waitFor { SessionManager.getProfile()!!.destination?.id == "d-par" }
        // Advances the looper's clock three seconds so the delayed finish runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(travel.isFinishing)
        assertEquals(9, shadowOf(travel).resultCode)
        // 25 from the medium pack less 15 left: travel cost 10.
        assertEquals(15, serverState(uid).int("credits"))
        assertEquals("d-par", serverState(uid).obj("travel")?.string("id"))

        val again = Robolectric.buildActivity(TravelActivity::class.java).setup().get()
        // With travel active the screen has exactly one button, which returns home.
        buttons(again.window.decorView).single().performClick()
        waitFor { SessionManager.getProfile()!!.destination == null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(again.isFinishing)
        assertNull(serverState(uid).obj("travel"))
    }

    @Test
    fun travelBeforeMatchPlayIsRefusedAndClosesTheScreen() {
        // Without active, match play is off and travel is refused.
        signIn()
        val travel = Robolectric.buildActivity(TravelActivity::class.java).setup().get()
        val map = (travel.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapForTest()
        waitFor { map.markersForTest.isNotEmpty() }
        map.clickMarkerForTest(map.markersForTest[0])
        map.clickInfoWindowForTest(map.markersForTest[0])

        waitFor { dialogOf(travel, "invalid status") != null }
        dialogOf(travel, "invalid status")!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { travel.isFinishing }
    }

    @Test
    fun inviteScreenShowsRewardProgressAndSharesLink() {
        val uid = signIn()
        // two friends joined through the user's invite link
        listOf("friend1", "friend2").forEach { OtherUser(it).call("POST", "/federated_login", "provider=email&idtoken=uid:$it:&invitefrom=$uid") }

        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        waitFor { invite.dataBinding.statusText.text.isNotEmpty() }
        // Two of the three joins needed for the reward.
        assertEquals(app.getString(R.string.invite_info_details_first_opportunity) + "\n2 / 3", invite.dataBinding.statusText.text.toString())

        buttons(invite.window.decorView).single().performClick()
        waitFor { shadowOf(invite).peekNextStartedActivity() != null }
        val chooser = shadowOf(invite).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("af_referrer_customer_id=$uid"))
    }

    // ---- helpers

    /**
     * Signs a new user in with the app's own calls (Firebase account, /federated_login, /konnichiwa).
     * With [active], the user has a complete profile and match play switched on before the app starts.
     */
    private fun signIn(active: Boolean = false): String {
        val auth = FirebaseAuth.getInstance()
        // The created account is read back from currentUser.
        auth.createUserWithEmailAndPassword("ana@example.com", "secret12")
        val user = auth.currentUser!!
        var loggedIn = false
        APIClient.federatedLogin("email", "", user.getIdToken(false).result.token!!, callback<JsonObject> { loggedIn = true })
        waitFor { loggedIn }
        // The profile is completed before konnichiwa, so the app's first state already sees it.
        if (active) makeActive(user.uid)
        var started = false
        APIClient.sendKonnichiwa(callback<VersionInfo> { started = true })
        waitFor { started }
        return user.uid
    }

    private fun <T> callback(done: (T) -> Unit) = object : ApiCallback2<T> {
        override fun onSuccess(response: T) = done(response)
        // The error is thrown on the thread delivering the answer instead of leaving waitFor to
        // time out.
        override fun onError(error: VolleyError) = throw error
    }

    /** Completes the profile (name, birth date, bio, photo, avatar) and switches match play on, through the server. */
    private fun makeActive(uid: String) {
        val me = OtherUser(uid)
        me.call("POST", "/federated_login", "provider=email&idtoken=uid:$uid:")
        me.call("PUT", "/myprofile", """{"name":"Ana","gender":"f","dob":"1995-04-02","bio":"Walks by the sea"}""", "application/json")
        val photo = parse(me.call("POST", "/myprofile/photos/new", greyBmp(), "image/bmp"))
        me.call("POST", "/myprofile/avatar", "photo_id=${photo.string("id")}&x=0&y=0&w=100&h=100")
        me.call("POST", "/matchplay-v2/activate", "lat=45.5&lon=-73.6")
    }

    /** A 100×100 grey BMP whose bytes are all below 0x80, so it passes through OtherUser's text body unchanged. */
    private fun greyBmp(): String {
        val pixels = 100 * 100 * 3
        // 54-byte header (14-byte file header, 40-byte info header), then 30_000 pixel bytes; file
        // size 30_054.
        val bmp = ByteBuffer.allocate(54 + pixels).order(ByteOrder.LITTLE_ENDIAN)
            .put('B'.code.toByte()).put('M'.code.toByte()).putInt(54 + pixels).putInt(0).putInt(54)
            .putInt(40).putInt(100).putInt(100).putShort(1).putShort(24).putInt(0).putInt(pixels)
            .putInt(0).putInt(0).putInt(0).putInt(0)
        repeat(pixels) { bmp.put(0x40) }
        return String(bmp.array(), Charsets.ISO_8859_1)
    }

    /** What the server holds for [uid] (its /konnichiwa reply, with the /usecredits reply under "usecredits"). */
    private fun serverState(uid: String): JsonObject {
        val me = OtherUser(uid).apply { call("POST", "/federated_login", "provider=email&idtoken=uid:$uid:") }
        // The /usecredits reply is stored under "usecredits" in the returned object.
        return parse(me.call("GET", "/konnichiwa?ver=245")).also { it["usecredits"] = parse(me.call("GET", "/usecredits")) }
    }

    private fun parse(json: String) = Parser.default().parse(StringBuilder(json)) as JsonObject

    /**
     * In the credit purchase prompt [act] shows, asks for the packs (unless the prompt went straight to them) and picks
     * the one at [index]. A [paid] purchase is paid by the test (the store stand-in answers unpaid otherwise); the app then
     * starts its purchase service, which the test runs as the system would.
     */
    private fun buyInPrompt(act: FragmentActivity, index: Int, paid: Boolean) {
        // Set before the prompt opens, so the purchase the prompt starts is the one completed as
        // paid.
        if (paid) BillingClient.completeNextPurchaseAsPaidForTest()
        waitFor { dialogOf(act, PROMPT) != null }
        val prompt = dialogOf(act, PROMPT)!!
        val buy = prompt.getButton(DialogInterface.BUTTON_POSITIVE)
        // A zero-height positive button means the prompt already shows the packs.
        if (buy.layoutParams.height != 0) buy.performClick()
        val packs = prompt.listView
        waitFor { packs.adapter.count == 3 }
        // getView builds the row to click; it need not be on screen.
        packs.performItemClick(packs.adapter.getView(index, null, packs), index, index.toLong())
        waitFor { true }
        // An unpaid purchase starts no service, so there is nothing more to run.
        if (!paid) return
        val service = shadowOf(app).nextStartedService
        assertEquals(BackgroundAPIService::class.java.name, service.component?.className)
        // as on a device, the service handles the intent on its own worker thread
        Robolectric.buildIntentService(BackgroundAPIService::class.java, service).create().get().onStartCommand(service, 0, 1)
    }

    /**
     * Null when no fragment has the tag, it is not a SimpleDialogFragment, or its dialog is not an
     * AlertDialog.
     */
    private fun dialogOf(act: FragmentActivity, tag: String) =
        (act.supportFragmentManager.findFragmentByTag(tag) as? SimpleDialogFragment)?.dialog as? AlertDialog

    /**
     * Depth first; a ViewGroup is searched through its children only.
     */
    private fun buttons(v: View): List<MaterialButton> =
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } } ?: listOfNotNull(v as? MaterialButton)

    private companion object {
        const val PROMPT = "credit incentivization"
    }
}
