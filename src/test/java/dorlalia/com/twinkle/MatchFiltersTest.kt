/*
 * Drives the match filter screens end to end against the stub server. The Session helper signs a
 * server-side user in on construction and returns each reply as parsed JSON, and register builds a
 * complete, active profile. signIn registers the device user, optionally buys credit packs through
 * the server's purchase check, then logs the app in with APIClient. The helpers pick,
 * returnToFilters and choose chain the separately built activities: the filters screen starts a
 * picker for a result, the result is handed back by hand, and the looper clock is advanced so
 * delayed finishes and animations run. The tests then check saved filters, credit charges, slider
 * limits and refusals.
 */
package dorlalia.com.twinkle

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.model.MatchFilter
import dorlalia.com.twinkle.model.VersionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.TwinkleServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.time.Duration
import java.time.LocalDate
import javax.imageio.ImageIO

/** Match filters (issue 16): MatchFilterSettingsActivity with AddFilterActivity and AddProfileDetailForMatchFilterActivity. */
class MatchFiltersTest : AppTestBase() {

    /** A session on the server of its own (an OtherUser), whose calls answer parsed JSON. */
    private inner class Session(val uid: String, email: String = "$uid@example.com") {
        /**
         * This OtherUser carries the session that the login in init opens.
         */
        private val user = OtherUser(uid)

        /**
         * The login runs at construction, so every Session is signed in before register or any
         * other call.
         */
        init { call("POST", "/federated_login", "provider=email&idtoken=uid:$uid:$email") }

        fun call(method: String, path: String, body: Any? = null, type: String = "application/x-www-form-urlencoded"): JsonObject {
            // ISO-8859-1 maps each byte to exactly one character, so a byte array becomes text
            // with no byte altered; other bodies use toString, and null stays null.
            val text = (body as? ByteArray)?.let { String(it, Charsets.ISO_8859_1) } ?: body?.toString()
            return Parser.default().parse(StringBuilder(user.call(method, path, text, type))) as JsonObject
        }

        /** Profile with [more] JSON fields, a photo as avatar, match play on at [lat],[lon]. */
        fun register(name: String, gender: String, age: Long, more: String, lat: Double, lon: Double) = apply {
            // Subtracting ten extra days puts the birthday ten days in the past. For age 30 the
            // user has already turned 30 and is not yet 31.
            val dob = LocalDate.now().minusYears(age).minusDays(10)
            call("PUT", "/myprofile", """{"name":"$name","gender":"$gender","dob":"$dob","bio":"Walks, books and coffee.",
                "sexuality":"straight"$more}""", "application/json")
            val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", it) }
            val photo = call("POST", "/myprofile/photos/new", png.toByteArray(), "application/octet-stream").string("id")
            call("POST", "/myprofile/avatar", "photo_id=$photo&x=0&y=0&w=200&h=200")
            call("POST", "/matchplay-v2/activate", "lat=$lat&lon=$lon&acc=10")
        }

        fun filters() = call("GET", "/matchfilters").obj("filters")!!
        fun offered() = call("GET", "/matchplay-v2").obj("profile")?.string("name")
    }

    /**
     * The app's registered user, signed in as the sign-in screen leaves it: a Firebase account, the
     * session cookie from /federated_login and the account from /konnichiwa, both through APIClient.
     */
    private fun signIn(packs: Int = 0, more: String = ""): Session {
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("me@example.com", "secret1").result.user!!
        val me = Session(user.uid, "me@example.com").register("Max", "m", 30, more, 40.0, -74.0)
        // With packs at 0 the range is empty and nothing is bought. Each pack gets its own
        // purchase token (t1, t2, …) so the purchases stay distinct.
        for (n in 1..packs) {  // small credit packs (4 each), bought through the server's purchase check
            val payload = """{"productId":"creditpkg.sm","purchaseToken":"t$n","obfuscatedAccountId":"${user.uid.reversed()}"}"""
            me.call("POST", "/purchase/1", "signature=${TwinkleServer.signPurchase(payload)}&payload=${URLEncoder.encode(payload, "UTF-8")}")
        }
        // The app logs in after the purchases, so the konnichiwa reply already counts their
        // credits.
        answer<JsonObject> { APIClient.federatedLogin("email", "", user.getIdToken(false).result.token!!, it) }
        answer<VersionInfo> { APIClient.sendKonnichiwa(it) }
        return me
    }

