/*
 * Gathers app-wide UI helpers in one singleton. These cover activity navigation, locale-aware
 * formatting of distances, heights, dates, durations and names, and view utilities for overlays,
 * interest chips, coordinates and bitmap blurring. It also holds the Instagram authorization
 * WebView flow and the mapping of Volley errors to dialogs. Most helpers are stateless; the one
 * mutable shared value is the cached `today` calendar, which formatRelativeDate reads and
 * resetToday replaces. Navigation methods mostly route through openActivity or
 * openActivityClearing. Error handling tries a server error code first, then falls back to the
 * HTTP status and then the Volley error type.
 */
package dorlalia.com.twinkle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.android.volley.NetworkError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection
import java.text.DateFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.EnumSet
import java.util.Locale

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.KlaxonServerError
import dorlalia.com.twinkle.model.AbuseReport
import dorlalia.com.twinkle.model.Interests
import dorlalia.com.twinkle.model.MessageDirection
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.SocialAccount
import dorlalia.com.twinkle.model.SocialService
import dorlalia.com.twinkle.util.DismissHandlingDialog
import dorlalia.com.twinkle.util.PreferenceHolder
import dorlalia.com.twinkle.util.ReportAbuseDialogFragment
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.widget.DatePickerDialog
import dorlalia.com.twinkle.widget.FlowLayout

object GlobalUi {

    /**
     * Reference day for formatRelativeDate. It is set lazily on first use and replaced only by
     * resetToday, so relative labels stay tied to the day of the last reset. It is volatile so a
     * replacement made on one thread is seen by others.
     */
    @Volatile
    private lateinit var today: Calendar

    /**
     * Shared interpolator instance that other classes can reuse; the two below are private to this
     * object.
     */
    val linearInterpolator = LinearInterpolator()

    private val accelerateInterpolator = AccelerateInterpolator()

    private val decelerateInterpolator = DecelerateInterpolator()

    @JvmStatic
    fun openAppSettings(ctx: Context) {
        openActivity(ctx, AppSettingsActivity::class.java)
    }

    @JvmStatic
    fun openMatchFilters(ctx: Context) {
        openActivity(ctx, MatchFilterSettingsActivity::class.java)
    }

    @JvmStatic
    fun openHelp(ctx: Context) {
        openActivity(ctx, HelpActivity::class.java)
    }

    @JvmStatic
    fun openInvite(ctx: Context) {
        openActivity(ctx, InviteActivity::class.java)
    }

    /**
     * Takes matchPlayIntent's version-dependent flag and adds no-animation, so the switch to match
     * play has no window transition.
     */
    @JvmStatic
    fun openMatchPlay(ctx: Activity) {
        val i = matchPlayIntent(ctx)
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        ctx.startActivity(i)
    }

    @JvmStatic
    fun openConnections(ctx: Activity) {
        openActivityClearing(ctx, ConnectionsActivity::class.java)
    }

    @JvmStatic
    fun openMyProfile(ctx: Activity) {
        openActivityClearing(ctx, MyProfileActivity::class.java)
    }

