/*
 * Shows the user's prospects as a paged list loaded from the server. The user can open a
 * prospect's profile, or long-press a row to quick-pick that prospect through a chain of dialogs.
 * List requests go through APIClient with this activity as the callback, and onSuccess feeds each
 * response into the shared prospectAdapter, which the pager's single page binds to its
 * RecyclerView. Quick-pick state is carried between dialogs in currentContextItem (an adapter
 * position, -1 for none) and quickPickConnId, and both are cleared when a flow ends. A first-run
 * showcase tutorial starts only once the enter animation has finished and a list row is attached,
 * with PendingKeysGate waiting for both.
 */
package dorlalia.com.twinkle

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.ArrayList
import java.util.Date

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.KlaxonServerError
import dorlalia.com.twinkle.api.ProspectListResponse
import dorlalia.com.twinkle.billing.BaseActivity
import dorlalia.com.twinkle.binding.ItemListBinding
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.Prospect
import dorlalia.com.twinkle.model.ProfileRecord2
import dorlalia.com.twinkle.util.DefaultProviderFactory
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.ImageHolder
import dorlalia.com.twinkle.util.IndexedProvider
import dorlalia.com.twinkle.util.LocationPermissionActivity
import dorlalia.com.twinkle.util.LocationStatusReceiver
import dorlalia.com.twinkle.util.PendingKeysGate
import dorlalia.com.twinkle.util.PurchaseDialogs
import dorlalia.com.twinkle.util.RectTarget
import dorlalia.com.twinkle.util.SessionHolder
import dorlalia.com.twinkle.util.ShortConstants
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.widget.ProspectAdapter
import dorlalia.com.twinkle.widget.ScrollToBottomListener

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.target.ViewTarget

/**
 * Dialog button clicks arrive in onDialogButtonClick and are told apart by fragment tag, so the
 * tags used with show() here must match the branches there.
 */
