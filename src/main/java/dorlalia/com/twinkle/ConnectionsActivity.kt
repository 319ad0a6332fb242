/*
 * Shows the user's connections as a paged RecyclerView list. APIClient calls back into this
 * activity, and onSuccess passes each page to the adapter and stores the server's total under
 * "#connections" in preferences. That stored total decides whether scrolling or scheduleLoadMore
 * may fetch another page. Rows open a conversation, or a context menu for favoriting, unfavoriting
 * or removal; removal goes through a confirmation dialog first. A first-run tutorial waits on a
 * PendingKeysGate, then runs a showcase sequence that long-clicks the first row so the context
 * menu itself can be highlighted.
 */
package dorlalia.com.twinkle

import android.app.ActionBar
import android.app.ActivityOptions
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toolbar
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Date
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.ConnectionListResponse
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.LocationPermissionActivity
import dorlalia.com.twinkle.util.PendingKeysGate
import dorlalia.com.twinkle.util.RectTarget
import dorlalia.com.twinkle.util.SessionHolder
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.util.TaskFrontHelper
import dorlalia.com.twinkle.widget.ConnectionAdapter
import dorlalia.com.twinkle.widget.ScrollToBottomListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * onCreate builds the adapter, scroll listener and tutorial gate. onStart registers on the event
 * bus and fetches, and onStop unregisters. Every member that touches connectionAdapter therefore
 * assumes onCreate has already run.
 */
class ConnectionsActivity : LocationPermissionActivity(), ProfileView, DialogEventListener, ApiCallback2<ConnectionListResponse>, MaterialShowcaseSequence.SequenceListener, NavigationHost {
    override fun getListLayoutId() = 2131361973

    /**
     * Set to true in onActivityResult and cleared in onPause. onRestart reads it to choose the
     * slide-out transition.
     */
    private var returningFromActivity: Boolean = false
    lateinit var connectionList: RecyclerView
    lateinit var prefs: SharedPreferences
    private val app get() = TwinkleApplication.instance
    /**
     * Its callback returns true only when it started a fetch. onSuccess calls resetLoading so the
     * listener can trigger again for the next page.
     */
    lateinit var scrollLoadAdapter: ScrollToBottomListener
    /**
     * Casts the RecyclerView's adapter on every access, so it is usable only after onCreate
     * installs a ConnectionAdapter.
     */
    val connectionAdapter: ConnectionAdapter
        get() = connectionList.adapter as ConnectionAdapter

    /**
     * Holds -1 while the open filter dialog has no new choice; otherwise it holds the chosen list
     * index. Because the labels follow enum order, picking the second label stores 1, and OK then
     * applies FilterMode.values()[1].
     */
    var selectedFilter = -1

    /**
     * While non-null, long clicks open no context menu. Both outcomes of a removal request reset
     * it to null.
     */
    var pendingPosition: Int? = null
    /**
     * Layout position of the row whose conversation was opened. onRestart hands it to the adapter
     * once and clears it. Result code 7 clears it instead, because that row has just been removed.
     */
    private var scrollRestorePosition: Int? = null
    private val navigationHelper = TaskFrontHelper()

    /**
     * True from prepareTutorial until onSequenceFinished. ContextMenuDialogFragment.onStart reads
     * it to reposition the dialog and stop it taking touches.
     */
    private var tutorialActive: Boolean = false
    /**
     * The second showcase step, built without a target. TutorialLayoutListener later points it at
     * the context dialog, and it must be non-null while that listener runs.
     */
    var tutorialTarget: MaterialShowcaseView? = null
        private set
    /**
     * Step 0 is the first-row highlight and step 1 is the context-menu highlight. onDismiss
     * compares sequence positions against this value.
     */
    private val tutorialStepIndex = 1
    /**
     * Exists only while the tutorial is unfinished, so each markKeyDone call goes through a
     * null-safe access.
     */
    var animationQueue: PendingKeysGate? = null
        private set

    /**
     * Retry action for the loading cell: it clears the error row, then requests the next page from
     * the current count.
     */
    fun loadingCellReload(@Suppress("UNUSED_PARAMETER") view: View) {
        connectionAdapter.hideLoadingError(connectionList)
        fetchConnections()
    }

    /**
     * The offset is the number of rows already visible, so with 20 shown the request starts at row
     * 20 and asks for Config.connectionsPageSize more.
     */
    private fun fetchConnections() {
        val offset = connectionAdapter.getVisibleCount()
        APIClient.getConnections(offset, Config.connectionsPageSize, this)
    }

