/*
 * Runs the profile-creation flow end to end under Robolectric, against the server the base class
 * provides. registrationScreen signs a new email account in on the sign-in screen and marks it
 * verified. It then builds each next screen from the intent the previous one started, up to the
 * registration pager. The page helpers fill each pager page through the activity's private
 * bindings, which are read by reflection, and press Next. They idle the main looper so that posted
 * work runs before the page index is checked. The tests then check what the server holds, the
 * first page's refusals, and the error dialog and retry when one uploaded part is refused.
 */
package dorlalia.com.twinkle

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.android.gallery3d.filtershow.crop.CropActivity
import com.google.firebase.auth.FirebaseAuth
import dorlalia.com.twinkle.binding.CreateProfileBinding
import dorlalia.com.twinkle.binding.CreateProfileBinding3
import dorlalia.com.twinkle.binding.CreateProfileBinding5
import dorlalia.com.twinkle.binding.GendersBindingBase
import dorlalia.com.twinkle.binding.OnboardingBinding
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.Sexuality
import dorlalia.com.twinkle.util.SimpleDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar
import dorlalia.com.twinkle.model.Intent as DatingIntent

class RegistrationTest : AppTestBase() {
    /**
     * Set by registrationScreen from the signed-in account and used afterwards to log in as that
     * user on the server; reading it before registrationScreen has run throws, as it is lateinit.
     */
    private lateinit var uid: String

    /** A new account signed in by email on the sign-in screen, verified, up to the registration screen match play opens. */
    private fun registrationScreen(email: String): CreateProfileActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().visible().windowFocusChanged(true).get()
        login.dataBinding.submitButton.performClick()
        login.dataBinding.emailInput.setText(email)
        login.dataBinding.passwordInput.setText("password123")
        login.dataBinding.signInButton.performClick()
        // The verification notice appears only once the asynchronous sign-in has finished, so its
        // tag is polled, and only after that is currentUser read.
        waitFor { login.supportFragmentManager.findFragmentByTag("email verify notice") != null }
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Verification is marked before the notice's positive button is pressed, and next() then
        // waits for the screen the login starts.
        FirebaseAuth.markEmailVerifiedForTest(email)
        ((login.supportFragmentManager.findFragmentByTag("email verify notice") as DialogFragment).dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Each screen is built from the intent its predecessor started, so match play gets the
        // login's extras and the registration screen those of match play.
        val matchPlay = Robolectric.buildActivity(MatchPlayActivity::class.java, next(login)).setup().get()
        return Robolectric.buildActivity(CreateProfileActivity::class.java, next(matchPlay)).setup().visible().get()
    }

    private fun next(a: Activity): Intent {
        // Waits for at least one started intent, then drains the whole queue and returns the last,
        // so intents left over can't be returned by a later call; the wait keeps last() from
        // meeting an empty sequence.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        return generateSequence { shadowOf(a).nextStartedActivity }.last()
    }

    /**
     * A wrong name throws NoSuchFieldException; a wrong T is not caught here, because the
     * unchecked cast only fails where the caller uses the value as its concrete type.
     */
    private fun <T> field(a: CreateProfileActivity, name: String): T =
        @Suppress("UNCHECKED_CAST") (CreateProfileActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(a) as T)

    /** Clicks Next (Done on the last page); the pager then shows page [expect] when given. */
    private fun nextPage(a: CreateProfileActivity, expect: Int? = null) {
        field<OnboardingBinding>(a, "dataBinding").nextButton.performClick()
        // Runs the posted page change before the index is read; with expect null, as after Done,
        // nothing is asserted.
        shadowOf(Looper.getMainLooper()).idle()
        // The pager index is zero-based: 0 means the first page stayed, 1 that it moved on to the
        // second.
        expect?.let { assertEquals(it, a.requireViewById<ViewPager>(R.id.pager).currentItem) }
    }

    /** Page 1: name, last initial, gender, sexuality and a birth date [years] ago picked in the date picker, then Next. */
    private fun page1(a: CreateProfileActivity, name: String, years: Int, expect: Int) {
        val b = field<CreateProfileBinding5>(a, "reg1Binding")
        b.nameLayout.editText!!.setText(name)
        // The field the binding calls emailLayout takes the last initial here.
        b.emailLayout.editText!!.setText("Q")
        a.selectGender(Profile.PickableGender.Female)
        a.setSexuality(Sexuality.Straight)
        // Tapping hintText adds the fragment tagged "dob picker"; idling lets it be added before
        // the lookup.
        b.hintText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = (a.supportFragmentManager.findFragmentByTag("dob picker") as DialogFragment).dialog as DatePickerDialog
        // updateDate's month is zero-based, so 2 is March and the date is March 7, years back; the
        // age reached is years, or years minus one when today is before March 7.
        picker.updateDate(Calendar.getInstance()[Calendar.YEAR] - years, 2, 7)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        nextPage(a, expect)
    }

    /**
     * Writes an 800x800 single-colour JPEG at quality 90 into the cache directory and returns its
     * file URI, which later serves as the content picker's answer.
     */
    private fun photo(): Uri {
        val f = File(TwinkleApplication.instance.cacheDir, "me.jpg")
        val bmp = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
        Canvas(bmp).drawColor(Color.rgb(200, 150, 120))
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(f)
    }