    /** Lets the main looper's clock run on, for the screens' delayed steps. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))


    /** Draws the screen as the device would (sliders check their values when drawn). */
    private fun draw(screen: MatchFilterSettingsActivity) {
        waitFor { true }
        val root = screen.window.decorView
        // The bitmap takes the decor view's laid-out size, so this must run after the activity has
        // been set up and laid out.
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    /**
     * The screen is drawn only once its filters are bound, so the sliders check the loaded values.
     */
    private fun openFilters() = Robolectric.buildActivity(MatchFilterSettingsActivity::class.java).setup().get().also { screen ->
        waitFor { screen.dataBinding.filters != null }
        draw(screen)
    }

    /** Taps the add-filter button and the picker's row for [filter]; returns the picker, the intent that started it and the row. */
    private fun pick(screen: MatchFilterSettingsActivity, filter: MatchFilter): Triple<AddFilterActivity, Intent, View> {
        screen.dataBinding.saveButton.performClick()   // the round "+" button
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(AddFilterActivity::class.java, started).setup().get()
        val list = picker.listView
        // first throws if the picker lists no row for the filter.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? FilterPickerItem)?.filter == filter }
        val row = list.adapter.getView(position, null, list)
        list.performItemClick(row, position, list.adapter.getItemId(position))
        return Triple(picker, started, row)
    }

    /** Hands the picker's answer back to the filters screen, which adds the filter's card after its animation. */
    private fun returnToFilters(screen: MatchFilterSettingsActivity, picker: AddFilterActivity, started: Intent) {
        // Each poll advances the clock 50 ms, so a finish the picker posts with a delay can run.
        waitFor { later(); picker.isFinishing }
        // Each activity is built on its own, so the picker's result is delivered to the filters
        // screen by hand.
        shadowOf(screen).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // 400 ms of looper time lets the new filter card finish its animation before the test
        // looks at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Ticks row [row] of the open multiple-choice dialog [tag] and presses OK. */
    private fun choose(screen: MatchFilterSettingsActivity, tag: String, row: Int) {
        waitFor { screen.supportFragmentManager.findFragmentByTag(tag) != null }
        val dialog = (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
        // getChildAt counts only rows that exist as views, so the row must be among those laid out
        // in the dialog's list.
        dialog.listView.performItemClick(dialog.listView.getChildAt(row), row, row.toLong())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { true }
    }

    @Test
    fun addedFilterIsSavedAndChangesWhomMatchPlayOffers() {
        // Before any filter, the server offers the woman who smokes often; the non-smoker lies
        // slightly farther north.
        Session("ann").register("Ann", "f", 28, ""","smoking":"never"""", 40.01, -74.0)
        Session("bea").register("Bea", "f", 28, ""","smoking":"often"""", 40.0, -74.0)
        // One small pack gives 4 credits, and the later wait for 2 means saving the smoking filter
        // costs 2.
        val me = signIn(packs = 1)
        assertEquals("Bea", me.offered())

        val screen = openFilters()
        val (picker, started) = pick(screen, MatchFilter.Smoking)
        // filtering on smoking asks first for the user's own answer
        val ask = shadowOf(picker).nextStartedActivityForResult.intent
        val detail = Robolectric.buildActivity(AddProfileDetailForMatchFilterActivity::class.java, ask).setup().get()
        views(detail.binding.root).filterIsInstance<Spinner>().single().setSelection(1)   // "never"
        waitFor { true }
        views(detail.binding.root).filterIsInstance<MaterialButton>().single().performClick()
        // "Done" goes back; on a device Back ends in the activity's own finish(), which Robolectric's
        // onBackPressed skips, so it is called here.
        detail.finish()
        // The detail screen's answer goes back to the picker first; only then does the picker
        // finish and answer the filters screen.
        shadowOf(picker).receiveResult(ask, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        returnToFilters(screen, picker, started)
        assertEquals("never", me.call("GET", "/myprofile").string("smoking"))

        choose(screen, "smoking use filter", 0)   // "never"
        // The screen is redrawn before saving, so the sliders validate again after the card was
        // added.
        draw(screen)
        shadowOf(screen).clickMenuItem(R.id.action_save)
        waitFor { me.filters().array<String>("smoking") != null }
        assertEquals(listOf("never"), me.filters().array<String>("smoking")!!.toList())
        waitFor { SessionManager.getProfile()!!.credits == 2 }   // one filter past the free count
        // With only non-smokers allowed, the server now offers the other woman.
        assertEquals("Ann", me.offered())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun paidFilterWithoutCreditsIsNotSavedAndOffersCredits() {
        // the ethnicity filter was bought earlier (5 of 8 credits); the intent filter costs 5 more
        val me = signIn(packs = 2, more = ""","ethnicity":"asian"""")
        // The filters are written straight to the server, then konnichiwa refreshes the app's
        // account. That leaves 3 credits, below the 5 the intent filter needs.
        me.call("PUT", "/matchfilters", """{"min_age":22,"max_age":38,"ethnicity":["asian"]}""", "application/json")
        answer<VersionInfo> { APIClient.sendKonnichiwa(it) }
        val screen = openFilters()
        val (picker, started, row) = pick(screen, MatchFilter.Intent)
        assertTrue(views(row).any { (it as? TextView)?.text == "Unlock for 5 credits" })
        returnToFilters(screen, picker, started)
        choose(screen, "intent filter", 0)
        shadowOf(screen).clickMenuItem(R.id.action_save)
        waitFor { screen.supportFragmentManager.findFragmentByTag("credit incentivization") != null }
        val prompt = (screen.supportFragmentManager.findFragmentByTag("credit incentivization") as DialogFragment).dialog as AlertDialog
        val texts = views(prompt.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), "Buy credits" in texts && texts.any { it.startsWith("Save your match filters?") })
        // Declining the purchase closes the screen without saving, so the intent filter is absent
        // and the balance stays at 3.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { later(); screen.isFinishing }
        assertNull(me.filters().array<String>("intent"))
        assertEquals(3, me.call("GET", "/konnichiwa?ver=245").int("credits"))
    }

    @Test
    fun lowerAgeDraggedPastUpperPushesItAlong() {
        val me = signIn()
        val screen = openFilters()
        val slider = screen.dataBinding.ageSlider
        assertEquals(listOf(22f, 38f), slider.values)
        fun drag(action: Int, age: Float) {
            // Maps an age to a touch x by its fraction of the slider's range across the track
            // width. For example, an age halfway between valueFrom and valueTo lands at the
            // track's middle, offset by the side padding.
            val x = slider.trackSidePadding + (age - slider.valueFrom) / (slider.valueTo - slider.valueFrom) * slider.trackWidth
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, slider.height / 2f, 0))
            waitFor { later(); true }
        }
        drag(MotionEvent.ACTION_DOWN, 22f)
        for (age in listOf(30f, 40f, 45f)) drag(MotionEvent.ACTION_MOVE, age)
        // The drag goes to 45 but ends at 40, so the lower thumb is capped there. The label and
        // the saved maximum read 40 even though the upper thumb sits at 41.
        drag(MotionEvent.ACTION_UP, 45f)
        // the upper thumb is kept one above the lower one; the range saved never crosses
        assertEquals(listOf(40f, 41f), slider.values)
        assertTrue(views(screen.window.decorView).any { (it as? TextView)?.text == "40–40" })
        shadowOf(screen).clickMenuItem(R.id.action_save)
        waitFor { me.filters().int("min_age") == 40 }
        assertEquals(40, me.filters().int("max_age"))
        // No toast was shown during the save.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun interestsFilterNeedsInterestsOnTheProfile() {
        signIn()
        val screen = openFilters()
        val (picker, started) = pick(screen, MatchFilter.MutualInterests)
        returnToFilters(screen, picker, started)
        // Profiles built by register carry no interests, so adding this filter brings up the
        // missing-interests notice instead.
        waitFor { later(); screen.supportFragmentManager.findFragmentByTag("missing interests") != null }
        val notice = (screen.supportFragmentManager.findFragmentByTag("missing interests") as DialogFragment).dialog as AlertDialog
        assertTrue(views(notice.window!!.decorView).any { (it as? TextView)?.text?.startsWith("Add some interests") == true })
        // No card is tagged with the filter, and the stored minimum stays 0, so nothing was added.
        assertNull(screen.dataBinding.optionsLayout.findViewWithTag<View>(MatchFilter.MutualInterests))
        assertEquals(0, screen.dataBinding.filters!!.minMutualInterests)
    }

    @Test
    fun addFilterTappedWhileTheFiltersCannotLoadOpensNoPicker() {
        signIn()
        // Maintenance is switched on only after signIn, so the sign-in succeeds and only the
        // screen's filter load fails, showing the api_error dialog.
        server.maintenance = 503
        val screen = Robolectric.buildActivity(MatchFilterSettingsActivity::class.java).setup().get()
        waitFor { screen.supportFragmentManager.findFragmentByTag("api_error") != null }
        screen.requireViewById<View>(R.id.criteriaCard).performClick()
        waitFor { true }
        // A card tapped while the filters are unloaded must start no activity for a result.
        assertNull(shadowOf(screen).nextStartedActivityForResult)
    }
}