class ProspectsActivity : BaseActivity(), DialogEventListener, ApiCallback2<ProspectListResponse>,
    MaterialShowcaseSequence.SequenceListener {

    /**
     * Set in onActivityResult unless the result asked to launch a chat, and cleared in onPause;
     * onRestart reads it to choose the reverse slide transition.
     */
    private var returnedFromChild = false
    private var backKeyPressed = false
    /**
     * Adapter position of the prospect whose profile was opened; onRestart reloads that prospect
     * to refresh its row, and a result that removes the prospect clears it.
     */
    private var pendingCellIndex: Int? = null
    /**
     * Conversation id returned by a successful quick pick, read by the "Open conversation" button;
     * kept across recreation under "qpconn".
     */
    private var quickPickConnId: String? = null
    var tutorialShowing = false
    /**
     * Adapter position targeted by the context menu and quick-pick flow; -1 means no prospect is
     * selected, and reading queryHandle with -1 is not guarded.
     */
    var currentContextItem: Int = -1
    /**
     * Created in PagerAdapter.instantiateItem only while the tutorial is unfinished; stays null
     * otherwise, so the markKeyDone calls do nothing.
     */
    var enterEventHandler: PendingKeysGate? = null
    /**
     * Restored from "curprofid" and used to remove the picked prospect by id when the activity was
     * recreated and the position was lost.
     */
    private var currentProfileId = ""
    var showcaseView: MaterialShowcaseView? = null
    /**
     * Set when a page request starts and cleared by both onSuccess and onError.
     */
    private var loadingMore = false
    lateinit var pager: ViewPager
    lateinit var prefs: SharedPreferences
    lateinit var scrollLoadAdapter: ScrollToBottomListener
    lateinit var locationStatusReceiver: LocationStatusReceiver
    lateinit var helper: PurchaseDialogs
    var prospectsBinding: ItemListBinding? = null

    val prospectAdapter = ProspectAdapter()

    // index of the tutorial step that comes after the long-press step
    private val tutorialStepPosition = 1

    /**
     * Checks run in order: doghouse block, credits, then the saved no-prompt choice. The method
     * needs currentContextItem to be a valid position before it reaches the take step.
     */
    private fun attemptQuickPick() {
        // Throws if there is no session profile.
        val profile = SessionManager.getProfile()!!

        if (profile.isInDoghouse) {
            SimpleDialogFragment().run {
                messageResId = R.string.doghouse_action_blocked
                positiveButtonResId = android.R.string.ok
                show(supportFragmentManager, "action not allowed in doghouse")
            }

            return
        }

        if (!profile.hasCreditsForAction(CreditAction.QuickPickAProspect))
            // promptCreditPurchase returns nothing useful here; on confirmation the lambda re-runs
            // the whole method, so the doghouse and credit checks repeat after a purchase.
            return promptCreditPurchase(R.string.uw_no_credits_for_prospect,
                { confirmed -> if (confirmed) attemptQuickPick() })

        // Only the presence of the key matters, not its stored value; without it the helper asks
        // for confirmation first.
        if (prefs.contains("noprompt.quickpick")) {
            val prospect = prospectAdapter.queryHandle[currentContextItem]
            takeProspect(prospect)
        } else {
            helper.showConfirmQuickPickDialog(supportFragmentManager, resources)
        }
    }

    /**
     * Requests only prospects newer than the time stored under ":prospectFetch". The default -1
     * means no fetch time was ever stored, so it logs and sends nothing. A stored 0 is not below 0
     * and is still requested as Date(0).
     */
    private fun fetchProspectsSince() {
        val last = prefs.getLong(":prospectFetch", -1)

        if (last < 0)
            Log.e("ProspectsActivity", "hasFetchedProspectsYet=true but prefs.LastProspectFetchTime unset")
        else
            APIClient.getProspectListSince(Date(last), this)
    }

    /**
     * The offset is the adapter's current itemCount, so with 40 rows and a page size of 20 it asks
     * for the 20 items from offset 40.
     */
    private fun loadMoreProspects() {
        FirebaseCrashlytics.getInstance().log("ProspectsActivity loadMoreProspects")
        loadingMore = true
        APIClient.getProspectList(
            prospectAdapter.itemCount,
            Config.instance.prospectsPageSize,
            this)
    }

    /**
     * Run by PendingKeysGate after both "enteranim" and "connvisible" are done. It returns without
     * starting the sequence if the page is unbound or row 0 has no view holder yet.
     */
    private fun prepareTutorial() {
        val config = GlobalUi.createShowcase()
        val title = getString(R.string.next)
        val content = getString(R.string.great)
        val builder = MaterialShowcaseSequence(this, "tutPros")
        builder.setSequenceListener(this)
        builder.setConfig(config)

        if (prospectsBinding == null) return
        val recycler = prospectsBinding!!.list ?: return
        val viewholder = recycler.findViewHolderForAdapterPosition(0) ?: return
        val view = viewholder.itemView ?: return

        // Step 0 highlights the first row; dismissing it triggers the long-press in onDismiss.
        val pos1 = MaterialShowcaseView.Builder(this).setConfig(config).withRectangleShape().setTarget(view)
            .setContentText(getString(R.string.prospect_tut_swipe_step, Config.prospectsString))
            .setDismissText(title)
            .build()
        builder.addSequenceItem(pos1)

        // Step 1 has no target yet; onDialogStart points it at the context dialog's window once
        // that dialog is laid out.
        val pos2 = MaterialShowcaseView.Builder(this).setConfig(config).withCircleShape().setDismissText(content).setGravity(Gravity.TOP).setContentText(R.string.got_it)
            .setDelay(400)
            .build()

        // Kept so onDialogStart can retarget this step; onSequenceFinished clears it.
        showcaseView = pos2
        builder.addSequenceItem(pos2)
        builder.start()
        (applicationContext as TwinkleApplication).navigationManager.dismissMoreSheet()
        // While this is true, onProspectLongClick skips the locked check and onDialogStart
        // repositions the dialog.
        tutorialShowing = true
    }

    private fun refreshOptionsMenu() {
        invalidateOptionsMenu()
    }

    /**
     * The model is the latest response's infoMessage. It is dropped when its severity is positive
     * and the stored prospect count is at or below clearAt. For example, severity 1 with clearAt 5
     * and a count of 3 clears it, a count of 6 keeps it, and severity 0 always keeps it.
     */
    private fun clearExpiredProspects() {
        prospectsBinding?.model?.run {
            if (severity > 0 && PrefsStore.prospectCount <= clearAt)
                prospectsBinding?.model = null
        }
    }

    /**
     * Acts only during the tutorial, so the context dialog sits above the showcase overlay instead
     * of covering it.
     */
    override fun onDialogStart(dlog: SimpleDialogFragment) {
        if (!tutorialShowing) return

        val dialog = dlog.dialog!!
        // place the dialog near the top and let touches pass through to the tutorial
        dialog.window?.run {
            // Pinned to the top centre and moved down by 120dp converted to pixels.
            attributes.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            attributes.y = (GlobalUi.dpToPx(60f * 2, resources)).toInt()

            // The mask covers both flags but the value sets only NOT_TOUCHABLE, so dimming is also
            // switched off.
            setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // Waits for a layout pass so the decor view has real size and position, then retargets
        // showcase step 1 to the dialog's screen rectangle. For a decor 300px tall the padding is
        // 150. The listener removes itself, so this runs once.
        val watcher = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                val loc = intArrayOf(0, 0)
                val decor = dialog.window?.decorView ?: return
                val width = decor.width
                val height = decor.height
                decor.getLocationOnScreen(loc)
                val rect = GlobalUi.makeRect(loc[0], loc[1], width, height)

                // Relies on prepareTutorial having set showcaseView, which holds whenever
                // tutorialShowing is true.
                showcaseView!!.setTarget(RectTarget(rect))
                showcaseView!!.setShapePadding((height / 2))

                decor.rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }

        dialog.window?.decorView?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(watcher)
    }

    /**
     * Handles failures of the list requests this activity sends, both full pages and
     * since-fetches.
     */
    override fun onError(error: VolleyError) {
        if (error is ServerError)
            FirebaseCrashlytics.getInstance().recordException(error)

        // Cleared so the scroll listener can request the page again.
        loadingMore = false

        // The error cell and dialog appear only while the prospects page is current.
        if (pager.currentItem == 0) {
            prospectAdapter.showLoadingError(prospectsBinding!!.list)

            // The dialog appears only while the application flag that onSuccess sets is still
            // false, which covers failures before any list has loaded.
            val showDialog = !(applicationContext as TwinkleApplication).analyticsEnabled
            if (showDialog)
                GlobalUi.showErrorDialog(error, supportFragmentManager)
        }
    }

    override fun onDialogCancel(dlog: SimpleDialogFragment) {
        currentContextItem = -1
    }

    /**
     * Needs the page to be instantiated first, because both prospectsBinding and the lateinit
     * scrollLoadAdapter come from PagerAdapter.instantiateItem.
     */
    override fun onSuccess(response: ProspectListResponse) {
        loadingMore = false

        // A null infoMessage removes any banner left from an earlier response.
        prospectsBinding!!.model = response.infoMessage

        prospectAdapter.absorbResponse(response)
        // Lets the scroll listener fire again the next time the list reaches its bottom.
        scrollLoadAdapter.resetLoading()

        (applicationContext as TwinkleApplication).analyticsEnabled = true

        val profile = SessionManager.getProfile()
        // Stores the server's total, which the scroll listener compares with the row count to
        // decide whether more pages exist.
        profile?.saveProspects(response.totalCount)

        refreshOptionsMenu()
    }

    @SuppressLint("StringFormatInvalid")
    fun onQuickPickResponse(response: ApiResult) {
        // Results for any other API method are ignored.
        if (response.method == APIMethod.QUICK_PICK_PROSPECT) {
            // boolean() returns a nullable value, so a missing key counts as false.
            val prospectUnavail = response.response.boolean("prospect_unavailable")
            if (prospectUnavail == true) {
                removeUnavailableProspect()
                return
            }

            val photoRejected = response.response.boolean("photo_violation")
            if (photoRejected == true) {
                SimpleDialogFragment().run {
                    message = this@ProspectsActivity.getString(R.string.prospect_photo_violation,
                        Config.prospectsString)
                    positiveButtonResId = android.R.string.ok
                    showIfNotShowing(supportFragmentManager, "can't take prospect")
                    // This return leaves onQuickPickResponse, not just run, so no success dialog
                    // follows.
                    return
                }
            }

            val connId = response.response.string("connid")

            // Without a connection id there is no conversation to open, so the row is dropped and
            // the selection cleared.
            if (connId == null) {
                Log.e("ProspectsActivity", "quick pick response: no connid")
                prospectAdapter.removeProspectAt(currentContextItem)
                currentContextItem = -1
                return
            }

            val prospect = prospectAdapter.queryHandle[currentContextItem]
            (applicationContext as TwinkleApplication).eventBus.post(SessionHolder.INSTANCE)

            quickPickConnId = connId

            // The row is removed later, when a button of this "quick pick" dialog is pressed in
            // onDialogButtonClick. Outside touches are ignored, so the user must choose a button.
            SimpleDialogFragment().run {
                requestId = 0
                positiveButtonResId = R.string.open_conv
                negativeButtonResId = R.string.close
                titleResId = R.string.success
                cancelableOnTouchOutside = false
                messageResId = R.string.prospect_take_success

                showIfNotShowing(supportFragmentManager, "quick pick")
            }

            clearExpiredProspects()
        }
    }

    /**
     * Dismissing step 0 long-presses the targeted first row, which opens the "prospect context"
     * menu through onProspectLongClick. Dismissing step 1 closes that menu. The cast holds because
     * step 0's target is a view.
     */
    override fun onDismiss(itemView: MaterialShowcaseView, position: Int) {
        if (position == tutorialStepPosition - 1) {
            // open the context menu of the targeted prospect
            (itemView.target as ViewTarget).view.performLongClick()
        }

        else if (position == tutorialStepPosition) {
            // Deferred to a later pass of the main thread's queue, so the dialog closes after this
            // callback has returned instead of from inside it.
            window.decorView.post {
                val dlog = supportFragmentManager.findFragmentByTag("prospect context") as DialogFragment?
                dlog?.dismiss()
            }
        }
    }

    /**
     * Needs currentContextItem to be a valid position; it is reset to -1 after removal.
     */
    fun removeUnavailableProspect() {
        helper.showProspectUnavailableDialog(supportFragmentManager)
        val prospect = prospectAdapter.queryHandle[currentContextItem]
        prospectAdapter.removeProspectAt(currentContextItem)
        currentContextItem = -1
    }

    /**
     * Marks the tutorial over so long-presses and dialogs behave normally again.
     */
    override fun onSequenceFinished(sequence: MaterialShowcaseSequence) {
        tutorialShowing = false
        showcaseView = null

        // Posted for the same reason as in onDismiss: the context menu opened by the tutorial is closed
        // once the sequence ends, after the callback returns.
        window.decorView.post {
            val dlog = supportFragmentManager.findFragmentByTag("prospect context") as DialogFragment?
            dlog?.dismiss()
        }
    }

    /**
     * The position is kept so onRestart can refresh this row on return. Request code 5 is used,
     * and result codes 2 or 3 from the profile screen remove the prospect in onActivityResult.
     */
    fun openProspectProfile(cell: View, prospect: Prospect) {
        (applicationContext as TwinkleApplication).logAnalyticsEvent(
            "click:prospect",
            "Prospect List Click Prospect"
        )

        val index = prospectsBinding!!.list.getChildAdapterPosition(cell)
        val intent = Intent(this, ProfileActivity::class.java)
        intent.putExtra("@profid@", prospect.profileID)
        intent.putExtra("@parent@", ShortConstants.INSTANCE.getProspectsScreenId())
        intent.putExtra("@profctx@", Profile.DisplayContextProspect)

        val anim = ActivityOptions.makeCustomAnimation(this, R.anim.slide_from_right,
            R.anim.shrink_from_left)
        pendingCellIndex = index

        startActivityForResult(intent, 5, anim.toBundle())
    }

    /**
     * A prospect counts as locked when a ProfileRecord2 with its id exists. During the tutorial
     * the locked check is skipped so the menu can still be shown. The menu has a single entry,
     * index 0, and the method returns true to consume the press.
     */
    fun onProspectLongClick(cell: View, prospect: Prospect): Boolean {
        (applicationContext as TwinkleApplication).logAnalyticsEvent(
            "longclick:prospect",
            "Prospect List Long Click"
        )

        val locked = ProfileRecord2(prospect.profileID).exists()
        if (locked && !tutorialShowing) {
            SimpleDialogFragment().run {
                titleResId = R.string.dialog_title_more_info
                messageResId = R.string.looks_like_you_have_a_conv
                positiveButtonResId = android.R.string.ok

                show(supportFragmentManager, "prospect locked")
            }
        } else {
            // Stored so the quick-pick steps that follow, across several dialogs, know which row
            // they act on.
            currentContextItem = prospectsBinding!!.list.getChildAdapterPosition(cell)

            val items = arrayOf<CharSequence>(getString(R.string.quick_pick))

            SimpleDialogFragment().run {
                requestId = 1
                this.items = items

                show(supportFragmentManager, "prospect context")
            }
        }

        return true
    }

    fun takeProspect(prospect: Prospect) {
        (applicationContext as TwinkleApplication).logAnalyticsEvent(
            "submit:takeprospect",
            "Prospect List Take Prospect"
        )

        // The result comes back through TakeProspectCallback, not the list callbacks on this
        // activity.
        APIClient.takeProspect(
            prospect.profileID,
            TakeProspectCallback())
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        backKeyPressed = event.keyCode == KeyEvent.KEYCODE_BACK
        return super.dispatchKeyEvent(event)
    }

    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        when(dlog.tag) {
            "prospect context" -> {
                // For the list dialog, which is the index of the chosen item.
                when (which) {
                    0 -> {
                        (applicationContext as TwinkleApplication).logAnalyticsEvent(
                            "click:takeprospect",
                            "Prospect List Click Take Prospect"
                        )

                        attemptQuickPick()
                    }

                    1 -> {
                        (applicationContext as TwinkleApplication).logAnalyticsEvent(
                            "click:rejectprospect",
                            "Prospect List Click Reject Prospect"
                        )
                    }
                }
            }

            "quick pick" -> {
                // quickPickConnId is set by onQuickPickResponse or restored from saved state
                // before this dialog can be answered.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val intent = Intent(this, ConversationActivity::class.java)
                    intent.putExtra("@convid@", quickPickConnId!!)

                    dlog.activity!!.startActivity(intent)
                }

                // After recreation the position is gone, because only the profile id is saved, so
                // the row is found by the restored currentProfileId. Either button removes the
                // picked row.
                if (currentContextItem == -1)
                    prospectAdapter.removeProspect(currentProfileId)
                else
                    prospectAdapter.removeProspectAt(currentContextItem)

                currentContextItem = -1
                quickPickConnId = null
            }

            "confirm purchase" -> {
                // The helper handles its own part of the answer first; a positive answer then
                // takes the prospect at currentContextItem.
                helper.onConfirmQuickPickResult(dlog, supportFragmentManager, which)

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val prospect = prospectAdapter.queryHandle[currentContextItem]
                    takeProspect(prospect)
                } else currentContextItem = -1
            }

            "prospect locked" -> {
                if (which == DialogInterface.BUTTON_NEUTRAL)
                    currentContextItem = -1
            }
        }
    }

    /**
     * Both calls go to the default implementations in DialogEventListener.
     */
    override fun onDialogBuilderSetup(builder: AlertDialog.Builder) = super<DialogEventListener>.onDialogBuilderSetup(builder)
    override fun onDialogBuild(builder: AlertDialog.Builder, x: SimpleDialogFragment) = super<DialogEventListener>.onDialogBuild(builder, x)

    /**
     * Called from the retry cell; it requests the page again at the current offset.
     */
    fun loadingCellReload(view: View) {
        prospectAdapter.hideLoadingError(prospectsBinding!!.list)
        loadMoreProspects()
    }

    fun lpa_retryLocationCheck(view: View) {
        LocationPermissionActivity.requestLocationUpdate(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A missing intent or extra counts as false.
        val launchChat = data?.getBooleanExtra("@qplaunchchat@", false) ?: false
        if (!launchChat)
            returnedFromChild = true

        // Location results are handled and consumed first; returnedFromChild is already set by
        // then.
        if (LocationPermissionActivity.handleLocationResult(this, requestCode, resultCode, data))
            return

        // Result codes 2 and 3 both remove the prospect named by "@profid@". They require data
        // carrying that extra, or the !! throws.
        when (resultCode) {
            2, 3 -> {
                pendingCellIndex = null
                val profileId = data!!.getStringExtra("@profid@")!!

                prospectAdapter.removeProspect(profileId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        locationStatusReceiver = LocationStatusReceiver(this)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Selection state is restored here rather than in onRestoreInstanceState, before the page
        // and dialogs are created.
        currentProfileId = savedInstanceState?.getString("curprofid") ?: ""
        quickPickConnId = savedInstanceState?.getString("qpconn")

        // layout resource shown by the purchase dialogs
        helper = PurchaseDialogs(DefaultProviderFactory(), IndexedProvider(2131558668))

        setContentView(R.layout.activity_prospects)
        setTitle(Config.instance.prospectsStringRes)
        pager = findViewById<ViewPager>(R.id.pager)!!
        pager.adapter = PagerAdapter(this)
        // Re-runs onPrepareOptionsMenu whenever the page changes.
        pager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                invalidateOptionsMenu()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.prospects_activity, menu)

        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        // Later enter-animation or attach events then reach no gate.
        enterEventHandler = null
    }

    override fun onEnterAnimationComplete() {
        // One of the two keys the tutorial gate waits for; the other is "connvisible".
        enterEventHandler?.markKeyDone("enteranim")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the stored intent so later getIntent calls see this one.
        setIntent(intent)

        // "@refresh@" only scrolls back to the top; it does not reload the list.
        val refresh = intent.getBooleanExtra("@refresh@", false)

        if (refresh) {
            prospectsBinding?.list?.smoothScrollToPosition(0)
        }
    }

    /**
     * Otto subscriber, reachable only between the register call in onStart and the unregister call
     * in onStop; each such event triggers an incremental fetch.
     */
    @com.squareup.otto.Subscribe
    fun onNewProspectNotification(event: ImageHolder) {
        fetchProspectsSince()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Returns true even when no parent intent exists and nothing happens.
                val upIntent = parentActivityIntent
                if (upIntent != null) navigateUp(upIntent)

                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Dismissing these dialogs on every pause means a quick pick must be started again from a
     * long-press. currentContextItem itself is not reset here.
     */
    override fun onPause() {
        super.onPause()

        val dlog = supportFragmentManager.findFragmentByTag("prospect context") as DialogFragment?
        dlog?.dismiss()

        val purchaseDialog = supportFragmentManager.findFragmentByTag("confirm purchase") as DialogFragment?
        purchaseDialog?.dismiss()

        returnedFromChild = false
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The superclass's menu preparation runs between these two calls.
        LocationPermissionActivity.enableMenuItems(this, menu)

        val result = super.onPrepareOptionsMenu(menu)

        LocationPermissionActivity.disableMenuItems(this, menu)

        return result
    }

    override fun onRequestPermissionsResult(requestCode: Int, perms: Array<String>, grants: IntArray) {
        LocationPermissionActivity.handlePermissionResult(this, requestCode, perms, grants)
    }

    /**
     * The prospect at the saved position is reloaded from storage and compared with the cached
     * one. For example, if row 3 was new and is no longer new after its profile was viewed, row 3
     * gets a partial update with ClearFlagPayload instead of a full rebind.
     */
    override fun onRestart() {
        super.onRestart()

        val cell = pendingCellIndex

        if (cell != null) {
            val prospect = prospectAdapter.queryHandle[cell]

            if (prospect.exists()) {
                val newProspect = Prospect(prospect.profileID)
                newProspect.load()

                if (prospect.isNew != newProspect.isNew) {
                    prospectAdapter.notifyItemChanged(cell,
                        ProspectAdapter.ClearFlagPayload)
                }
            }
        }

        // Cleared whether or not a refresh was needed.
        pendingCellIndex = null

        if (returnedFromChild)
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)

        val shouldRefreshAds = (applicationContext as TwinkleApplication).adsEnabled

        // Reloads the query handle and rebinds every row when the application's adsEnabled flag is
        // set.
        if (shouldRefreshAds) {
            prospectAdapter.queryHandle.refresh()
            prospectAdapter.notifyDataSetChanged()
        }

        clearExpiredProspects()

        // Until a list has loaded successfully, returning to this screen reloads the first page.
        val refresh = !(applicationContext as TwinkleApplication).analyticsEnabled

        if (refresh)
            APIClient.getProspectList(
                0, Config.instance.prospectsPageSize,
                this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Runs before the superclass restores fragments and views.
        Global.ensureUserAccount(this)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The profile id is saved rather than the position, because the position may not match
        // after recreation.
        if (currentContextItem != -1) {
            val prospect = prospectAdapter.queryHandle[currentContextItem]
            if (prospect != null)
                outState?.putString("curprofid", prospect.profileID)
        }

        // Saved even when null.
        outState?.putString("qpconn", quickPickConnId)
    }

    override fun onStart() {
        super.onStart()

        val app = applicationContext as TwinkleApplication
        // The flag is reset each start; onRestart reads it.
        app.adsEnabled = false
        GlobalUi.resetToday()

        LocationPermissionActivity.registerLocationReceiver(this, locationStatusReceiver)

        // Registration errors are swallowed so a failure to register does not stop onStart.
        try { app.eventBus.register(this) }
        catch (e: Exception) { }

        // After the first successful load, only newer prospects are fetched. Before that,
        // instantiateItem or onRestart loads page 0.
        if (app.analyticsEnabled)
            fetchProspectsSince()
    }

    override fun onStop() {
        super.onStop()

        LocationPermissionActivity.unregisterLocationReceiver(this, locationStatusReceiver)

        // Unregistering mirrors onStart, so bus events stop while the activity is stopped.
        try { (applicationContext as TwinkleApplication).eventBus.unregister(this) }
        catch (e: Exception) { }
    }

    @SuppressLint("StringFormatInvalid")
    fun showMoreAboutProspects(view: View) {
        SimpleDialogFragment().run {
            requestId = 44
            positiveButtonResId = android.R.string.ok
            message = this@ProspectsActivity.getString(R.string.dialog_long_prospects_info, Config.prospectsString)

            show(supportFragmentManager, "about prospects")
        }
    }

    override fun onShow(itemView: MaterialShowcaseView, position: Int) { }
    override fun onDialogDismiss(dlog: SimpleDialogFragment) {}

    /**
     * Holds a single page; getCount follows the titles array, which must stay the same length as
     * pageLayouts.
     */
    private inner class PagerAdapter(private val context: Context) : androidx.viewpager.widget.PagerAdapter()  {
        private val pageLayouts: Array<Int> = arrayOf(R.layout.view_prospects)
        private val titles: Array<Int> = arrayOf(Config.instance.prospectsStringRes)

        override fun getCount(): Int {
            return titles.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page's root view as its key, so identity is a plain
            // comparison.
            return view == `object`
        }

        /**
         * Inflates and attaches the page, then publishes its binding and scroll listener on the
         * activity for the callbacks to use. It also wires the row-divider decoration, the layout
         * animations and the tutorial gate.
         */
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(context)
            val activity = this@ProspectsActivity

            val binding = ItemListBinding.inflate(inflater, collection, true)

            activity.prospectsBinding = binding

            if (!(TwinkleApplication.instance).analyticsEnabled)
                APIClient.getProspectList(
                    0, Config.instance.prospectsPageSize,
                    activity)

            val layoutManager = binding.list.layoutManager!!
            // The callback returns true when it starts a load. For example, 40 rows against an
            // expected 50 loads more and returns true, while 50 of 50 returns false.
            activity.scrollLoadAdapter = ScrollToBottomListener(layoutManager, activity.prospectAdapter) {

                val list = binding.list.adapter!!
                val expectedCount = SessionManager.getProfile()!!.prospectCount

                val message = "Expected: " + expectedCount + " | Current: " + list.itemCount

                if (list.itemCount < expectedCount) {
                    activity.loadMoreProspects()
                    true
                }

                else false
            }

            // Resolves to the activity's scrollLoadAdapter set just above.
            binding.list.addOnScrollListener(scrollLoadAdapter)

            binding.list.adapter = activity.prospectAdapter

            // vertical divider decoration
            val decor = androidx.recyclerview.widget.DividerItemDecoration(context, 1)
            binding.list.addItemDecoration(decor)
            binding.list.setHasFixedSize(true)

            // Never removed, so each global layout pass of the root installs a fresh
            // LayoutTransition. Its animator has a null target and placeholder values;
            // LayoutTransition fills in the target and real bounds itself, while duration, delay
            // and interpolator are copied from the default CHANGE_APPEARING animator.
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                val transitioner = LayoutTransition()
                (binding.root as ViewGroup).setLayoutTransition(transitioner)

                val transition = (binding.root as ViewGroup).getLayoutTransition()
                val changeAppearing = ObjectAnimator.ofPropertyValuesHolder(
                    null as View?,
                        PropertyValuesHolder.ofInt("left", 0, 1),
                        PropertyValuesHolder.ofInt("top", 0, 1),
                        PropertyValuesHolder.ofInt("right", 0, 1),
                        PropertyValuesHolder.ofInt("bottom", 0, 1))

                changeAppearing.duration = transition.getAnimator(
                    LayoutTransition.CHANGE_APPEARING).duration
                changeAppearing.startDelay = transition.getAnimator(
                    LayoutTransition.CHANGE_APPEARING).startDelay
                changeAppearing.interpolator = transition.getAnimator(
                    LayoutTransition.CHANGE_APPEARING).interpolator

                transition.setAnimator(LayoutTransition.CHANGE_APPEARING, changeAppearing)

                // The clone keeps the appearing timing but takes the disappearing animator's own
                // start delay.
                val animator2 = changeAppearing.clone()

                animator2.startDelay = transition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING).startDelay

                transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, animator2)
            }
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(listener)

            // Marks "connvisible" on the first row attach while the adapter has items, then
            // removes itself so the key is marked once.
            val tutorialListener = object: RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewDetachedFromWindow(p0: View) {

                }

                override fun onChildViewAttachedToWindow(view: View) {
                    if (!activity.prospectAdapter.isEmpty) {
                        binding.list.removeOnChildAttachStateChangeListener(this)
                        activity.enterEventHandler?.markKeyDone("connvisible")
                    }
                }
            }

            // Uses the same "tutPros" id as prepareTutorial, so once the library records the
            // sequence as finished, no gate or attach listener is set up.
            val status = uk.co.deanwild.materialshowcaseview.PrefsManager(activity, "tutPros")
            if (status.sequenceStatus != uk.co.deanwild.materialshowcaseview.PrefsManager.SEQUENCE_FINISHED) {
                val handlers = ArrayList<String>().apply {
                    add("enteranim")
                    add("connvisible")
                }

                binding.list.addOnChildAttachStateChangeListener(tutorialListener)
                // prepareTutorial runs only after both "enteranim" and "connvisible" are marked
                // done.
                activity.enterEventHandler = PendingKeysGate(handlers, activity::prepareTutorial)
            }

            return binding.root
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            // Only page 0 owns the binding; clearing it makes later !! uses of prospectsBinding
            // throw until the page is instantiated again.
            if (position == 0)
                prospectsBinding = null

            collection.removeView(view as View)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return context.getString(titles[position])
        }
    }

    /**
     * Routes results of takeProspect: success goes to onQuickPickResponse, and a "not_a_prospect"
     * server error removes the row just as an unavailable flag would.
     */
    inner class TakeProspectCallback : ApiCallback2<ApiResult> {
        override fun onSuccess(result: ApiResult) {
            onQuickPickResponse(result)
        }

        override fun onError(error: VolleyError) {
            if (error is KlaxonServerError && error.code == "not_a_prospect")
                removeUnavailableProspect()
            else
                GlobalUi.showErrorDialog(error, supportFragmentManager)

            // Clears the selection after any error, including the path where
            // removeUnavailableProspect has already cleared it.
            currentContextItem = -1
        }
    }
}