    fun openPhotoManager(ctx: Activity) {
        val i = Intent(ctx, PhotoManagerActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        // The result is delivered to ctx.onActivityResult with request code 18, so any code
        // matching on the result must use the same number.
        ctx.startActivityForResult(i, 18)
    }

    @JvmStatic
    fun openProspects(ctx: Activity) {
        openActivity(ctx, ProspectsActivity::class.java)
    }

    @JvmStatic
    fun openCredits(ctx: Context) {
        openActivity(ctx, CreditsActivity::class.java)
    }

    /**
     * REORDER_TO_FRONT moves an existing instance of cls to the top of its task instead of
     * creating another. NO_ANIMATION suppresses the window transition. The two flags are combined
     * with a bitwise or.
     */
    private fun openActivityClearing(activity: Activity, cls: Class<*>) {
        val i = Intent(activity, cls).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION.or(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }
        activity.startActivity(i)
    }

    /**
     * Same as openActivityClearing but keeps the transition animation. No FLAG_ACTIVITY_NEW_TASK
     * is added, so the context is expected to be an Activity.
     */
    private fun openActivity(context: Context, cls: Class<*>) {
        val i = Intent(context, cls).apply {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        context.startActivity(i)
    }

    @JvmStatic
    fun openTravel(ctx: Context, animate: Boolean = true) {
        openActivity(ctx, TravelActivity::class.java)
    }

    /**
     * Returns the intent instead of starting it, so callers such as openMatchPlay can add flags or
     * pass it on.
     */
    fun matchPlayIntent(ctx: Context): Intent {
        val intent = Intent(ctx, MatchPlayActivity::class.java)
        // Up to API 23 the activities above MatchPlay are cleared instead of reordering it to the front
        intent.addFlags(if (Build.VERSION.SDK_INT in 0..23) Intent.FLAG_ACTIVITY_CLEAR_TOP else Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        return intent
    }

    fun myProfileIntent(ctx: Context): Intent {
        val intent = Intent(ctx, MyProfileActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        return intent
    }

    fun prospectsIntent(ctx: Context): Intent {
        val intent = Intent(ctx, ProspectsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        return intent
    }

    /**
     * Returns 1 for an outgoing message when the me-on-right preference is set, and for an
     * incoming message when it is not; otherwise returns 0. For example, with the preference true,
     * Out gives 1 and In gives 0; with it false, Out gives 0 and In gives 1.
     */
    @JvmStatic
    fun messageSideIndex(direction: MessageDirection): Int {
        val meOnRight = PrefsStore.isConvoMeOnRt
        return if (if (direction == MessageDirection.Out) meOnRight else !meOnRight) 1 else 0
    }

    /**
     * When imperial units apply, the input is scaled by 0.621371, so 10 becomes 6.21. A converted
     * value below 0.8 returns the "< 1 " prefix plus the unit label instead of a formatted number.
     * For example, 1.2 with imperial units becomes 0.746 and takes that branch, while 2.0 becomes
     * 1.243 and is formatted.
     */
    @JvmStatic
    fun formatDistance(mi: Float): String {
        val localizedMiles = if(usesImperialUnits()) {
            mi  * .621371f // it's actually kilometers. :)
        } else {
            mi
        }
        val unitLabel = if(usesImperialUnits())
            ""
        else
            ""

        return if(localizedMiles < .8) {
            "< 1 " + unitLabel
        } else {
            String.format("", localizedMiles, unitLabel)
        }
    }

    /**
     * Expects dateOfBirth as year-month-day separated by '-', with a 1-based month, so
     * "1990-07-04" becomes [1990, 7, 4]. The default branch adds 1 to Calendar's zero-based month,
     * so both branches give DatePickerDialog a 1-based month. A non-numeric part or fewer than
     * three parts throws; the exception is caught and logged, and no dialog is shown.
     */
    @JvmStatic
    fun openAgeEditor(dateOfBirth: String?, fragMgr: FragmentManager) {
        try {
            val ymd =
                if (dateOfBirth != null) {
                    dateOfBirth.split('-').map { it.toInt() }
                } else {
                    // Default to 25 years ago today
                    with (Calendar.getInstance()) {
                        listOf(this[Calendar.YEAR] - 25, this[Calendar.MONTH] + 1, this[Calendar.DAY_OF_MONTH])
                    }

                }
            DatePickerDialog(ymd[0], ymd[1], ymd[2]).also { dp ->
                dp.show(fragMgr, "dob picker")
            }
        } catch(ex: Exception) {
            Log.e("GlobalUI.openAgeEditor", "dob was invalid. Can't open age editor.")
        }
    }

    /**
     * Compares the default locale's three-letter country code with fixed codes. isO3Country throws
     * MissingResourceException when a locale has no such code, and that case is treated as not
     * imperial.
     */
    @JvmStatic
    fun usesImperialUnits(): Boolean {
        val country = Locale.getDefault()
        return try { country.isO3Country == "" || country.isO3Country == "" } catch(ex: Exception) { false }
    }

    fun resetToday() {
        today = Calendar.getInstance()
    }

    /**
     * Seconds are multiplied by 1000 for Calendar. Any date in the current year on or after
     * today's day-of-year reports today, including future dates. Otherwise one day is added: if
     * that lands on today, the result is yesterday. Calendar.add rolls the year, so Dec 31 is
     * yesterday on Jan 1 even though yearDelta is -1. Dates from the current year get an
     * abbreviated month and day; any other year, past or future, gets a numeric date.
     */
    @JvmStatic
    fun formatRelativeDate(ctx: Context, inEpochSeconds: Long): String {
        if (!::today.isInitialized) resetToday()
        val millis = inEpochSeconds.times(1000)
        val cal = Calendar.getInstance().also { it.timeInMillis = millis }

        val yearDelta = cal[Calendar.YEAR] - today[Calendar.YEAR]
        if (yearDelta == 0 && cal[Calendar.DAY_OF_YEAR] >= today[Calendar.DAY_OF_YEAR])
            return ctx.getString(R.string.today)

        cal.add(Calendar.DATE, 1)

        if (cal[Calendar.YEAR] == today[Calendar.YEAR] && cal[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]) {
            return ctx.getString(R.string.yesterday)
        }

        // This year: abbreviated month and day without the year; other years: numeric date
        var dateFlags = DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_NO_YEAR
        if (yearDelta != 0) {
            dateFlags = DateUtils.FORMAT_NUMERIC_DATE
        }

        return DateUtils.formatDateTime(ctx, millis, dateFlags)
    }

    /**
     * Null height gives null. The imperial branch divides by 2.54, rounds to a whole number, then
     * splits it by 12. For example, 178 gives 70.08, which rounds to 70 and formats as 5 feet 10".
     * The metric branch scales the value by 0.01 before formatting.
     */
    @JvmStatic
    fun formatHeight(heightMm: Int?): String? =
            if (heightMm == null) {
            null
        } else if (usesImperialUnits()) {
            val heightIn = Math.round(heightMm.div(2.54f)).toInt()
            "%d feet %d\"".format(heightIn.div(12), heightIn.rem(12))
        } else {
            "".format(heightMm * 0.01f)
        }

    @JvmStatic
    fun <N: Number> formatAgeRange(min: N, max: N, res: Resources): String {
        // Both bounds are truncated to Int before formatting, and a "+" is appended when max
        // equals 65.
        return res.getString(R.string.ageRange, min.toInt(), max.toInt()) +
                if (max == 65) "+" else ""
    }

    /**
     * Colors are resolved through the application instance, so the application object must be
     * created before this is called.
     */
    fun createShowcase(pointColorResId: Int = R.color.primary): uk.co.deanwild.materialshowcaseview.ShowcaseConfig =
            uk.co.deanwild.materialshowcaseview.ShowcaseConfig().also { c ->
                c.setMaskColor(ContextCompat.getColor(TwinkleApplication.instance, pointColorResId))
                c.setContentTextColor(ContextCompat.getColor(TwinkleApplication.instance, R.color.accent))
                c.setShape(null)
            }

    @JvmStatic
    fun formatDurationShort(secs: Long, res: Resources): String = formatDuration(secs, res)

    /**
     * Uses integer division, so partial hours are dropped; 3599 seconds is 0 hours. For 90000
     * seconds, days is 1 and hours is (90000 - 86400) / 3600 = 1. Because that is above 86400, the
     * day label is returned, combined with the hour label when detail is true. Exactly 86400 is
     * not above the threshold, so it returns the hour label with 0 hours.
     */
    @JvmStatic
    fun formatDuration(secs: Long, res: Resources, detail: Boolean = false): String {
        val days = secs.div(86400)
        val hours = (secs - days.times(86400)).div(3600)
        val hrLabel = res.getQuantityString(R.plurals.hours, hours.toInt(), hours)
        if (secs > 86400) {
            val dayLabel = res.getQuantityString(R.plurals.days, days.toInt(), days)
            return if(detail) {
                "".format(dayLabel, hrLabel)
            } else {
                dayLabel
            }
        } else {
            return hrLabel
        }
    }

    /**
     * Every element must implement LocalizedLabel, or the cast throws ClassCastException. Labels
     * are joined with ", " and the final two characters are deleted to drop the trailing
     * separator. A null or empty set yields the no_selection string.
     */
    @JvmStatic
    fun describeEnumSet(set: EnumSet<*>?, res: Resources): String {
        if (set != null && !set.isEmpty()) {
            val sb = StringBuilder()
            for (e in set) {
                sb.append((e as LocalizedLabel).localize(res))
                sb.append(", ")
            }
            return sb.delete(sb.length - 2, sb.length).toString()
        }
        return res.getString(R.string.no_selection)
    }

    /**
     * Rebuilds the chip list from scratch. Mutual interests come first and are marked activated;
     * then the profile's interests follow, clickable only when editable. Ids with no known name
     * are skipped. Each chip's tag holds the interest id.
     */
    fun populateInterestChips(profile: Profile, flowLayout: FlowLayout, inflater: LayoutInflater, editable: Boolean = false) {
        val tmpLayoutTransition = flowLayout.layoutTransition

        // Turn off layout transitions and animations to reduce choppiness
        flowLayout.layoutTransition = null
        // Runs while the transition is null, so clearing the old chips does not animate. The saved
        // transition is put back once all chips are added.
        flowLayout.removeViews(0, flowLayout.childCount)

        // first add mutuals
        for (i in profile.mutualInterests) {
            val interestName = Interests.getInterestName(i) ?: continue
            (inflater.inflate(R.layout.chip_interest, flowLayout, false) as TextView).also { t ->
                flowLayout.addView(t)
                t.text = interestName
                t.tag = i
                t.isActivated = true
            }
        }

        for (i in profile.interests) {
            val interestName = Interests.getInterestName(i) ?: continue
            (inflater.inflate(R.layout.chip_interest, flowLayout, false) as TextView).also { t ->
                flowLayout.addView(t)
                t.text = interestName
                t.tag = i
                t.isClickable = editable
                t.isLongClickable = editable
            }
        }

        flowLayout.layoutTransition = tmpLayoutTransition
    }

    /**
     * A missing religion yields the emptyString resource. Religiousness is shown only when a
     * religion is present; without it, only the religion label is returned.
     */
    @JvmStatic
    fun describeReligion(prof: Profile, res: Resources): String {
        if (prof.religion == null) {
            return res.getString(R.string.emptyString)
        } else if(prof.religiousness == null) {
            return prof.religion!!.localize(res)
        } else {
            return "".format(prof.religion!!.localize(res), prof.religiousness!!.localize(res))
        }
    }

    fun showNoEmailDialog(ctx: FragmentActivity, source: AuthSource = SessionManager.authSource) {
        val d = SimpleDialogFragment()

        d.setTitleResId(R.string.facebook_no_email_title)
        // The auth source is inserted into the message with toString(), so the text depends on how
        // AuthSource renders itself.
        d.message = ctx.resources.getString(R.string.facebook_no_email_message, source.toString())
        d.setPositiveButtonResId(android.R.string.ok)
        d.show(ctx.supportFragmentManager, "no email in firebase")
    }

    fun showReportAbuse(activity: FragmentActivity, report: AbuseReport) {
        // The analytics event is logged before the dialog is shown, so it is recorded on every
        // call, whether or not the user files a report.
        TwinkleApplication.instance.logAnalyticsEvent("click:reportviolation", "Click Report Violation")

        val fragment = ReportAbuseDialogFragment(report)
        fragment.show(activity.supportFragmentManager, "report abuse prompt")
    }

    /**
     * Converts width and height to right and bottom edges; makeRect(10, 20, 100, 50) gives
     * Rect(10, 20, 110, 70).
     */
    fun makeRect(left: Int, top: Int, width: Int, height: Int): Rect = Rect(left, top, width + left, height + top)

    fun animationEndListener(lamb: (Boolean) -> Unit): AnimatorListenerAdapter = AnimationEndListener(lamb)

    /**
     * Blurs a copy of bkg and never changes the input bitmap. With radius 50, scale is 2, so the
     * copy is drawn at half size, blurred with radius 25, then scaled back to the original size.
     * With a radius of 25 or less, the copy keeps full size and the radius is used unchanged.
     */
    fun blurBitmap(ctx: Context, bkg: Bitmap, overlayColor: Int, radius: Float): Bitmap {
        // The intrinsic blur radius is limited to 25, so larger radii blur a downscaled copy
        val scale = if (radius > 25.0f) radius / 25.0f else 1.0f
        System.currentTimeMillis()
        var overlay = Bitmap.createBitmap(Math.round(bkg.width / scale), Math.round(bkg.height / scale),
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(overlay)
        // Shrinking the canvas makes the drawBitmap at 0,0 below fit the whole background into the
        // smaller overlay bitmap.
        if (scale > 1.0f) {
            val inverse = 1 / scale
            canvas.scale(inverse, inverse)
        }
        val paint = Paint()
        // Bitmap filtering smooths the downscaled drawing instead of dropping pixels.
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(bkg, 0.0f, 0.0f, paint)
        val rs = RenderScript.create(ctx)
        // The input allocation is built from the overlay, and the output has the same type. copyTo
        // writes the blurred pixels back into overlay, which is the bitmap the canvas wraps.
        val input = Allocation.createFromBitmap(rs, overlay)
        val output = Allocation.createTyped(rs, input.type)
        val blur = ScriptIntrinsicBlur.create(rs, input.element)
        blur.setInput(input)
        val scaledRadius = radius / scale
        FirebaseCrashlytics.getInstance().log("blur radius: $scaledRadius")
        // Capped at 25, the intrinsic's upper limit, even if scaledRadius comes out slightly above
        // it.
        blur.setRadius(Math.min(25.0f, scaledRadius))
        blur.forEach(output)
        output.copyTo(overlay)
        if (overlayColor != 0) {
            // Drawn after the blur, so the tint sits on top of the blurred pixels and is not
            // itself blurred. A value of 0 skips it.
            canvas.drawColor(overlayColor)
        }
        if (scale > 1.0f) {
            // createScaledBitmap returns a new bitmap at the original size, which replaces the
            // half-size one as the result.
            overlay = Bitmap.createScaledBitmap(overlay, bkg.width, bkg.height, true)
        }
        rs.destroy()
        return overlay
    }

    /**
     * Scales by densityDpi / 160; 8 dp at 480 dpi gives 24 px.
     */
    fun dpToPx(f: Float, resources: Resources): Float = f * resources.displayMetrics.densityDpi / 160

    /**
     * Maps a point from fromView's coordinates into toView's using both views' screen positions.
     * With fromView at (100, 200), toView at (40, 50) and point (5, 5), the result is (65, 155).
     */
    fun convertPoint(fromPoint: Point, fromView: View, toView: View): Point {
        val fromLocation = IntArray(2)
        val toLocation = IntArray(2)
        fromView.getLocationOnScreen(fromLocation)
        toView.getLocationOnScreen(toLocation)
        return Point(fromLocation[0] - toLocation[0] + fromPoint.x, fromLocation[1] - toLocation[1] + fromPoint.y)
    }

    /**
     * A null key listener stops text input. Making the view not focusable keeps it from taking
     * focus, so tapping it does not bring up the keyboard.
     */
    fun makeReadOnly(et: EditText) {
        et.keyListener = null
        et.isFocusable = false
    }

    /**
     * Overlays are children of the content frame whose vhid_overlay tag equals true. The first
     * such child is returned, or null if none is found.
     */
    fun findOverlay(activity: Activity): View? {
        val container = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val containerChildCount = container.childCount
        if (containerChildCount > 0) {
            for (i in 0 until containerChildCount) {
                if (container.getChildAt(i).getTag(R.id.vhid_overlay) == true) return container.getChildAt(i)
            }
        }
        return null
    }

    fun removeOverlays(activity: Activity) {
        val container = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Iterates from the last child down, so each removal does not shift the indices still to
        // be visited. Any non-null tag counts here, which is a looser match than findOverlay's
        // equals-true test.
        for(i in container.childCount.minus(1) downTo  0) {
            if (container.getChildAt(i).getTag(R.id.vhid_overlay) != null) {
                container.getChildAt(i).setTag(R.id.vhid_overlay, null)
                container.removeViewAt(i)
            }
        }
    }

    fun addOverlay(activity: Activity, @LayoutRes overlayResId: Int, includeActionBar : Boolean = false): View {
        val container = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Inflates with container as parent so the layout params are built for the content frame,
        // but does not attach yet; addView at the end places the overlay above existing children.
        val stateOverlay = activity.layoutInflater.inflate(overlayResId, container, false)
        stateOverlay.setTag(R.id.vhid_overlay, true)
        // Being clickable makes the overlay consume touches meant for the views beneath it. Sound
        // effects are off so those swallowed taps make no click sound.
        stateOverlay.isClickable = true
        stateOverlay.isSoundEffectsEnabled = false
        if (includeActionBar &&
            !activity.window.hasFeature(Window.FEATURE_ACTION_BAR) &&
            activity.actionBar != null) {
            // The cast throws if the inflated root's layout params are not MarginLayoutParams.
            val lp = stateOverlay.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin += activity.actionBar?.height ?: 0
        }
        container.addView(stateOverlay)
        return stateOverlay
    }

    /**
     * Requires the dialog to already exist, since it returns at once when dlog.dialog is null. The
     * flow loads the authorize URL and catches the redirect. The returned code goes to
     * APIClient.addSocialAccount, and the dialog is dismissed when the request finishes.
     * onConnected runs only on success.
     */
    fun setupInstagramWebView(
        dlog: SimpleDialogFragment,
        loginReqFocus: Boolean = true,
        onConnected: (SocialAccount) -> Unit
    ) {
        if (dlog.dialog == null) return
        val wv = dlog.dialog!!.findViewById<WebView>(R.id.instagramWebView)
        val redirectUrl = APIClient.getInstagramCallbackUrl()

        class InstagramWebViewClient(private val dlog: SimpleDialogFragment, private val focusInput: Boolean, TAG: String, private val redirectUrl: String,private val webView: WebView?): WebViewClient() {
            // Lets the soft keyboard be requested only on the first page start, not on each later
            // navigation inside the login pages.
            private var firstLoad = true

            // Returns true for any URL containing redirectUrl, so the WebView never loads the
            // callback page itself. When the code parameter is absent, nothing else happens. When
            // it is present, the WebView is disabled and the progress holder is shown while the
            // request is pending.
            fun handleRedirect(url: Uri): Boolean {
                "shouldOverrideWithRedirectURL: url=$url"
                return if (url.toString().contains(redirectUrl)) {
                    val code = url.getQueryParameter("code")
                    if (code != null) {
                        webView!!.isEnabled = false
                        dlog.dialog!!.findViewById<View>(R.id.instagramTokenProgressHolder)!!.visibility = View.VISIBLE
                        TwinkleApplication.instance.logAnalyticsEvent("submit:connect-ig", "")
                        APIClient.addSocialAccount(
                                code,
                                redirectUrl,
                                object : ApiCallback2<ApiResult> {
                                    override fun onError(error: VolleyError) {
                                        dlog.dismissAllowingStateLoss()
                                        makeToast(TwinkleApplication.instance, R.string.instagram_connect_failed, Toast.LENGTH_LONG).show()
                                    }

                                    override fun onSuccess(response: ApiResult) {
                                        dlog.dismissAllowingStateLoss()
                                        val username = response.response.string("handle")
                                        // The token is force-unwrapped and throws if the response
                                        // lacks it; the handle is passed through even when it is
                                        // null.
                                        onConnected(SocialAccount(username, response.response.string("token")!!, SocialService.Instagram))
                                    }
                                }
                        )
                    }
                    true
                } else {
                    false
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (firstLoad) {
                    firstLoad = false
                    if (focusInput) {
                        (dlog.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                                ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            }

            // Returning true tells the WebView the app handled the renderer loss, so the app
            // process is not killed. The dialog is dismissed because this WebView can no longer be
            // used.
            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                dlog.dismissAllowingStateLoss()
                return true
            }

            // The deprecated string overload serves API levels below 24; the request overload
            // below serves newer ones. Both route through handleRedirect.
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = handleRedirect(Uri.parse(url))

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                    handleRedirect(request.url)
        }

        if (wv != null) {
            val client = InstagramWebViewClient(dlog, loginReqFocus, "InstagramDialog", redirectUrl, wv)
            val encodedRedirectUrl = Uri.encode(redirectUrl)
            // The base URL can be overridden with the twinkle.server system property. The redirect
            // URI is encoded because it travels as a query parameter value, and it must match the
            // one sent to addSocialAccount.
            val instaAuthUrl = "${System.getProperty("twinkle.server") ?: "https://api.instagram.com"}/oauth/authorize?client_id=${Global.facebookAppId}&scope=user_profile,user_media&response_type=code&redirect_uri=$encodedRedirectUrl"
            "Instagram Connect: redirect = $redirectUrl, loadurl = $instaAuthUrl"

            wv.settings.javaScriptEnabled = true
            wv.settings.builtInZoomControls = true
            wv.settings.displayZoomControls = false
            val metrics = dlog.activity?.resources?.displayMetrics
            // On screens narrower than 400 dp, the page starts at 80 percent times density, which
            // is 160 at density 2.
            if (metrics != null && metrics.widthPixels / metrics.density < 400) {
                val density = metrics.density
                wv.setInitialScale((80 * density).toInt())
            }
            wv.webViewClient = client
            wv.loadUrl(instaAuthUrl)
        }
    }

    /**
     * Returns null, meaning no shared-element transition, for one manufacturer on API 27 and
     * below. It also returns null when any pair has a null view, and records that case as a
     * non-fatal exception. Otherwise it builds the scene transition bundle from the pairs.
     */
    fun makeTransitionOptions(act: Activity, vararg shElemPairs: androidx.core.util.Pair<View, String>): Bundle? {
        val mfr = Build.MANUFACTURER.lowercase()
        if (mfr == "samsung" && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            return null
        } else {
            val pair = shElemPairs.firstOrNull { it.first == null }
            if (pair == null) {
                FirebaseCrashlytics.getInstance().log("GlobalUI.makeSceneTransitionAnimation: mfr = $mfr, activity=${act.localClassName}")
                return ActivityOptionsCompat.makeSceneTransitionAnimation(act, *shElemPairs).toBundle()
            } else {
                FirebaseCrashlytics.getInstance().recordException(java.lang.Exception("GlobalUI.makeSceneTransitionAnimation: shElemPairs has null View: name=${pair.second}"))
                return null
            }
        }
    }

    @JvmStatic
    fun feetUnitLabel(res: Resources): String =
            when (usesImperialUnits()) {
                true -> res.getString(R.string.imperial_ft)
                // In metric mode the label is a string built from the locale's decimal separator,
                // such as '.' or ','.
                false -> "" + DecimalFormatSymbols.getInstance().decimalSeparator
            }

    @JvmStatic
    fun heightUnitLabel(res: Resources): String =
            if (usesImperialUnits())
                res.getString(R.string.imperial_in)
            else
                res.getString(R.string.metric_m)

    /**
     * Only the first occurrence of placeholder is covered by the image. If placeholder is absent,
     * the plain text is returned. The exclusive-exclusive flags keep text inserted at either edge
     * outside the image span.
     */
    @JvmStatic
    fun imagePlaceholderSpan(str: String, @DrawableRes drawableResId: Int, ctx: Context, placeholder: String): SpannableString {
        return SpannableString(str).apply {
            val span = ImageSpan(ctx, drawableResId)
            val placeholderIndex = indexOf(placeholder)
            if (placeholderIndex == -1) return@apply
            setSpan(span, placeholderIndex, placeholderIndex + placeholder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    @JvmStatic
    fun displayNameOf(displayer: Contact): String {
        return formatName(displayer.firstName, displayer.lastNameInitial)
    }

    @JvmStatic
    fun formatName(first: String, lastNameInitial: String?): String {
        return if (lastNameInitial == null || lastNameInitial.isEmpty()) first else {
            val maybeLabelledInitial = if (lastNameInitial.length > 1) "${lastNameInitial[0]}. ${lastNameInitial[1]}" else lastNameInitial
            "$first $maybeLabelledInitial\u002E"
        }
    }

    @JvmStatic
    fun formatDate(iso8601: String): String = formatDateWithStyle(iso8601, DateFormat.SHORT)

    /**
     * Expects three '-' separated numeric parts; the month has 1 subtracted for Calendar. Any
     * other number of parts skips formatting. A non-numeric part throws NumberFormatException,
     * which is not caught here.
     */
    @JvmStatic
    fun formatDateWithStyle(iso8601: String, style: Int): String {
        val ymdSplit = iso8601.split('-')
        return if (ymdSplit.size == 3) {
            val cal = Calendar.getInstance()
            cal.set(ymdSplit[0].toInt(), ymdSplit[1].toInt() - 1, ymdSplit[2].toInt())
            DateFormat.getDateInstance(style).format(cal.getTime())
        } else {
            ""
        }
    }

    fun showErrorDialog(error: VolleyError, dialogTarget: FragmentManager?) {
        // Server errors are recorded before the FragmentManager check, so they are logged even
        // when no dialog can be shown.
        if (error is ServerError) FirebaseCrashlytics.getInstance().recordException(error)
        if (dialogTarget == null || dialogTarget.isDestroyed) return
        var d: SimpleDialogFragment = SimpleDialogFragment()
        d.setPositiveButtonResId(android.R.string.ok)
        if (error is KlaxonServerError) {
            val ec = error.code
            if(ec != null) {
                when (ec) {
                    "missing_name" ->
                        d.setMessageResId(R.string.facebook_error_missing_name)

                    "bad_image" ->
                        d.setMessageResId(R.string.contacts_bad_image)

                    "cannot_change_name" ->
                        d.setMessageResId(R.string.facebook_error_name_change_not_allowed)

                    "dob_required" ->
                        d.setMessageResId(R.string.facebook_error_age_missing)

                    "invalid_bio" -> {
                        val app = TwinkleApplication.instance
                        d.message = app.getString(R.string.facebook_error_invalid_bio, app.getString(R.string.bio_name))
                        // Posts the shared PreferenceHolder instance on the event bus in addition
                        // to setting the dialog message.
                        app.eventBus.post(PreferenceHolder.INSTANCE)
                    }

                    "not_enough_credits" -> {
                        d.setTitleResId(R.string.credits_insufficient_credits_title)
                        d.setMessageResId(R.string.credits_insufficient_credits_message)
                    }

                    "banned" -> {
                        // The replacement is a fresh dialog, so the positive button set on the
                        // original above does not carry over to it.
                        d = DismissHandlingDialog()
                        d.setMessageResId(R.string.facebook_error_banned)
                    }

                    "invalid_fb_token" ->
                        d.setMessageResId(R.string.facebook_error_token_expired)

                    "irregular_shape" ->
                        d.setMessageResId(R.string.contacts_irregular_shape)

                    "disallowed_gender_change" ->
                        d.setMessageResId(R.string.facebook_error_set_gender_not_allowed)

                    "too_small" ->
                        d.setMessageResId(R.string.contacts_too_small)

                    "failed_to_upload" ->
                        d.setMessageResId(R.string.failed_to_upload)

                    "media_quota_exceeded" ->
                        d.setMessageResId(R.string.media_quota_exceeded)

                    "invalid_domain" ->
                        d.setMessageResId(R.string.contacts_invalid_domain)

                    "invalid_source" ->
                        d.setMessageResId(R.string.kit_invalid_source_error)

                    "bad_extract" ->
                        d.setMessageResId(R.string.kit_decode_error)
                }
            }

            // A dialog is shown here only if one of the codes above set a message. Unknown codes,
            // or a missing code, fall through to the HTTP status checks below.
            val rid = d.messageResId
            if (rid != null || d.message != null) {
                d.showIfNotShowing(dialogTarget, "api_error")
                return
            }
        }

        // No message from the error code. Check to see if it's some difficult-to-diagnose condition
        val statusCode = error.networkResponse?.statusCode

        // 503 and 502 show the maintenance message, 413 shows the too-big message, and 401 or 403
        // log the user out with no dialog at all.
        if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE || statusCode == HttpURLConnection.HTTP_BAD_GATEWAY) {
            d.setMessageResId(R.string.maintenance_message)
            d.showIfNotShowing(dialogTarget, "api_error")
        } else if (statusCode == HttpURLConnection.HTTP_ENTITY_TOO_LARGE) {
            d.setMessageResId(R.string.too_big)
            d.showIfNotShowing(dialogTarget, "api_error")
        } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN || statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Global.logout(dialogTarget)
        } else {
            // This branch covers any other status. Network and timeout errors get specific
            // messages; everything else gets the generic server error.
            if (error is NetworkError) {
                d.setMessageResId(R.string.check_network)
            } else if (error is TimeoutError) {
                d.setMessageResId(R.string.timeout_error)
            } else {
                d.setMessageResId(R.string.server_error)
            }

            d.showIfNotShowing(dialogTarget, "api_error")
        }
    }
}

/**
 * Reports whether the animation was cancelled. Animator calls onAnimationEnd after
 * onAnimationCancel, so onEnd receives true for a cancelled run. The flag is never reset, so each
 * listener should serve a single animation run.
 */
private class AnimationEndListener(private val onEnd: (Boolean) -> Unit): AnimatorListenerAdapter() {
    private var cancelled = false
    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }
    override fun onAnimationEnd(animation: Animator) {
        onEnd(cancelled)
    }
}