    /**
     * The error row is always shown. The dialog appears only while notificationsEnabled is false,
     * which onSuccess sets to true. ServerError instances are also recorded in Crashlytics.
     */
    override fun onError(error: VolleyError) {
        connectionAdapter.showLoadingError(connectionList)
        if (!app.notificationsEnabled) GlobalUi.showErrorDialog(error, supportFragmentManager)
        if (error is ServerError) FirebaseCrashlytics.getInstance().recordException(error)
    }

    /**
     * Order matters here. The total is saved before resetLoading so that the scroll listener and
     * scheduleLoadMore compare against the new count.
     */
    override fun onSuccess(response: ConnectionListResponse) {
        connectionAdapter.absorbResponse(response)
        app.notificationsEnabled = true
        prefs.edit().putInt("#connections", response.totalCount).apply()
        scrollLoadAdapter.resetLoading()
        scheduleLoadMore()
    }

    // Loads more when a filter is active and the list does not reach the bottom of the view
    private fun scheduleLoadMore() {
        // The 200 ms delay lets the newly absorbed rows lay out before the bottom of the list is
        // probed.
        connectionList.postDelayed({
            // Probes a point 5 px above the list's bottom edge at x = 10. A null child there means
            // the filtered rows do not fill the view. For example, three matching rows in a tall
            // list trigger another fetch, and each onSuccess repeats the check until the bottom is
            // covered or the total is reached.
            val bottomY = connectionList.height - 5.0f
            if (connectionAdapter.filterMode != ConnectionAdapter.FilterMode.All
                    && connectionAdapter.getVisibleCount() < prefs.getInt("#connections", 0)
                    && connectionList.findChildViewUnder(10.0f, bottomY) == null) {
                fetchConnections()
            }
        }, 200L)
    }

    fun onConversationClick(cell: View, match: Match) {
        app.logAnalyticsEvent("click:conversation", "Conversation List Click Conversation")
        val intent = Intent(this, ConversationActivity::class.java)
        intent.putExtra("@convid@", match.ID)
        // Uses request code 8 with custom enter and exit animations. The "@convid@" extra key is
        // the same one read back in onActivityResult.
        startActivityForResult(intent, 8, ActivityOptions.makeCustomAnimation(this, R.anim.conversation_open_enter, R.anim.conversation_open_exit).toBundle())
        // Recorded after the launch; onRestart uses it to refresh this row when the user comes
        // back.
        scrollRestorePosition = connectionList.getChildLayoutPosition(cell)
    }

    /**
     * Always returns true so the long click is consumed, even when no menu opens.
     */
    fun onConversationLongClick(cell: View, match: Match): Boolean {
        app.logAnalyticsEvent("longclick:conversation", "Conversation List Long Click")
        if (pendingPosition != null) return true

        val menu = ContextMenuDialogFragment(match)
        // The "connection context" tag is how onPause, onDismiss and onSequenceFinished find and
        // close this dialog.
        menu.requestId = 1
        menu.show(supportFragmentManager, "connection context")
        return true
    }

    override fun onEnterAnimationComplete() {
        // Completes the "enteranim" key that onCreate puts in the tutorial gate.
        animationQueue?.markKeyDone("enteranim")
    }

    override fun onDialogStart(dlog: SimpleDialogFragment) {
    }

    /**
     * Shared error path for the favorite, unfavorite and remove callbacks.
     */
    fun showRequestError(error: VolleyError) {
        GlobalUi.showErrorDialog(error, supportFragmentManager)
    }

    fun favoriteMatch(match: Match) {
        app.logAnalyticsEvent("click:favconnection", "Conversation List Click Favorite")
        APIClient.favoriteConnection(match.ID, FavoriteCallback(match, this))
    }

    fun unfavoriteMatch(match: Match) {
        app.logAnalyticsEvent("click:unfavconnection", "Conversation List Click Unfavorite")
        APIClient.unfavoriteConnection(match.ID, UnfavoriteCallback(match, this))
    }

    /**
     * The starred flag changes and is saved only after the server confirms. On failure the flag is
     * left as it was and an error dialog is shown.
     */
    class FavoriteCallback(val match: Match, val activity: ConnectionsActivity) : ApiCallback2<ApiResult> {
        override fun onError(error: VolleyError) {
            activity.showRequestError(error)
        }

        override fun onSuccess(response: ApiResult) {
            match.starred.set(true)
            match.save()
        }
    }

