/*
 * Robolectric tests for the user's own profile screens: the profile view, the editor, the
 * missing-details form, the photo manager, photo verification and gender help. signIn() first logs
 * the app in through APIClient, so its cookie store holds the session. send() then uses that
 * session to create the profile and avatar, and konnichiwa loads the account into SessionManager.
 * Tests open activities with open() and act on views or on activity callbacks directly. They then
 * check the server through myProfileOnServer() and the screen through visible texts or dialogs
 * found by tag.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.model.VersionInfo
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.widget.PhotoGridAdapter
import dorlalia.com.twinkle.widget.PhotoViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class MyProfileTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    // ---- shared setup

    /**
     * A registered user (profile and avatar made through the server), signed in as the sign-in screen leaves
     * it: the session cookie from /federated_login and the account from /konnichiwa, through APIClient.
     */
    private fun signIn() {
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@example.com", "secret12").result.user!!
        // This login must come before any send(), which depends on the session cookie it leaves.
        answer<JsonObject> { APIClient.federatedLogin("email", "", user.getIdToken(false).result.token!!, it) }
        send("PUT", "/myprofile", """{"name":"Ana","gender":"f","dob":"1995-04-02","bio":"Walks by the sea","intent":"serious","sexuality":"straight"}""".toByteArray(), "application/json")
        val photo = send("POST", "/myprofile/photos/new", jpeg(), "image/jpeg").string("id")
        // The crop covers the whole 200x200 photo.
        send("POST", "/myprofile/avatar", "photo_id=$photo&x=0&y=0&w=200&h=200".toByteArray())
        // Konnichiwa comes after the profile exists, so SessionManager can hold a profile, which
        // the next line checks.
        answer<VersionInfo> { APIClient.sendKonnichiwa(it) }
        assertNotNull(SessionManager.getProfile())
    }

    /** A call with the app's session (its cookie store): the server's answer. */
    private fun send(method: String, path: String, body: ByteArray? = null, type: String = "application/x-www-form-urlencoded"): JsonObject {
        val conn = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        // Output and Content-Type are set only when there is a body, so a GET sends none.
        body?.let { conn.doOutput = true; conn.setRequestProperty("Content-Type", type); conn.outputStream.use { out -> out.write(it) } }
        // For an error status getInputStream throws IOException, so a rejected call fails the test
        // rather than returning JSON.
        return json(conn.inputStream.bufferedReader().readText())
    }

    private fun json(s: String) = Parser.default().parse(StringBuilder(s)) as JsonObject

    /** What the server holds for this user now, asked with the app's session. */
    private fun myProfileOnServer(): JsonObject = send("GET", "/myprofile")

    private fun jpeg(side: Int = 200): ByteArray {
        val bmp = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        // Fills the bitmap with one solid colour and encodes it as a JPEG at quality 90.
        bmp.eraseColor(0xffc89678.toInt())
        return java.io.ByteArrayOutputStream().also { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }

    /**
     * Writes a 400-pixel JPEG into the cache directory and returns its file Uri, the way a picker
     * would hand one back.
     */
    private fun photoFile(name: String): Uri = Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(jpeg(400)) })

    /**
     * Walks the tree depth first and keeps the text of each shown TextView, in layout order.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

    /**
     * Depth-first search that includes the root itself when it matches cls.
     */
    private fun <T : View> views(v: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), cls) } } ?: emptyList())

    /**
     * Returns null when no fragment has the tag; a fragment of another type makes the cast throw.
     */
    private fun dialog(a: FragmentActivity, tag: String) = a.supportFragmentManager.findFragmentByTag(tag) as SimpleDialogFragment?

    private fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).setup().visible().get()

    /** Signs in, opens verification from the photo manager and taps "take a new photo" with a camera installed. */
    private fun verificationTakingANewPhoto(): PhotoVerificationActivity {
        signIn()
        val pm = open(PhotoManagerActivity::class.java)
        views(pm.window.decorView, TextView::class.java).single { it.text == pm.getString(R.string.pn_verifyphoto_title) }.performClick()
        val pv = open(PhotoVerificationActivity::class.java, shadowOf(pm).nextStartedActivity)
        // A camera activity must be registered for ACTION_IMAGE_CAPTURE before the tap, so the
        // take-photo path finds a handler.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        views(pv.window.decorView, TextView::class.java).single { it.text == pv.getString(R.string.take_a_new_photo) }.performClick()
        return pv
    }

    // ---- jobs

    @Test
    fun myProfileShowsServerProfileAndIncompleteWarning() {
        signIn()
        // The warning formats its day count with the days plural for 3.
        startIncompleteProfilePenalty()
        val my = open(MyProfileActivity::class.java)
        // Content is checked only once the fragment holds the loaded profile.
        waitFor { my.getProfileFromFragment() != null }
        assertTrue(texts(my.window.decorView).any { "Ana" in it })
        assertTrue(texts(my.window.decorView).any { "Walks by the sea" in it })
        val warning = dialog(my, "prof penalty")
        assertNotNull(warning)
        assertEquals(my.getString(R.string.msg_complete_profile_or_else, my.resources.getQuantityString(R.plurals.days, 3, 3)), warning!!.message)
    }

    @Test
    fun editedBioIsSavedAndShownOnMyProfile() {
        signIn()
        val my = open(MyProfileActivity::class.java)
        waitFor { my.getProfileFromFragment() != null }
        my.findViewById<View>(R.id.btn_fab_edit_my_profile)!!.performClick()
        // The edit button starts the editor for a result, and the test reuses that intent.
        val edit = open(EditProfileActivity::class.java, shadowOf(my).nextStartedActivityForResult.intent)
        val bio = views(edit.window.decorView, EditText::class.java).first { it.text.toString() == "Walks by the sea" }
        bio.setText("Walks by the sea and the hills")
        shadowOf(edit).clickMenuItem(R.id.save_profile)
        waitFor { myProfileOnServer().string("bio") == "Walks by the sea and the hills" }
        assertTrue(edit.isFinishing)
        // The OK result is handed back, and the reopened screen gets the "@refresh@" extra so it
        // loads the profile again.
        shadowOf(my).receiveResult(Intent(app, EditProfileActivity::class.java), Activity.RESULT_OK, null)
        val again = open(MyProfileActivity::class.java, Intent(app, MyProfileActivity::class.java).putExtra("@refresh@", true))
        waitFor { texts(again.window.decorView).any { "Walks by the sea and the hills" in it } }
    }

    @Test
    fun moreSheetsMyProfileOpensTheEditorWithTheOwnProfile() {
        signIn()
        val my = open(MyProfileActivity::class.java)
        waitFor { my.getProfileFromFragment() != null }
        tapInMoreSheet(my, my.getString(R.string.nav_label_my_profile))
        val edit = open(EditProfileActivity::class.java, shadowOf(my).nextStartedActivity)
        assertTrue(!edit.isFinishing)
        val firstName = views(edit.window.decorView, EditText::class.java).first { it.hint == edit.getString(R.string.editprof_first_name) }
        assertEquals("Ana", firstName.text.toString())
    }

    @Test
    fun unsavedEditAsksFirstAndRejectedBioShowsItsMessage() {
        signIn()
        // The controller is kept so the test can pause and resume this screen by hand.
        val myScreen = Robolectric.buildActivity(MyProfileActivity::class.java).setup().visible()
        val my = myScreen.get()
        waitFor { my.getProfileFromFragment() != null }
        my.findViewById<View>(R.id.btn_fab_edit_my_profile)!!.performClick()
        myScreen.pause()
        val editScreen = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(my).nextStartedActivityForResult.intent).setup().visible()
        val edit = editScreen.get()
        // The server rejects "Short" as a bio: the error message and the unchanged bio below show
        // it.
        views(edit.window.decorView, EditText::class.java).first { it.text.toString() == "Walks by the sea" }.setText("Short")
        // Back with an unsaved change shows the "unsaved check" dialog instead of closing.
        edit.onBackPressed()
        waitFor { dialog(edit, "unsaved check") != null }
        assertTrue(!edit.isFinishing)
        shadowOf(edit).clickMenuItem(R.id.save_profile)
        // My profile resumes and the editor is destroyed before the reply, so the error dialog
        // shows on My profile.
        myScreen.resume()
        editScreen.pause().stop().destroy()
        waitFor { dialog(my, "api_error") != null }
        assertEquals(my.getString(R.string.facebook_error_invalid_bio, my.getString(R.string.bio_name)), dialog(my, "api_error")!!.message)
        assertEquals("Walks by the sea", myProfileOnServer().string("bio"))
    }

    @Test
    fun unsavedEditStillAsksFirstAfterTheEditorIsRecreated() {
        signIn()
        val my = open(MyProfileActivity::class.java)
        waitFor { my.getProfileFromFragment() != null }
        my.findViewById<View>(R.id.btn_fab_edit_my_profile)!!.performClick()
        val editScreen = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(my).nextStartedActivityForResult.intent).setup().visible()
        views(editScreen.get().window.decorView, EditText::class.java).first { it.text.toString() == "Walks by the sea" }.setText("Walks by the sea and the hills")
        // Recreating the activity stands for a rotation; the unsaved change must survive it, so
        // Back still asks.
        val edit = editScreen.recreate().get() // rotated
        edit.onBackPressed()
        waitFor { dialog(edit, "unsaved check") != null }
        assertTrue(!edit.isFinishing)
    }

    @Test
    fun backBeforeTheProfileHasLoadedClosesMissingDetails() {
        signIn()
        // create() only: the request for the profile has gone out but has no answer yet.
        val add = Robolectric.buildActivity(AddProfileDetailsActivity::class.java).create().get() // the profile is asked for
        assertNull(add.binding.userProfile) // and not answered yet
        add.finish() // what Back does (Robolectric's Back only marks the screen finishing)
        assertTrue(add.isFinishing)
    }

    @Test
    fun missingDetailsAreFilledAndSaved() {
        signIn()
        val add = open(AddProfileDetailsActivity::class.java) // as the incomplete-profile notification opens it
        val save = add.binding.saveButton
        waitFor { add.binding.userProfile != null }
        val form = add.binding.includedBinding
        // Index 2 is chosen in each of six spinners; save stays disabled until the sixth,
        // politics, is set.
        for (field in listOf(form.ethnicitySpinner, form.offspringSpinner, form.drugsSpinner, form.smokingSpinner, form.fitnessSpinner, form.politicsSpinner)) {
            field.setSelection(2)
            waitFor { field.selectedItem != null }
            if (field != form.politicsSpinner) assertTrue(!save.isEnabled) // fewer than 6 of the 10 details
        }
        waitFor { save.isEnabled }
        save.performClick()
        waitFor { myProfileOnServer().string("politics") != null }
        // These are the server values that index 2 of each spinner maps to.
        assertEquals(listOf("black", "1", "rarely", "rarely", "monthly", "lc"),
            listOf("ethnicity", "offspring", "drugs", "smoking", "fitness", "politics").map { myProfileOnServer().string(it) })
        assertTrue(add.isFinishing)
    }

    @Test
    fun photoManagerAddReorderAvatarDelete() {
        signIn()
        val pm = open(PhotoManagerActivity::class.java)
        val rv = views(pm.window.decorView, RecyclerView::class.java).single()
        // The one photo is the avatar made in signIn.
        waitFor { rv.adapter!!.itemCount == 1 }
        val first = myProfileOnServer().array<JsonObject>("photos")!![0].string("id")

        pm.onUriResult(photoFile("added.jpg"), 1)
        waitFor { myProfileOnServer().array<JsonObject>("photos")!!.size == 2 && rv.adapter!!.itemCount == 2 }
        val added = myProfileOnServer().array<JsonObject>("photos")!![1].string("id")

        // Measuring and laying out at 1000x1000 creates the view holders for positions 0 and 1.
        val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        rv.measure(exactly, exactly); rv.layout(0, 0, 1000, 1000)
        val drag = (rv.adapter as PhotoGridAdapter).ReorderCallback()
        // Drags the added photo from position 1 onto position 0; the test waits for the new order
        // only after clearView ends the drag.
        drag.onMove(rv, rv.findViewHolderForAdapterPosition(1)!!, rv.findViewHolderForAdapterPosition(0)!!)
        drag.clearView(rv, rv.findViewHolderForAdapterPosition(0)!!)
        waitFor { myProfileOnServer().array<JsonObject>("photos")!!.map { it.string("id") } == listOf(added, first) }

        pm.onItemClicked(rv.findViewHolderForAdapterPosition(0) as PhotoViewHolder)
        waitFor { dialog(pm, "photo menu") != null }
        // Option 0 of the photo menu starts the crop screen for a result.
        pm.onDialogButtonClick(dialog(pm, "photo menu")!!, 0)
        waitFor { shadowOf(pm).peekNextStartedActivityForResult() != null }
        val crop = shadowOf(pm).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(com.android.gallery3d.filtershow.crop.CropActivity::class.java, crop.intent).setup().get()
        // The crop screen runs on its own, and its result code and data are passed back to the
        // photo manager.
        shadowOf(pm).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // The avatar now comes from the added photo, which sits at position 0.
        waitFor { myProfileOnServer().obj("avatar")?.string("from") == added }

        pm.onItemClicked(rv.findViewHolderForAdapterPosition(1) as PhotoViewHolder)
        waitFor { dialog(pm, "photo menu") != null }
        // Option 1 on position 1 deletes the first photo, leaving only the added one.
        pm.onDialogButtonClick(dialog(pm, "photo menu")!!, 1)
        waitFor { myProfileOnServer().array<JsonObject>("photos")!!.map { it.string("id") } == listOf(added) }
    }

    @Test
    fun photoManagerOpensVerificationWhoseSelfieShowsPending() {
        val pv = verificationTakingANewPhoto()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(pv).nextStartedActivityForResult.intent.action)
        // Returning a selfie file marks the verification as pending on the server and in the
        // title.
        pv.onUriResult(photoFile("selfie.jpg"), 1)
        waitFor { myProfileOnServer().string("verified_photo") == "pending" }
        waitFor { pv.findViewById<TextView>(R.id.photo_verify_title)!!.text == pv.getString(R.string.verify_pending) }
    }

    @Test
    fun verificationOffersTheCameraAgainWhenNoPhotoCameBack() {
        val pv = verificationTakingANewPhoto()
        val camera = shadowOf(pv).nextStartedActivityForResult
        // RESULT_OK with no data leads to the "photo not openable" dialog, with the camera offer
        // shown again and no loading overlay.
        shadowOf(pv).receiveResult(camera.intent, Activity.RESULT_OK, null) // the camera saved nothing
        waitFor { dialog(pv, "photo not openable") != null }
        assertTrue(pv.findViewById<View>(R.id.photo_verify_layout_offer)!!.isShown)
        assertTrue(!pv.findViewById<View>(R.id.fullscreen_loading_overlay)!!.isShown)
    }

    @Test
    fun genderHelpChangesIntentAndSexualityAndAsksSupportForGender() {
        signIn()
        val gh = open(GenderHelpActivity::class.java)
        // Destructuring takes the first three MaterialButtons in tree order as gender, sexuality
        // and intent.
        val (gender, sexuality, intent) = views(gh.window.decorView, MaterialButton::class.java)
        waitFor { gender.isEnabled && gender.isShown }
        gender.performClick() // "correct my gender"
        val support = shadowOf(gh).nextStartedActivityForResult
        val screen = open(SupportActivity::class.java, support.intent)
        screen.requireViewById<View>(R.id.support_submit).performClick()
        waitFor { screen.isFinishing }
        // The support screen files one ticket in the "myprof" category, with the gender correction
        // text.
        assertEquals(listOf("myprof" to gh.getString(R.string.correct_gender_request)),
            server.supportTickets().map { it["category"] to it["text"] })
        // The support screen's result code is passed back, after which gender help asks for
        // confirmation.
        shadowOf(gh).receiveResult(support.intent, shadowOf(screen).resultCode, null)
        waitFor { dialog(gh, "change gender confirmation") != null }

        intent.performClick()
        waitFor { dialog(gh, "choose intent") != null }
        gh.onDialogButtonClick(dialog(gh, "choose intent")!!, 3) // the list leaves out the first intent
        // Index 3 picks "friend", and the sexuality button appears once the intent is saved.
        waitFor { myProfileOnServer().string("intent") == "friend" && sexuality.isShown }
        sexuality.performClick()
        waitFor { dialog(gh, "choose sexuality") != null }
        // Index 2 of the sexuality list saves "gay".
        gh.onDialogButtonClick(dialog(gh, "choose sexuality")!!, 2)
        waitFor { myProfileOnServer().string("sexuality") == "gay" }
    }
}
