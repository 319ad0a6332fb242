package dorlalia.com.twinkle

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.binding.ConnectionItemBinding
import dorlalia.com.twinkle.binding.DestinationBinding
import dorlalia.com.twinkle.binding.EditProfileBinding
import dorlalia.com.twinkle.binding.EditProfileBinding3
import dorlalia.com.twinkle.binding.PremiumFeatureBinding
import dorlalia.com.twinkle.model.MatchFilter
import dorlalia.com.twinkle.model.VersionInfo
import dorlalia.com.twinkle.service.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.TwinkleServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.time.LocalDate
import javax.imageio.ImageIO

/**
 * Screens whose views piled up, hid or showed no word: each view a job uses is shown with a size on Robolectric's
 * 320×470 screen (or scrolls into it), apart from its neighbours, and says what it is: a button its word, a field
 * its hint or label.
 */
class ReadableScreensTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    // ---- sign-in, start-up, announcement

    @Test
    fun signInBothStatesThenUpdateInstagramAndAnnouncementScreens() {
        val login = open(LoginActivity::class.java)
        val b = login.dataBinding
        // federated choices first: title, email, Facebook (at the default retry count) and Google
        assertEquals(View.VISIBLE, b.formLayout.visibility)
        assertFalse(b.rootLayout.isShown)
        listOf(b.titleText, b.submitButton, b.secondaryButton, b.googleSignInButton).forEach { assertReadable(it) }
        assertApart(b.titleText, b.submitButton, b.secondaryButton, b.googleSignInButton)
        // the email button opens the email form in place of the choices
        b.submitButton.performClick()
        settle()
        assertFalse(b.formLayout.isShown)
        listOf(b.hintText, b.emailLayout, b.emailInput, b.passwordLayout, b.passwordInput, b.signInButton).forEach { assertReadable(it) }
        assertApart(b.hintText, b.emailLayout, b.passwordLayout, b.signInButton)
        login.onBackPressed()
        settle()
        assertTrue(b.submitButton.isShown)
        assertFalse(b.signInButton.isShown)

        // a new email account (up to its verify notice); then the start-up check's screens
        b.submitButton.performClick()
        b.emailInput.setText("ann@example.com")
        b.passwordInput.setText("password123")
        b.signInButton.performClick()
        waitFor { login.supportFragmentManager.findFragmentByTag("email verify notice") != null }
        // With the server's version at 300, the start-up screen must lead to
        // UpdateRequiredActivity; nextScreen fails otherwise.
        server.currentVersion = 300
        val update = open(UpdateRequiredActivity::class.java, nextScreen(Robolectric.buildActivity(ColumbiaActivity::class.java).setup().get(), UpdateRequiredActivity::class.java))
        listOf(update.binding.messageText, update.binding.updateButton, update.binding.laterButton).forEach { assertReadable(it) }

        // The version goes back to 245 so the next start-up check leads past the update screen.
        server.currentVersion = 245
        val redirect = server.baseUrl + "/igcallback/x"
        // Everything after the first "code=" in the redirect's Location is taken as the code.
        val code = send("GET", "/oauth/authorize?redirect_uri=$redirect&username=ann.ig").getHeaderField("Location").substringAfter("code=")
        send("POST", "/myprofile/ig/connect", "code=$code&uri=$redirect".toByteArray())
        // 55 days in seconds: 55 × 86400 = 4,752,000.
        server.clockOffset = 55 * 86400L
        val ig = open(InstagramTokenExpiringActivity::class.java, nextScreen(Robolectric.buildActivity(ColumbiaActivity::class.java).setup().get(), InstagramTokenExpiringActivity::class.java))
        listOf(R.id.tokenExpiringTitle, R.id.refreshTokenButton, R.id.skipRefreshButton).forEach { assertReadable(ig.requireViewById<View>(it)) }

        // a full announcement pushed with no button label: its title in the bar, body and a worded button
        val push = Bundle().apply { putString("type", "announce-full"); putString("title", "Community news"); putString("body", "Be kind to each other.") }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(push))
        // last() is the notification just posted. savedIntent is the intent its PendingIntent
        // would start.
        val notified = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.last()
        val news = open(AnnouncementActivity::class.java, shadowOf(notified.contentIntent).savedIntent)
        assertTrue(news.actionBar!!.isShowing)
        assertEquals("Community news", news.actionBar!!.title)
        assertReadable(news.requireViewById<View>(R.id.message))
        assertReadable(news.requireViewById<View>(R.id.button))
    }

    @Test
    fun announcementButtonWhoseActionNoAppHandlesClosesTheAnnouncement() {
        val push = Bundle().apply { putString("type", "announce-full"); putString("title", "Community news")
            putString("body", "Be kind to each other."); putString("click_act", "com.example.action.NO_SUCH_SCREEN") }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(push))
        val notified = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.last()
        val news = open(AnnouncementActivity::class.java, shadowOf(notified.contentIntent).savedIntent)
        // From here, an intent that no activity resolves throws instead of being recorded as
        // started.
        shadowOf(app).checkActivities(true)   // an intent no installed app resolves is refused, as on a device
        news.requireViewById<View>(R.id.button).performClick()
        assertTrue(news.isFinishing)
    }

    // ---- gender help, toolbars, settings

    @Test
    fun genderHelpToolbarActionsAndSettingsShowTheirWords() {
        signIn()
        // gender help: the texts and the gender and intent buttons shown, each button worded
        val gh = open(GenderHelpActivity::class.java)
        // The first three Buttons in tree order. Fewer than three throws.
        val (gender, sexuality, intent) = views(gh.window.decorView).filterIsInstance<Button>()
        waitFor { gender.isEnabled }
        settle()
        val texts = views(gh.window.decorView).filterIsInstance<TextView>().filter { it !is Button && it.isShown }
        // Exactly three shown texts that are not buttons.
        assertEquals(3, texts.size)  // matching with, whom, and the gender the profile says
        texts.forEach { assertReadable(it) }
        listOf(gender, intent).forEach { assertReadable(it) }
        // The sexuality button is not required to be shown, only to carry a word.
        assertTrue(word(sexuality).isNotEmpty())  // its section shows for friends only
        assertApart(*(texts + gender + intent).toTypedArray())

        // toolbars: the framework Toolbar shows the actions themselves
        val filters = open(MatchFilterSettingsActivity::class.java)
        waitFor { filters.dataBinding.filters != null }
        settle()
        assertReadable(toolbarAction(filters.requireViewById<Toolbar>(R.id.toolbar), filters.getString(R.string.save)), "Save")
        assertReadable(filters.dataBinding.saveButton, "+")
        val connections = open(ConnectionsActivity::class.java)
        assertReadable(toolbarAction(connections.requireViewById<Toolbar>(R.id.connections_toolbar), connections.getString(R.string.menu_filter)), "Filter")
        val edit = open(EditProfileActivity::class.java, editProfileIntent())
        assertReadable(toolbarAction(edit.requireViewById<Toolbar>(R.id.toolbar), edit.getString(R.string.save)), "Save")

        // settings: every button and switch, down to closing the account and help, shows or scrolls into view
        val settings = open(AppSettingsActivity::class.java)
        val buttons = views(settings.requireViewById(android.R.id.content)).filterIsInstance<Button>().filter { it.visibility == View.VISIBLE }
        assertTrue(buttons.any { it.id == R.id.settings_close_account } && buttons.any { it.id == R.id.settings_help })
        buttons.forEach { assertReadable(it, "settings button '${it.text}'") }
    }

    // ---- match play, profiles

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // real text metrics: the legacy mode's text lines are twice as high
    fun newAccountCardAndConnectionAreReadable() {
        val ann = user("ann", "Ann", "f")
        signIn(activate = false, located = true)
        val screen = open(MatchPlayActivity::class.java)
        val content = screen.getViewManager().getBinding().contentLayout
        // a registered account: the view that starts playing
        waitFor { views(content).any { it is TextView && it.isShown && it.text == screen.getString(R.string.matchplay_account_action) } }
        settle()
        // The newest view added to the content is its last child.
        val newAccount = content.getChildAt(content.childCount - 1)
        assertTrue("new-account view is ${newAccount.height} px high", newAccount.height > 0)
        assertReadable(shownText(newAccount, screen.getString(R.string.matchplay_registered_status)), "new-account text")
        val start = shownText(newAccount, screen.getString(R.string.matchplay_account_action))
        assertReadable(start, "start playing")
        start.performClick()
        // Ann's card
        assertCardReadable(screen, withShout = false)
        // a mutual like (Ann has just liked Max, now active): the connection's text and both its actions within the screen
        likeMe(ann, "Hi Max!")
        screen.getViewManager().getBinding().avatarImage.performClick()
        waitFor { views(content).any { it is TextView && it.isShown && it.text == "You and Ann like each other!" } }
        settle()
        val connection = content.getChildAt(content.childCount - 1)
        val status = shownText(connection, "You and Ann like each other!")
        val keepPlaying = shownText(connection, screen.getString(R.string.matchplay_keep_playing))
        val openChat = shownText(connection, screen.getString(R.string.open_conv))
        assertApart(status, keepPlaying, openChat)
        listOf(status, keepPlaying, openChat).forEach { assertReadable(it, "'${it.text}'") }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // real text metrics: the legacy mode's text lines are twice as high
    fun locationBannerProfilesAndMyProfileAreReadable() {
        val ann = user("ann", "Ann", "f", photos = 3)
        signIn()
        likeMe(ann, "Hi Max, coffee this week?")
        // without the location permission match play shows its banner above the card, not over it
        val screen = open(MatchPlayActivity::class.java)
        waitFor { screen.findViewById<View>(R.id.wl_location_unavailable) != null }
        val banner = screen.requireViewById<View>(R.id.wl_location_unavailable)
        assertCardReadable(screen, withShout = true)
        assertReadable(views(banner).filterIsInstance<Button>().single(), "banner's button")
        assertApart(banner, screen.getViewManager().getBinding().contentLayout)
        // the candidate's profile, opened from the card
        screen.getViewManager().getBinding().overlayContainer.performClick()
        assertProfileReadable(open(MatchPlayProfileActivity::class.java, shadowOf(screen).nextStartedActivity))
        // her profile from the prospects
        val prospects = Robolectric.buildActivity(ProspectsActivity::class.java).setup().get()
        waitFor { prospects.prospectsBinding?.list?.findViewHolderForAdapterPosition(0) != null }
        prospects.prospectsBinding!!.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertProfileReadable(open(ProfileActivity::class.java, shadowOf(prospects).nextStartedActivityForResult.intent))
        // my profile with its photos and edit buttons
        val my = open(MyProfileActivity::class.java)
        assertProfileReadable(my)
        assertReadable(my.requireViewById(R.id.btn_header_background_edit), "photos button")
        assertReadable(my.requireViewById(R.id.btn_fab_edit_my_profile), "edit button")
    }

    /** Match play's card once a candidate is shown ready for a vote: the picture is no strip, like and shout show their words, the shout stays off the name. */
    private fun assertCardReadable(screen: MatchPlayActivity, withShout: Boolean) {
        val b = screen.getViewManager().getBinding()
        waitFor { b.overlayContainer.visibility == View.VISIBLE && b.avatarImage.isEnabled && !b.isLoading }
        settle()
        val picture = b.overlayContainer.getChildAt(0)
        val name = b.card.getChildAt(0)
        assertReadable(picture, "picture")
        // For example, with content 400 px high, the picture must be at least 200 px.
        assertTrue("picture squeezed: ${picture.height} of ${b.contentLayout.height}", picture.height >= b.contentLayout.height / 2)
        assertReadable(name, "name")
        assertReadable(b.avatarImage, "like")
        assertReadable(b.footerImage, "shout button")
        if (withShout) b.stubTop.root.let { shout -> assertReadable(shout, "shout"); assertApart(shout, name) }
        assertApart(b.card, b.avatarImage, b.footerImage)
    }

    /** A profile screen's texts one under the other, and its photo tray. */
    private fun assertProfileReadable(screen: ProfileActivity) {
        waitFor { screen.getProfileFromFragment() != null }
        settle()
        val p = (screen.supportFragmentManager.findFragmentById(R.id.profile_fragment) as ProfileFragment).dataBinding
        // Empty texts are dropped, and at least four of the five must have text.
        val texts = listOf(p.nameAgeView, p.subtitleView, p.lastActiveView, p.intentView, p.bioText).filter { it.text.isNotEmpty() }
        assertTrue(texts.size >= 4)
        assertApart(p.photoContainer, *texts.toTypedArray())
        assertReadable(p.photoContainer, "photo tray")
        assertTrue("no photo in the tray", p.photoContainer.childCount > 0 && p.photoContainer.getChildAt(0).height > 0)
        texts.forEach { assertReadable(it, "'${it.text}'") }
    }

    // ---- connections and chat

    @Test
    fun connectionRowAndConversationAreReadable() {
        val me = signIn()
        val bea = user("bea", "Bea", "f")
        val conn = connect(me, bea)
        bea.call("POST", "/connections/$conn/message", "message=Hello+Max")

        val connections = open(ConnectionsActivity::class.java)
        val list = connections.findViewById<RecyclerView>(R.id.connectionList)!!
        fun row() = list.getChildAt(0)?.let { DataBindingUtil.getBinding<ViewDataBinding>(it) } as? ConnectionItemBinding
        waitFor { row() != null }
        val row = row()!!
        settle()
        assertEquals("Bea", row.subtitleText.text.toString())   // the display name (the binding's names are swapped)
        listOf(row.avatarImage, row.subtitleText, row.nameText).forEach { assertReadable(it) }
        assertApart(row.avatarImage, row.subtitleText, row.nameText)

        val chat = open(ConversationActivity::class.java, Intent(app, ConversationActivity::class.java).putExtra("@convid@", conn))
        waitFor { chat.composeEnabled.get() && (chat.conversationBinding.messagesList.adapter?.itemCount ?: 0) > 0 }
        settle()
        val b = chat.conversationBinding
        listOf(b.messagesList, b.messageInput, b.backButton, b.sendButton).forEach { assertReadable(it) }
        // The list must take more than half the window's height.
        assertTrue("the message list is ${b.messagesList.height} px high", b.messagesList.height > chat.window.decorView.height / 2)
        // the compose row at the foot of the screen, below the list
        assertEquals(rectOf(chat.findViewById<View>(android.R.id.content)!!).bottom, rectOf(b.composeLayout).bottom)
        assertTrue("the compose row is not under the list", rectOf(b.composeLayout).top >= rectOf(b.messagesList).bottom)
    }

    // ---- profile details

    @Test
    fun profileDetailsAndEditProfileTabsAreReadable() {
        signIn()
        // adding details, as the incomplete-profile notification opens it while the visibility penalty runs
        startIncompleteProfilePenalty()
        val add = open(AddProfileDetailsActivity::class.java)
        waitFor { add.binding.userProfile != null }
        val form = add.binding.includedBinding
        // choosing an ethnicity and a religion shows the second ethnicity and the religiousness
        form.ethnicitySpinner.setSelection(2)
        form.religionSpinner.setSelection(2)
        waitFor { add.binding.userProfile!!.ethnicity != null && add.binding.userProfile!!.religion != null }
        settle()
        listOf(form.heightText, form.ethnicitySpinner, form.secondEthnicitySpinner, form.religionSpinner, form.religiousnessSpinner,
            form.offspringSpinner, form.smokingSpinner, form.alcoholSpinner, form.drugsSpinner, form.educationSpinner,
            form.fitnessSpinner, form.politicsSpinner, add.binding.saveButton).forEach { assertReadable(it) }
        assertApart(form.heightText, form.ethnicitySpinner, form.religionSpinner, form.offspringSpinner, form.politicsSpinner)

        // editing the profile: the Basics tab, then Interests
        val edit = open(EditProfileActivity::class.java, editProfileIntent())
        val pager = views(edit.window.decorView).filterIsInstance<ViewPager>().single()
        val basics = page<EditProfileBinding>(pager)
        val basicsViews = views(basics.root)
        // The Basics tab has one CheckBox and two RadioButtons.
        assertEquals(1, basicsViews.filterIsInstance<CheckBox>().size)
        assertEquals(2, basicsViews.filterIsInstance<RadioButton>().size)
        (basicsViews.filter { it is Button || it is EditText || it is Spinner } + basics.nameLabel + basics.cityLabel + basics.bioLabel)
            .filter { it.visibility == View.VISIBLE }.forEach { assertReadable(it) }
        pager.setCurrentItem(2, false)
        settle()
        assertReadable(page<EditProfileBinding3>(pager).root.let { views(it).filterIsInstance<MaterialButton>().single() })
    }

    // ---- premium feature, travel, filter detail

    @Test
    fun premiumFeatureTravelAndFilterDetailAreReadable() {
        // travelling to Paris: a medium credit pack bought and travel activated through the server
        signIn { me ->
            val payload = """{"productId":"creditpkg.md","purchaseToken":"t1","obfuscatedAccountId":"${me.uid.reversed()}"}"""
            me.call("POST", "/purchase/2", "signature=${TwinkleServer.signPurchase(payload)}&payload=${URLEncoder.encode(payload, "UTF-8")}")
            me.call("POST", "/usecredits/travel")
            me.call("POST", "/travel/destination", "id=d-par")
        }
        val credits = Robolectric.buildActivity(CreditsActivity::class.java).setup().get()
        waitFor { credits.dataBinding.viewModel?.userData != null }
        credits.dataBinding.restoreSection.root.performClick()
        val feature = open(PremiumFeatureActivity::class.java, shadowOf(credits).nextStartedActivity)
        val premium = bindingOf<PremiumFeatureBinding>(feature)
        val icon = views(premium.root).filterIsInstance<ImageView>().single()
        // The title is the first non-blank text in tree order.
        val title = views(premium.root).filterIsInstance<TextView>().first { it.text.isNotBlank() }
        listOf(icon, title, premium.costText, premium.statusText, premium.actionButton).forEach { assertReadable(it) }
        assertApart(icon, title, premium.costText, premium.statusText, premium.actionButton)

        val travel = open(TravelActivity::class.java)
        val home = bindingOf<DestinationBinding>(travel).actionButton
        val banner = views(bindingOf<DestinationBinding>(travel).root).filterIsInstance<TextView>().first { it !is Button }
        // The banner's text arrives later, so its check waits for it.
        waitFor { banner.text.isNotBlank() }
        settle()
        val map = travel.supportFragmentManager.findFragmentById(R.id.map)!!.requireView()
        listOf(banner, home, map).forEach { assertReadable(it) }
        assertApart(banner, home, map)

        // a filter that first asks for the user's own answer, as the filter picker opens it
        val detail = open(AddProfileDetailForMatchFilterActivity::class.java,
            Intent(app, AddProfileDetailForMatchFilterActivity::class.java).putExtra("@matchfilt@", MatchFilter.Smoking))
        val answer = views(detail.binding.root).filterIsInstance<Spinner>().single()
        val done = views(detail.binding.root).filterIsInstance<MaterialButton>().single()
        listOf(detail.binding.subtitleView, answer, done).forEach { assertReadable(it) }
        assertApart(detail.binding.subtitleView, answer, done)
    }

    // ---- readability

    /**
     * [v] is shown with a size wholly on the screen (scrolled into it where a parent scrolls) and says what it is: a
     * button its word (an image button the label beside it), a field its hint or a label beside or above it, a text
     * some text that stands out from a plain background while it is enabled.
     */
    private fun assertReadable(v: View, name: String = describe(v)) {
        assertTrue("$name is not shown", v.isShown)
        assertTrue("$name has no size (${v.width}×${v.height})", v.width > 0 && v.height > 0)
        when {
            // && binds tighter than ||. So this branch takes a Button, a clickable ImageView, or
            // any class with "Button" in its name. It comes before the TextView branch because
            // Button extends TextView.
            v is Button || v is ImageView && v.hasOnClickListeners() || v.javaClass.simpleName.contains("Button") ->
                assertTrue("$name shows no word", word(v).isNotEmpty())
            // EditText also extends TextView, so it must be matched before the plain-text branch.
            // A field passes with its own hint, with a label beside or above it, or with the hint
            // of a TextInputLayout two levels up.
            v is EditText -> assertFalse("$name has no hint", v.hint.isNullOrBlank() && labelOf(v).isNullOrBlank() &&
                (v.parent?.parent as? TextInputLayout)?.hint.isNullOrBlank())
            v is Spinner -> assertFalse("$name has no label", labelOf(v).isNullOrBlank())
            v is TextView -> assertFalse("$name is blank", v.text.isNullOrBlank() && v.hint.isNullOrBlank())
        }
        // Only enabled texts are checked for contrast, because a disabled text is meant to look
        // faded. A null backdrop (a shape or picture behind the text) skips the check.
        if (v is TextView && v.isEnabled) backdrop(v)?.let { back ->
            assertTrue("$name: its text hardly stands out", ColorUtils.calculateContrast(ColorUtils.compositeColors(v.currentTextColor, back), back) >= 3.0)
        }
        val r = Rect()
        // A view partly outside the screen is asked to come fully into view, so a scrolling parent
        // can scroll it in; settle then lets that scroll and the new layout finish before the
        // final check.
        if (!v.getGlobalVisibleRect(r) || r.height() < v.height) {
            v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
            settle()
        }
        // To pass, the whole height must be visible (a clipped strip fails) and the bottom must
        // lie within the root view. For example, a 48 px button showing only 30 px fails.
        assertTrue("$name lies outside the screen: ${rectOf(v)}", v.getGlobalVisibleRect(r) && r.height() == v.height && r.bottom <= v.rootView.height)
    }

    /** The views don't lie over each other. */
    private fun assertApart(vararg views: View) {
        // Every pair is checked: 4 views give 6 checks. Rect.intersects is strict, so views that
        // only touch, where one's bottom equals the next one's top, count as apart.
        for (i in views.indices) for (j in i + 1 until views.size) assertFalse("${describe(views[i])} ${rectOf(views[i])} lies over " +
            "${describe(views[j])} ${rectOf(views[j])}", Rect.intersects(rectOf(views[i]), rectOf(views[j])))
    }

    /** The word a view shows: its text, a child's text (a compound button) or, for an image button, the label beside it. */
    private fun word(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is ImageView -> (v.parent as ViewGroup).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }
            .filter { it !== v && it is TextView && it.isShown }.joinToString { (it as TextView).text }
        is ViewGroup -> views(v).filterIsInstance<TextView>().filter { it.isShown }.joinToString { it.text }
        else -> ""
    }.trim()

    /** The text of a shown label (not inside [v]) ending left of [v] on its line, or just above it. */
    private fun labelOf(v: View): String? {
        val r = rectOf(v)
        // The 24 dp "just above" reach is turned into pixels: 24 px at density 1.0, 48 px at 2.0.
        val near = (24 * v.resources.displayMetrics.density).toInt()
        // Texts inside v itself, such as a spinner's selected-item text, and other fields do not
        // count as its label.
        return views(v.rootView).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() && it !is EditText &&
            generateSequence<View>(it) { p -> p.parent as? View }.none { p -> p === v } }.firstOrNull {
            val q = rectOf(it)
            (q.right <= r.left && q.centerY() in r.top..r.bottom) || (q.bottom <= r.top && r.top - q.bottom <= near && q.left < r.right && q.right > r.left)
        }?.text?.toString()
    }

    /**
     * These draw nothing at rest: no drawable, a fully transparent colour, or a ripple made only
     * of mask layers, since the mask only bounds the ripple. The backdrop search looks past them.
     */
    private fun isClear(d: Drawable?) = d == null || (d is ColorDrawable && Color.alpha(d.color) == 0) ||
        (d is RippleDrawable && (0 until d.numberOfLayers).all { d.getId(it) == android.R.id.mask })

    /** The solid colour behind [v], or null when something else (a shape, a picture) is behind it. */
    private fun backdrop(v: View): Int? {
        var p: View? = v
        while (p != null) {
            val d = p.background
            // The first ancestor that paints anything decides. Only an opaque ColorDrawable gives
            // a colour. A translucent colour or any other drawable gives null, because what shows
            // through it is unknown.
            if (!isClear(d)) return (d as? ColorDrawable)?.color?.takeIf { Color.alpha(it) == 255 }
            p = p.parent as? View
        }
        // If nothing up to the root paints, the theme's window colour is taken as the backdrop.
        return TypedValue().also { v.context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
    }

    private fun rectOf(v: View): Rect {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        // These are window coordinates. All views compared here belong to one activity window, so
        // their rects are comparable.
        return Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
    }

    /**
     * The description reads like `MaterialButton "Save" #save_button`. getResourceEntryName throws
     * for a view with no id or a generated id, and runCatching then leaves that part out.
     */
    private fun describe(v: View) = v.javaClass.simpleName + ((v as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: "") +
        (v.tag?.let { " $it" } ?: "") + (runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault(""))

    // ---- screens

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).setup().visible().windowFocusChanged(true).get().also { settle() }


    private fun shownText(root: View, text: String) = views(root).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }

    /** The action the framework Toolbar shows for the menu item [title] (not the overflow). */
    private fun toolbarAction(toolbar: View, title: String): View =
        views(toolbar).single { it.javaClass.simpleName == "ActionMenuItemView" && (it as TextView).text == title }

    /** The screen [a] started last, as the intent for [cls] (checked). */
    private fun nextScreen(a: Activity, cls: Class<out Activity>): Intent {
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        // nextStartedActivity removes each intent it returns. Reading until null drains the queue,
        // keeps the most recent intent, and fails if that intent is not for cls.
        return generateSequence { shadowOf(a).nextStartedActivity }.last().also { assertEquals(cls.name, it.component?.className) }
    }

    /** Edit profile as my profile's edit button opens it. */
    private fun editProfileIntent(): Intent {
        val my = open(MyProfileActivity::class.java)
        waitFor { my.getProfileFromFragment() != null }
        my.requireViewById<View>(R.id.btn_fab_edit_my_profile).performClick()
        return shadowOf(my).nextStartedActivityForResult.intent
    }

    private fun <T : ViewDataBinding> bindingOf(a: Activity): T =
        DataBindingUtil.getBinding<T>(a.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!

    /** The binding of [pager]'s page of type [T]. */
    private inline fun <reified T : ViewDataBinding> page(pager: ViewPager): T =
        (0 until pager.childCount).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(pager.getChildAt(it)) as? T }.single()

    // ---- the app's users

    private fun json(s: String) = Parser.default().parse(StringBuilder(s)) as JsonObject

    /** A call with the app's session (its cookie store). */
    private fun send(method: String, path: String, body: ByteArray? = null): HttpURLConnection =
        (URL(server.baseUrl + path).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            // Redirects are not followed, so the caller can read the Location header of a 3xx
            // reply.
            instanceFollowRedirects = false
            // The content type must be set before the output stream opens, since headers are fixed
            // once writing starts.
            body?.let { doOutput = true; setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); outputStream.use { out -> out.write(it) } }
            // Reading responseCode sends the request. Any 4xx or 5xx fails with the method, path
            // and code.
            check(responseCode < 400) { "$method $path: $responseCode" }
        }

    /** A user with a full profile and [photos] photos, match play activated unless [activate] is false. */
    private fun user(uid: String, name: String, gender: String, activate: Boolean = true, photos: Int = 1) = OtherUser(uid).apply {
        call("POST", "/federated_login", "provider=email&idtoken=uid:$uid:$uid@example.com")
        // The date of birth is always 29 years before today, so the age shown does not drift
        // between runs.
        call("PUT", "/myprofile", """{"name":"$name","gender":"$gender","dob":"${LocalDate.now().minusYears(29)}",
            "bio":"Walks, books and coffee.","sexuality":"straight","intent":"serious","occupation":"Teacher"}""", "application/json")
        // ISO-8859-1 maps each byte 0–255 to one char and back, so the PNG bytes survive being
        // carried in a String.
        val png = String(ByteArrayOutputStream().also { ImageIO.write(BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB), "png", it) }
            .toByteArray(), Charsets.ISO_8859_1)
        // photos must be at least 1: ids[0] below throws on an empty list.
        val ids = (1..photos).map { json(call("POST", "/myprofile/photos/new", png, "image/png")).string("id") }
        // The avatar is a 200×200 square cut from the top of the 200×300 image.
        call("POST", "/myprofile/avatar", "photo_id=${ids[0]}&x=0&y=0&w=200&h=200")
        if (activate) call("POST", "/matchplay-v2/activate", "lat=40.0&lon=-74.0&acc=10")
    }

    /**
     * The app's user Max, signed in as the sign-in screen leaves him; [before] runs on the server first; with [located]
     * the device has a location and its permission.
     */
    private fun signIn(activate: Boolean = true, located: Boolean = false, before: (OtherUser) -> Unit = {}): OtherUser {
        // Task.getResult throws if the task has not completed, so these reads rely on the test
        // environment finishing them at once.
        val account = FirebaseAuth.getInstance().createUserWithEmailAndPassword("max@example.com", "secret1").result.user!!
        // before runs against the server-side user before the app signs in. This lets it set up
        // purchases or travel first.
        val me = user(account.uid, "Max", "m", activate = activate).also(before)
        answer<JsonObject> { APIClient.federatedLogin("email", "", account.getIdToken(false).result.token!!, it) }
        answer<VersionInfo> { APIClient.sendKonnichiwa(it) }
        if (located) locateDevice(40.0, -74.0)
        return me
    }

    /** [fan] likes the app's user in match play, with [shout]. */
    private fun likeMe(fan: OtherUser, shout: String) =
        fan.call("POST", "/matchplay-v2/like", "play_id=${json(fan.call("GET", "/matchplay-v2")).string("play_id")}&shout=${URLEncoder.encode(shout, "UTF-8")}")

    /** [other] likes [me], then [me] likes back in match play: the server connects them. */
    private fun connect(me: OtherUser, other: OtherUser): String {
        fun like(u: OtherUser) = json(u.call("POST", "/matchplay-v2/like", "play_id=" + json(u.call("GET", "/matchplay-v2")).string("play_id")))
        like(other)
        // The second like is the mutual one, and its reply carries connid. The !! fails if the
        // server did not connect them.
        return like(me).string("connid")!!
    }
}