    class UnfavoriteCallback(val match: Match, val activity: ConnectionsActivity) : ApiCallback2<ApiResult> {
        override fun onError(error: VolleyError) {
            activity.showRequestError(error)
        }

        override fun onSuccess(response: ApiResult) {
            match.starred.set(false)
            match.save()
        }
    }

    /**
     * Works in two phases. Unconfirmed calls only show a dialog (requestId 3), whose positive
     * button calls back here with confirmed = true. Only that confirmed call logs analytics and
     * calls the API.
     */
    fun removeConnection(matchID: String, confirmed: Boolean = false) {
        if (!confirmed) {
            val confirm = RemoveConnectionDialogFragment(matchID)
            confirm.titleResId = 2131886833
            confirm.messageResId = 2131886832
            confirm.positiveButtonResId = android.R.string.ok
            confirm.negativeButtonResId = android.R.string.cancel
            confirm.requestId = 3
            confirm.show(supportFragmentManager, "confirm delete match")
            return
        }
        app.logAnalyticsEvent("click:delconversation", "Conversation List Click Remove")
        APIClient.removeConnection(matchID, object : ApiCallback2<ApiResult> {
            override fun onError(error: VolleyError) {
                showRequestError(error)
                pendingPosition = null
            }

            override fun onSuccess(response: ApiResult) {
                // The row is dropped by ID rather than by position, so rows shifting while the
                // request is in flight do not matter.
                connectionAdapter.removeConnectionById(matchID)
                pendingPosition = null
            }
        })
    }

    /**
     * Needs the row at adapter position 0 to be laid out; otherwise it logs and returns with
     * tutorialActive still false. The sequence key "tutConn" matches the PrefsManager check in
     * onCreate, so a finished sequence is not set up again.
     */
    fun prepareTutorial() {
        // Find the highlight target views
        val vhConnTut = connectionList.findViewHolderForAdapterPosition(0)
        val tutView1 = vhConnTut?.itemView
        if (tutView1 == null) {
            Log.e("ConnectionsActivity", "Tried to show tutorial but had no connection view")
            return
        }

        val connPad = GlobalUi.createShowcase()

        val nextLabel = getString(R.string.next)
        val dismissLabel = getString(R.string.great)

        val seq = MaterialShowcaseSequence(this, "tutConn")
        seq.setSequenceListener(this)
        seq.setConfig(connPad)

        val tut1 = MaterialShowcaseView.Builder(this).setConfig(connPad).withRectangleShape().setTarget(tutView1).setContentText(2131886885)
                .setDismissText(nextLabel)
                .build()
        // This step has no view target yet. TutorialLayoutListener supplies the context dialog's
        // bounds once the dialog has been laid out.
        val tut2 = MaterialShowcaseView.Builder(this)
                .setConfig(connPad)
                .withCircleShape()
                .setDismissText(nextLabel)
                .setGravity(Gravity.TOP)
                .setContentText(2131886883)
                .setDelay(400)
                .build()

        seq.addSequenceItem(tut1)
        // Set before start so that the listener, attached when the context dialog starts, has a
        // step to retarget.
        tutorialTarget = tut2
        seq.addSequenceItem(tut2)

        // Add a step for the filter menu item, if it is shown
        val filterLabel = findViewById<View>(R.id.menu_item_label)
        if (filterLabel != null) {
            seq.addSequenceItem(filterLabel, getString(2131886884), dismissLabel, true)
        }

        seq.start()
        app.navigationManager.dismissMoreSheet()

        // Set after start. It is first read when step 0 is dismissed and the long click opens the
        // context dialog.
        tutorialActive = true
    }

    /**
     * Runs on the dialog window's layout pass. It turns the decor view's screen position and size
     * into a rectangle target, with padding of half the height: a 600 x 400 window at (40, 300)
     * gets padding 200. It then unregisters so it runs only once.
     */
    private class TutorialLayoutListener(val dialog: Dialog, val activity: ConnectionsActivity) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val pos = IntArray(2)
            val view = dialog.window?.decorView ?: return
            val w = view.width
            val h = view.height
            view.getLocationOnScreen(pos)
            activity.tutorialTarget!!.setTarget(RectTarget(GlobalUi.makeRect(pos[0], pos[1], w, h)))
            activity.tutorialTarget!!.setShapePadding(h / 2)
            view.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Builds its menu in onAttach. An index left at -1 never matches a clicked position, so that
     * action is absent. A valid starred match gives [unfavorite, remove] with indices 0 and 1.
     * When isValid() is false, remove alone sits at 0.
     */
    class ContextMenuDialogFragment(private val match: Match) : SimpleDialogFragment() {
        private var removeMenuIndex = -1
        private var favoriteMenuIndex = -1
        private var unfavoriteMenuIndex = -1