    /** Pages 2 to 4 filled as a user would, then Done on the last one. */
    private fun pages2To4AndDone(a: CreateProfileActivity) {
        // page 2: intent, occupation from the list picker, bio
        val b2 = field<CreateProfileBinding>(a, "reg2Binding")
        // Sets the spinner position to the enum ordinal, so it relies on the spinner listing the
        // intents in enum order.
        b2.genderSpinner.setSelection(DatingIntent.MeetPeople.ordinal)
        a.showOccupationPicker()
        shadowOf(Looper.getMainLooper()).idle()
        val list = (a.supportFragmentManager.findFragmentByTag("list picker") as DialogFragment).dialog!!
            .findViewById<ListView>(R.id.dialog_list_list_list)!!
        // Clicks position 1, the second entry of the list picker, which picks an occupation.
        list.performItemClick(list, 1, list.adapter.getItemId(1))
        b2.nameInput.setText("I like long walks and good books.")
        nextPage(a, 2)

        // page 3: a photo from the device's picker, then its avatar crop
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        field<CreateProfileBinding3>(a, "reg3Binding").submitButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Calls the activity's dialog callback directly with choice 1, which the next lines check
        // starts an ACTION_GET_CONTENT picker.
        a.onDialogButtonClick(a.supportFragmentManager.findFragmentByTag("photo source menu") as SimpleDialogFragment, 1)
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo()))
        var found: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // The crop screen is started asynchronously after the picked image arrives, so the queue
        // is polled; intents other than the crop are drained and dropped, and found carries the
        // match out of the lambda.
        waitFor { generateSequence { shadowOf(a).nextStartedActivityForResult }
            .firstOrNull { it.intent.component?.className == CropActivity::class.java.name }?.also { found = it } != null }
        val crop = found!!
        // The crop activity actually runs on the intent it was given, and its result code and data
        // are handed back to the registration screen.
        val cropped = Robolectric.buildActivity(CropActivity::class.java, crop.intent).setup().get()
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropped).resultCode, shadowOf(cropped).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        nextPage(a, 3)

        // page 4: the terms, then Done
        field<GendersBindingBase>(a, "reg4Binding").checkBox.performClick()
        // No page is expected after Done, since Done ends the pager.
        nextPage(a)
    }

    /** The message of the error dialog the app shows for a failed request. */
    private fun errorMessage(a: CreateProfileActivity): CharSequence? {
        // Waits for the fragment tagged "api_error", then reads the text of its dialog's standard
        // message view.
        waitFor { a.supportFragmentManager.findFragmentByTag("api_error") != null }
        return (a.supportFragmentManager.findFragmentByTag("api_error") as DialogFragment).dialog!!
            .findViewById<TextView>(android.R.id.message)!!.text
    }

    @Test
    fun newUserRegistersAndServerHoldsProfilePhotoAndFilters() {
        val a = registrationScreen("reg@example.com")
        page1(a, "Anna", 25, 1)
        pages2To4AndDone(a)
        // Done uploads every part, so up to 30 seconds are allowed before the screen must finish
        // with result code 8.
        waitFor(30_000) { a.isFinishing }
        assertEquals(8, shadowOf(a).resultCode)

        val me = OtherUser(uid)
        // Logs in first, with a token built from the uid, so the following calls run as the newly
        // registered user.
        me.call("POST", "/federated_login", "provider=email&idtoken=uid:$uid:")
        val profile = me.call("GET", "/myprofile")
        assertTrue(profile, profile.contains("\"Anna\"") && profile.contains("I like long walks"))
        assertTrue(profile, profile.contains("/media/"))
        assertTrue(me.call("GET", "/konnichiwa?ver=245").contains("\"registered\""))
        assertTrue(me.call("GET", "/matchfilters").contains("min_age"))
    }

    @Test
    fun firstPageRefusesAnEmptyNameAndTheServerAnAgeUnderTheMinimum() {
        val a = registrationScreen("young@example.com")
        // An empty name keeps the pager on page 0 and shows the name-required toast.
        page1(a, "", 25, 0)
        assertEquals(a.getString(R.string.err_photo_name_required), ShadowToast.getTextOfLatestToast())

        // no page checks Config.minimumAge: a 15-year-old goes on, and the server refuses the profile (too_young),
        // which the app shows as a server error and doesn't finish
        page1(a, "Anna", 15, 1)
        pages2To4AndDone(a)
        // The server's refusal appears as the generic server error text, not as a message about
        // age.
        assertEquals(a.getString(R.string.server_error), errorMessage(a))
        assertTrue(!a.isFinishing)
    }

    @Test
    fun firstPageKeepsRefusingANameWithABadCharacter() {
        val a = registrationScreen("digit@example.com")
        // A digit in the name keeps the pager on page 0, and the field keeps the bad-character
        // error after a second Next.
        page1(a, "Ann4", 25, 0)
        nextPage(a, 0)   // a second Next doesn't go on either
        assertEquals(a.getString(R.string.err_bad_char), field<CreateProfileBinding5>(a, "reg1Binding").nameLayout.error?.toString())
    }

    @Test
    fun aFailedPartShowsTheCodesMessageAndARetrySucceeds() {
        val a = registrationScreen("retry@example.com")
        server.maxUploadBytes = 4096 // the photo upload is refused (413); the other parts are small
        page1(a, "Anna", 25, 1)
        pages2To4AndDone(a)
        assertEquals(a.getString(R.string.too_big), errorMessage(a))
        (a.supportFragmentManager.findFragmentByTag("api_error") as DialogFragment).dismiss()
        // The limit goes back up to 8 MiB before the retry.
        server.maxUploadBytes = 8 * 1024 * 1024
        // Done is pressed again on the same last page without refilling any page, and this time
        // the screen finishes.
        nextPage(a)
        waitFor(30_000) { a.isFinishing }
        assertEquals(8, shadowOf(a).resultCode)
    }
}