        // Used when the system recreates the fragment
        @Keep
        constructor() : this(Match(""))

        override fun onAttach(context: Context) {
            super.onAttach(context)

            val menuItems = ArrayList<CharSequence>()

            if (match.isValid()) {
                if (match.starred.get()) {
                    unfavoriteMenuIndex = 0
                    menuItems += getString(2131886966)
                } else {
                    favoriteMenuIndex = 0
                    menuItems += getString(2131886367)
                }
            }

            menuItems += getString(2131886831)
            // Remove is always last, so it never shares index 0 with a favorite entry when one is
            // shown.
            removeMenuIndex = menuItems.lastIndex

            items = menuItems.toTypedArray()
        }

        /**
         * Delegates to the hosting ConnectionsActivity; a position matching no index does nothing.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            val activity = activity as ConnectionsActivity
            when (which) {
                removeMenuIndex -> activity.removeConnection(match.ID)
                favoriteMenuIndex -> activity.favoriteMatch(match)
                unfavoriteMenuIndex -> activity.unfavoriteMatch(match)
            }
        }

        /**
         * Applies only during the tutorial. The dialog moves to the top centre, 120 dp down. The
         * mask also includes FLAG_DIM_BEHIND but the value does not, so dimming is turned off.
         */
        override fun onStart() {
            super.onStart()

            val activity = activity as ConnectionsActivity

            if (activity.tutorialActive) {
                val dialog = dialog!!
                dialog.window?.attributes?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                dialog.window?.attributes?.y = GlobalUi.dpToPx(120.0f, activity.resources).toInt()

                // Ensures dialog doesn't block touches
                dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                // Lets showcase step 1 target this dialog once its window has a size.
                val listener = TutorialLayoutListener(dialog, activity)
                val observer = dialog.window?.decorView?.rootView?.viewTreeObserver
                observer?.addOnGlobalLayoutListener(listener)
            }
        }
    }

    /**
     * Keeps the ID in the fragment arguments, so a copy recreated through the no-argument
     * constructor can still read it. onAttach requires the "matchid" argument to be present.
     */
    class RemoveConnectionDialogFragment : SimpleDialogFragment {
        private lateinit var matchID: String

        constructor(matchID: String) : super() {
            arguments = Bundle()
            arguments!!.putString("matchid", matchID)
        }

        // Used when the system recreates the fragment
        @Keep
        constructor() : super()

        override fun onAttach(context: Context) {
            super.onAttach(context)
            matchID = arguments!!.getString("matchid")!!
        }

        /**
         * Only the positive button removes; cancelling or dismissing leaves the connection.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val activity = activity as ConnectionsActivity
                activity.removeConnection(matchID, true)
            }
        }
    }

    /**
     * Only records the choice; the dialog stays open, and onDialogButtonClick applies it.
     */
    private fun onFilterSelected(dlog: SimpleDialogFragment, di: DialogInterface, i1: Int) {
        val activity = dlog.activity as ConnectionsActivity
        activity.selectedFilter = i1 // For deferral until the positive button is clicked
    }

    /**
     * When step 0 is dismissed, the first row is long-clicked, which opens the context menu for
     * step 1. The cast to ViewTarget holds because step 0 was built with setTarget(view). When
     * step 1 is dismissed, closing the menu is posted to a later pass of the main thread.
     */
    override fun onDismiss(itemView: MaterialShowcaseView, position: Int) {
        if (position == tutorialStepIndex - 1) {
            val target = itemView.target as uk.co.deanwild.materialshowcaseview.target.ViewTarget
            target.view.performLongClick()
        }
        else if (position == tutorialStepIndex) {
            // Dismiss the context dialog, if it was invoked
            window.decorView.post { dismissConnectionContext() }
        }
    }

    private fun dismissConnectionContext() {
        val connectionContext = supportFragmentManager.findFragmentByTag("connection context") as DialogFragment?
        connectionContext?.dismiss()
    }

    override fun onShow(itemView: MaterialShowcaseView, position: Int) {
        // nop
    }

    /**
     * Clears the tutorial state, then closes any context menu the sequence left open, again on a
     * later pass.
     */
    override fun onSequenceFinished(sequence: MaterialShowcaseSequence) {
        tutorialActive = false
        tutorialTarget = null
        window.decorView.post { dismissConnectionContextLater() }
    }

    private fun dismissConnectionContextLater() {
        val connectionContext = supportFragmentManager.findFragmentByTag("connection context") as DialogFragment?
        connectionContext?.dismiss()
    }

    /**
     * The filter is applied only on the positive button after a choice. scheduleLoadMore runs only
     * when the mode actually changed, because a new filter may leave the view unfilled. The
     * toolbar label is activated for any mode other than All.
     */
    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        if (dlog.requestId == 30) {
            "update filter: selectedFilter = $selectedFilter"
            if (which == DialogInterface.BUTTON_POSITIVE && selectedFilter >= 0) {
                val filterMode = connectionAdapter.filterMode
                connectionAdapter.filterMode = ConnectionAdapter.FilterMode.values()[selectedFilter]
                if (connectionAdapter.filterMode != filterMode) {
                    scheduleLoadMore()
                }

                val activated = connectionAdapter.filterMode != ConnectionAdapter.FilterMode.All
                val menuItem = findViewById<View>(R.id.connections_toolbar)!!.findViewById<View>(R.id.menu_item_label)
                menuItem?.isActivated = activated
            }
        }
    }

    /**
     * A restored state must carry the exact enum name written by onSaveInstanceState under
     * "filtmode"; a fresh start uses All.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558433)

        val filterMode: ConnectionAdapter.FilterMode =
                if (savedInstanceState != null) {
                    val filterModeStr = savedInstanceState.getString("filtmode")!!
                    ConnectionAdapter.FilterMode.valueOf(filterModeStr)
                } else {
                    ConnectionAdapter.FilterMode.All
                }

        prefs = PreferenceManager.getDefaultSharedPreferences(this)

        val recyclerView = findViewById<View>(R.id.connectionList)
        connectionList = recyclerView as RecyclerView
        connectionList.adapter = ConnectionAdapter(filterMode)
        connectionList.setHasFixedSize(true)
        val dividerItemDecoration = androidx.recyclerview.widget.DividerItemDecoration(this, 1)
        connectionList.addItemDecoration(dividerItemDecoration)

        val toolbar = findViewById<View>(R.id.connections_toolbar) as Toolbar
        setActionBar(toolbar)
        val actionBar: ActionBar? = getActionBar()
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)
        }
        val layoutManager = connectionList.layoutManager!!
        // Loads the next page only while the visible count is below the stored total. For example,
        // a total of 45 with 40 visible fetches; 45 visible returns false. The total reads 0 until
        // the first onSuccess.
        scrollLoadAdapter = ScrollToBottomListener(layoutManager, connectionAdapter) {
            val matchCount = prefs.getInt("#connections", 0)
            val loadCount = connectionAdapter.getVisibleCount()
            if (loadCount < matchCount) {
                fetchConnections()
                true
            } else {
                false
            }
        }
        connectionList.addOnScrollListener(scrollLoadAdapter)

        // Uses the same "tutConn" key as the sequence in prepareTutorial.
        val tutDone = uk.co.deanwild.materialshowcaseview.PrefsManager(this, "tutConn").sequenceStatus == uk.co.deanwild.materialshowcaseview.PrefsManager.SEQUENCE_FINISHED
        if (!tutDone) {
            // "enteranim" is always awaited. "connvisible" is added only when the list starts
            // empty; its listener marks the key once a row attaches while the adapter has rows,
            // then removes itself.
            val entries: List<String> = ArrayList<String>().apply {
                this += "enteranim"
                if (connectionAdapter.isEmpty) {
                    this += "connvisible"

                    val onChildListener = object : RecyclerView.OnChildAttachStateChangeListener {
                        override fun onChildViewDetachedFromWindow(p0: View) {}
                        override fun onChildViewAttachedToWindow(view: View) {
                            if (!connectionAdapter.isEmpty) {
                                connectionList.removeOnChildAttachStateChangeListener(this)
                                animationQueue?.markKeyDone("connvisible")
                            }
                        }
                    }
                    connectionList.addOnChildAttachStateChangeListener(onChildListener)
                }
            }
            // Its keys are marked by onEnterAnimationComplete and the attach listener; the lambda
            // starts prepareTutorial.
            animationQueue = PendingKeysGate(entries) {
                prepareTutorial()
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Runs before super, ahead of any state restoration the base class performs.
        Global.ensureUserAccount(this)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the enum name that onCreate reads back with valueOf.
        outState.putString("filtmode", connectionAdapter.filterMode.name)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the connection filter picker.
     */
    fun updateFilter(menuItem: MenuItem) {
        app.logAnalyticsEvent("click:conversationfilters", "Connections Show Filters")

        // Resetting here means closing the dialog without picking leaves the filter unchanged.
        selectedFilter = -1
        val filterChoice = SimpleDialogFragment()
        filterChoice.positiveButtonResId = android.R.string.ok
        filterChoice.titleResId = 2131886859
        filterChoice.requestId = 30
        filterChoice.show(supportFragmentManager, "pick connections filter")
    }

    override fun onDialogBuild(builder: AlertDialog.Builder, dlog: SimpleDialogFragment) {
        if (dlog.requestId == 30) {
            // Labels follow enum order, so a list index equals an ordinal. That is what lets
            // onDialogButtonClick index values() with selectedFilter. The current mode is
            // preselected.
            val labels = ConnectionAdapter.FilterMode.values().map {
                getString(it.displayStr)
            }

            val labelsArr = labels.toTypedArray()
            val idx = connectionAdapter.filterMode.ordinal
            builder.setSingleChoiceItems(labelsArr, idx) { di, i1 -> onFilterSelected(dlog, di, i1) }
        }
    }

    override fun onRestart() {
        super.onRestart()

        // Passes the opened row's position once, then forgets it.
        scrollRestorePosition?.let { connectionAdapter.handleItemChangeAndMove(it) }
        scrollRestorePosition = null

        if (returningFromActivity) overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super; the zero transition disables the back animation.
        navigationHelper.bringToFrontIfNeeded(this)
        overridePendingTransition(0, 0)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Hands the new intent's flags to the helper and disables the transition.
        navigationHelper.checkIntentFlags(intent)
        overridePendingTransition(0, 0)
    }

    override fun navigationItemId() = R.id.nav_connections

    override fun onStart() {
        super.onStart()
        // Exceptions from event-bus registration are swallowed here and in onStop.
        app.navigationManager.onActivityAttached(this)
        try {
            app.eventBus.register(this)
        } catch (e: Exception) {
            // Ignore
        }

        // Before any successful fetch has set notificationsEnabled, the first page is loaded from
        // offset 0; afterwards, only changes since the stored fetch time are requested.
        if (!TwinkleApplication.instance.notificationsEnabled) {
            // Invoke the conversations list fetch
            APIClient.getConnections(0, Config.connectionsPageSize, this)
        } else {
            refreshConnectionsFromPrefs()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            app.eventBus.unregister(this)
        } catch (e: Exception) {
            // Ignore
        }
    }

    private fun refreshConnectionsFromPrefs() {
        // A negative value means no fetch time is stored; the method then logs and requests
        // nothing.
        val lastFetchMs = prefs.getLong(":connFetch", -1L)
        if (lastFetchMs < 0) {
            Log.e("ConnectionsActivity", "hasFetchedConnectionsYet=true but prefs.LastConnectionFetchTime unset")
        } else {
            APIClient.getConnectionsSince(Date(lastFetchMs), this)
        }
    }

    /**
     * Receives events only between onStart and onStop, while registered on the bus.
     */
    @com.squareup.otto.Subscribe
    fun onNewConnection(event: SessionHolder) {
        refreshConnectionsFromPrefs()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(2131623941, menu)

        // Tint the filter label once the toolbar has created its menu item views.
        val filterMenuItem = findViewById<View>(R.id.connections_toolbar)!!
        // Posted because the toolbar creates its menu item views after inflation.
        filterMenuItem.post { applyActiveTint(filterMenuItem) }
        return true
    }

    private fun applyActiveTint(filterMenuItem: View) {
        val tintColor = ContextCompat.getColorStateList(this@ConnectionsActivity, 2131099917)
        val tintableView = filterMenuItem.findViewById<TextView>(R.id.menu_item_label)
        tintableView?.setTextColor(tintColor)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        returningFromActivity = true

        // The base class may consume the result, in which case nothing below runs.
        if (handleActivityResult(requestCode, resultCode, data)) return

        when (resultCode) {
            // Result code 7 carries the conversation ID under "@convid@". That row is removed, and
            // the pending scroll restore is cancelled.
            7 -> {
                val matchId = data!!.getStringExtra("@convid@")!!
                connectionAdapter.removeConnectionById(matchId)
                scrollRestorePosition = null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        returningFromActivity = false
        // check for and dismiss the context dialog
        (supportFragmentManager.findFragmentByTag("connection context") as DialogFragment?)?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the gate so nothing marks keys on it after destruction.
        animationQueue = null
    }
}
