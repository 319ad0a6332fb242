/*
 * Runs the screen for one conversation. onCreate builds a ProfileRecord from the "@convid@" extra
 * and binds it, with a MessageAdapter, to the layout. It also registers a broadcast receiver and
 * an event-bus subscriber. onStart refreshes the stored connection when it is missing or stale,
 * then fetches the messages. Sending text or media, deleting, unmatching and media-approval
 * requests go through APIClient with this activity or one of two callback objects as the receiver.
 * Their results update the adapter, the saved record, and the observable fields sendEnabled,
 * composeEnabled, hintText and approvalBannerVisible that the layout reads. The loading, sending
 * and mediaUri fields gate the compose row, and onPause writes the latest message summary and the
 * typed draft back to storage.
 */
package dorlalia.com.twinkle

import android.app.ActionBar
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.ConversationResponse
import dorlalia.com.twinkle.api.KlaxonServerError
import dorlalia.com.twinkle.binding.ConversationBinding
import dorlalia.com.twinkle.model.AbuseReport
import dorlalia.com.twinkle.model.AbuseType
import dorlalia.com.twinkle.model.DraftMessage
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.MatchState
import dorlalia.com.twinkle.model.MediaMessagingApprovalStatus
import dorlalia.com.twinkle.model.Message
import dorlalia.com.twinkle.model.MessageDirection
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.ProfileRecord
import dorlalia.com.twinkle.util.AbuseReportHolder
import dorlalia.com.twinkle.util.AdUnitIdHolder
import dorlalia.com.twinkle.util.AdsManager
import dorlalia.com.twinkle.util.ConnectionId
import dorlalia.com.twinkle.util.ConnectionIdHolder
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.LocationPermissionActivity
import dorlalia.com.twinkle.util.NavigationTracker
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.util.ViewBindingAdapters
import dorlalia.com.twinkle.widget.MessageAdapter
import dorlalia.com.twinkle.widget.ModelSelectionListener
import dorlalia.com.twinkle.widget.PhotoPickerManager
import dorlalia.com.twinkle.widget.PickerCallbacks
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.max

/**
 * Serves as the callback for its own single-shot API calls (text and media send, remove,
 * disconnect, media request). It also handles SimpleDialogFragment button clicks, photo picker
 * results and taps on messages. Conversation loads and media-approval answers use the separate
 * callbacks conversationCallback and mediaApprovalCallback.
 */
class ConversationActivity : LocationPermissionActivity(), ApiCallback2<ApiResult>,
    DialogEventListener, PickerCallbacks, ModelSelectionListener {
    /**
     * Assigned first in onCreate. Nearly every other method reads it, so any access before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var conversationBinding: ConversationBinding
    /**
     * Built in onCreate from the connection id. Its profile is replaced when onStart refetches the
     * connection, and most methods dereference that profile with !!.
     */
    lateinit var conversation: ProfileRecord

    /**
     * Set in onCreate to smooth-scroll to position 0. Throughout this class position 0 is treated
     * as the newest message.
     */
    lateinit var scrollToLatestLambda: () -> Unit

    /**
     * A non-null value means a picked image is attached. sendMessage then sends media instead of
     * text, and the text input stays disabled until clearPendingMedia.
     */
    private var mediaUri: Uri? = null
    /**
     * Set by sends, unread connections and incoming messages. finish counts a conversation exit
     * only when it is true. It is saved and restored under "triggeradimp".
     */
    private var adImpressionTriggered = false
    private var photoPicker: PhotoPickerManager? = null
    /**
     * Orientation reported by the picker, passed unchanged to sendConversationMedia.
     */
    private var exifOrientation = 0
    /**
     * True until the first successful conversation load. That load does the initial scroll and
     * registers the adapter observer, then clears the flag so neither happens twice.
     */
    private var scrollOnLoad = true
    private var isFirstCreate = true
    private var interstitialAd: InterstitialAd? = null
    /**
     * Written only through setLoading. evaluateCanComposeMessage requires it to be false before
     * composing is enabled.
     */
    private var loading = false
    /**
     * True while a send, delete or disconnect request is in flight. It keeps the send button off,
     * disables the menu group, and makes deleteConnection and unmatch return early. onSuccess and
     * onError reset it.
     */
    private var sending = false
    /**
     * The inflated banner view, or null when none is attached. mediaApprovalCallback removes it
     * from its parent and nulls it.
     */
    private var approvalBanner: ViewGroup? = null
    /**
     * A conversation response that arrived while the connection record did not exist yet.
     * refreshHeader replays it through conversationCallback.
     */
    private var pendingResponse: ConversationResponse? = null
    /**
     * The Editable being sent as text. onSuccess builds the outgoing message from it, and onError
     * puts it back into the input.
     */
    private var pendingMessage: Editable? = null

    lateinit var newMessageReceiver: BroadcastReceiver

    /**
     * Caps picked images at 4,000,000 pixels. sampleSizeFor returns 4 for areas above 16,000,000
     * and 2 otherwise: a 4000×3000 image (12,000,000) gets 2, and a 6000×4000 image (24,000,000)
     * gets 4.
     */
    private class PhotoSizePolicy : PhotoPickerManager.SamplingPolicy() {
        init {
            maxPixels = 4000000
        }

        override fun sampleSizeFor(imageArea: Int): Int {
            return if (imageArea > 16000000) 4 else 2
        }
    }

    /**
     * Composing is allowed only when the match is Live and no load is pending. When it is turned
     * off the soft keyboard is hidden, so it does not stay open over an input that cannot be used.
     * The hint is then chosen from the match state.
     */
    private fun evaluateCanComposeMessage() {
        val t1 = conversation.profile!!
        composeEnabled.set(t1.matchState == MatchState.Live && !loading)
        if (!composeEnabled.get()) {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                conversationBinding.root.windowToken,
                0
            )
        }

        val t2 = conversation.profile!!
        when (t2.matchState) {
            MatchState.Unmatched -> hintText.set(
                getString(R.string.cant_compose_unmatched, GlobalUi.displayNameOf(conversation))
            )
            // Falls back to Male when the gender is null, so the pronoun arguments of the hint
            // string always get a value. The missing gender is still logged to logcat and
            // Crashlytics.
            MatchState.Disabled -> {
                val name = GlobalUi.displayNameOf(conversation)
                var gender = conversation.gender
                if (gender == null) {
                    gender = Profile.Gender.Male
                }

                if (conversation.gender == null) {
                    Log.e(
                        "ConversationActivity",
                        "missing gender"
                    )
                    FirebaseCrashlytics.getInstance().log("evaluateCanComposeMessage: missing gender")
                }
                hintText.set(
                    getString(
                        R.string.cant_compose_acct_gone,
                        name,
                        gender.pronounObject(resources),
                        gender.pronounSubject(resources).lowercase(Locale.getDefault())
                    )
                )
            }
            MatchState.Live -> {
                hintText.set(getString(R.string.conv_write_message))
                // While in the doghouse, the offline-mode banner overrides the Live hint and composing
                // stays off. onStart applies the same override.
                if (SessionManager.isInDoghouse()) {
                    composeEnabled.set(false)
                    hintText.set(getString(R.string.offlinemode_conversation_banner))
                }
            }
            else -> {}
        }
    }

    /**
     * Send is enabled when there is text or an attached image, no request is in flight, and
     * composing is on. For example, empty text with mediaUri set, sending false and composeEnabled
     * true gives enabled.
     */
    private fun updateSendEnabled() {
        val text = conversationBinding.messageInput.text
        sendEnabled.set((!text.isNullOrEmpty() || mediaUri != null) && !sending && composeEnabled.get())
    }

    /**
     * For NotRequested, the banner shows only once the profile's inceptionEpoch is more than
     * 86,400 seconds (one day) before now. With now = 1,000,000 and inceptionEpoch = 900,000, the
     * test is 900,000 < 913,600, so the banner shows. A null status or Denied hides it.
     */
    private fun updateApprovalBanner() {
        val profile = conversation.profile
        val visible = when (profile?.mediaApproval) {
            null -> false
            MediaMessagingApprovalStatus.NotRequested -> (conversation.profile!!.inceptionEpoch) < (System.currentTimeMillis() / 1000) - 86400
            MediaMessagingApprovalStatus.Denied -> false
            MediaMessagingApprovalStatus.Approved -> true
            else -> false
        }
        approvalBannerVisible.set(visible)
    }

    private fun hideSnackbarView() {
        conversationBinding.snackbarText.visibility = View.INVISIBLE
    }

    /**
     * Brings the header up to date once the connection record is known. onStart calls it after a
     * fresh connection is saved, and the broadcast receiver calls it on a media request.
     */
    private fun refreshHeader() {
        // apply a conversation response that arrived before the connection was stored
        val response = pendingResponse
        if (response != null) {
            conversationCallback.onSuccess(response)
            pendingResponse = null
        }

        val t1 = conversation.profile
        var imageView: ImageView? = null
        val act = actionBar?.customView
        if (act != null) {
            imageView = act.findViewById<View>(R.id.avatar) as ImageView
        }
        if (t1 != null) {
            val photo = t1.photo
            if (photo != null) {
                val profileImageURI = photo.uri
                if (profileImageURI != null && imageView != null) {
                    // Compares the URI against the view's R.id.photo tag and calls loadImage only
                    // when they differ.
                    if (profileImageURI != imageView.getTag(R.id.photo)) {
                        ViewBindingAdapters.loadImage(imageView, profileImageURI, "circle")
                    }
                }
            }
        }

        // Every state other than Live, including a missing profile, greys out the header, which
        // also re-evaluates composing.
        if (t1?.matchState != MatchState.Live) {
            dimActionBar()
        }

        val actionBar = this.actionBar
        var textView: TextView? = null
        val customView = actionBar?.customView
        if (customView != null) {
            textView = customView.findViewById<View>(R.id.displayname) as TextView
        }
        textView?.text = GlobalUi.displayNameOf(conversation)
        updateApprovalBanner()
        // The banner is inflated only when the status is Pending, the request came from the other
        // side, and no banner is attached yet, so repeated refreshes do not stack banners.
        if (t1?.mediaApproval == MediaMessagingApprovalStatus.Pending && !t1.requestedByMe &&
            approvalBanner == null
        ) {
            inflateApprovalBanner()
        }

    }

    /**
     * A saturation of 0 turns the avatar greyscale, and the 0.82 alpha fades it. The header stops
     * reacting to clicks and the name view is disabled.
     */
    private fun dimActionBar() {
        var imageView: ImageView? = null
        val customView = actionBar?.customView
        if (customView != null) {
            imageView = customView.findViewById<View>(R.id.avatar) as ImageView
        }
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(0.0f)

        imageView?.colorFilter = ColorMatrixColorFilter(colorMatrix)
        imageView?.alpha = 0.82f

        var viewById: View? = null
        actionBar?.customView?.isClickable = false

        val customView2 = actionBar?.customView
        if (customView2 != null) {
            viewById = customView2.findViewById(R.id.displayname)
        }
        viewById?.isEnabled = false

        evaluateCanComposeMessage()
    }

    /**
     * Called from onEnterAnimationComplete. singleUse with the id "tutConv" limits the showcase to
     * one showing for that id, and it points at the back button.
     */
    private fun showTutorial() {
        MaterialShowcaseView.Builder(this)
            .setContentText(R.string.profile_tutorial_conversation)
            .setConfig(GlobalUi.createShowcase())
            .setTarget(conversationBinding.backButton)
            .setMaxWidth(0)
            .setDismissText(R.string.tutorial_conversation_dismiss)
            .singleUse("tutConv")
            .setDismissOnTouch(false)
            .build()
            .show(this)
    }

    /**
     * Attaches the banner layout to the root ConstraintLayout and keeps a reference so it can be
     * disabled or removed later.
     */
    private fun inflateApprovalBanner() {
        val constraintLayout = conversationBinding.root as ConstraintLayout
        layoutInflater.inflate(R.layout.approval_banner, constraintLayout, true)
        approvalBanner = findViewById(R.id.approvalBanner)
    }

    /**
     * Shows the rate-app banner only when every gate passes. The account is not a Ghost, no banner
     * is on screen, and the user has not clicked rate. There are also fewer than three dismissals,
     * the waiting period has passed, and both message directions occur among the four newest
     * messages.
     */
    private fun showRateAppPrompt() {
        val myReg = SessionManager.getProfile()
        if (myReg?.status == AccountStatus.Ghost) return
        if (conversationBinding.root.findViewById<View?>(R.id.rateapp) != null) {
            return
        }

        val pm = PreferenceManager.getDefaultSharedPreferences(this)
        if (pm.getBoolean("clickrateapp", false)) return
        val dismissCount = pm.getInt("#dismissRateApp", 0)
        if (dismissCount >= 3) return // disable after 3 dismissals
        // The wait is 7 days (604,800 s) after zero or one dismissals and 30 days (2,592,000 s)
        // after two. For example, dismissCount 1 with the last dismissal at t = 10,000 allows the
        // banner again from 614,800.
        val minDaysUntilRemind = (if (dismissCount < 2) 7 else 30) * 24 * 60 * 60
        val nextShowAfterEpoch = pm.getLong(":dismissRateApp", 0) + minDaysUntilRemind
        if (System.currentTimeMillis() / 1000 < nextShowAfterEpoch) {
            return
        }

        // only show rate app prompt when both sides have talked
        var haveSentMessage = false
        var haveReceivedMessage = false
        // Looks at positions 0 to 3 at most and stops early when the adapter holds fewer items.
        // The prompt needs at least one In and one Out message among them.
        for (i in 0 until 4) {
            if (messageAdapter!!.itemCount <= i) break
            val m = messageAdapter!!.getMessages().getOrNull(i)
            haveSentMessage = haveSentMessage || m?.direction == MessageDirection.In
            haveReceivedMessage = haveReceivedMessage || m?.direction == MessageDirection.Out
        }

        if (!haveSentMessage || !haveReceivedMessage) return

        (applicationContext as TwinkleApplication).logAnalyticsEvent(
            "show-rate-app",
            "Conversation Show Rate App"
        )

        val cLayout = conversationBinding.root as ConstraintLayout
        layoutInflater.inflate(R.layout.rate_app, cLayout, true)

        // Pins the top of the action bar to the bottom of the inflated banner so the banner sits
        // above it. closeRateApp reconnects the action bar to the parent top.
        val set = ConstraintSet()
        set.clone(cLayout)
        set.connect(R.id.actionBar, ConstraintSet.TOP, R.id.rateapp, ConstraintSet.BOTTOM)
        set.applyTo(cLayout)
    }


    /**
     * Marks a request as in flight so the menu and the delete and unmatch actions are blocked. The
     * REMOVE_CONNECTION branch of onSuccess handles the result.
     */
    fun deleteConversation() {
        sending = true

        (applicationContext as TwinkleApplication)
            .logAnalyticsEvent("submit:deleteconv", "Conversation Click Delete")

        APIClient.removeConnection(
            conversation.profile!!.id,
            this@ConversationActivity
        )
    }

    /**
     * Shared error path for this activity's own requests and for the fetch callbacks. It clears
     * sending, restores any unsent text and recomputes the send button before reporting.
     */
    override fun onError(volleyError: VolleyError) {
        sending = false

        val localMsg = pendingMessage

        if (localMsg != null) {
            conversationBinding.messageInput.setText(localMsg)
        }

        pendingMessage = null
        updateSendEnabled()

        // A media quota error drops the attached image and then falls through to the generic error
        // dialog. A media ban drops it and shows only its own dialog.
        if (volleyError is KlaxonServerError) {
            when (volleyError.code) {
                "media_quota_exceeded" -> clearPendingMedia()
                "media_msg_banned" -> {
                    clearPendingMedia()
                    val b = SimpleDialogFragment()
                    b.setMessageResId(R.string.error_media_send_banned)
                    b.positiveButtonResId = android.R.string.ok
                    b.show(supportFragmentManager, "picmessage banned")
                    return
                }
            }
        }

        GlobalUi.showErrorDialog(volleyError, supportFragmentManager)
    }

    /**
     * Blocked media is ignored. Otherwise the viewer is added under the tag "expandmedia" on the
     * back stack. The menu, saved state and abuse reports all look that tag up.
     */
    override fun onModelSelected(message: Message) {
        if (message.isBlockedMedia()) return

        val mediaFragment = ImageViewerFragment.newInstanceWithDirection(message.mediaUri!!, message.direction)

        conversationBinding.closeContainer.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .add(R.id.closeableInsert, mediaFragment, "expandmedia")
            .setTransition(4097)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Read from the list on each access, so it is null until onCreate sets the adapter.
     */
    val messageAdapter: MessageAdapter?
        get() = conversationBinding.messagesList.adapter as MessageAdapter?

    override fun onUriResult(localURI: Uri, exifOrientation: Int) {
        // Stores the picked image for sendMessage, shows it in the preview button, and disables
        // text input, because a send carries either media or text.
        this.exifOrientation = exifOrientation
        mediaUri = localURI

        // show the picked image in the preview
        val opts: DisplayImageOptions =
            DisplayImageOptions.Builder().cloneFrom(TwinkleApplication.instance.defaultDisplayImageOptions)
                .cacheInMemory(false).cacheOnDisk(false)
                .build()

        // The preview uses a copy of the default display options with memory and disk caching
        // turned off.
        val preview = conversationBinding.mediaCloseButton
        preview.visibility = View.VISIBLE
        ImageLoader.getInstance().displayImage(
            mediaUri.toString(),
            preview, opts
        )

        // disable the text input while media is attached
        conversationBinding.messageInput.isEnabled = false
        conversationBinding.messageInput.hint = null
        // With mediaUri now set, send can be enabled even though the text is empty.
        updateSendEnabled()

        (applicationContext as TwinkleApplication)
            .logAnalyticsEvent("conv-media-picker-selection", "Conversation Media Selected")
    }

    /**
     * Recomputes the send button on every text change.
     */
    fun onMessageTextChanged(msg: Editable) {
        updateSendEnabled()
    }

    /**
     * Dispatches on the API method of the result. sending is cleared first, whatever the method.
     */
    override fun onSuccess(result: ApiResult) {
        sending = false
        when (result.method) {
            // Appends the outgoing text locally, using the server's "msg_ts" as the timestamp,
            // instead of waiting for a refetch.
            APIMethod.SEND_CONVERSATION_MESSAGE -> {
                val m = Message()
                m.connectionID = conversation.profile!!.id
                m.text = pendingMessage.toString()
                m.direction = MessageDirection.Out
                m.timestamp = result.response.long("msg_ts")!!
                messageAdapter?.addMessage(m)
                updateSendEnabled()
                evaluateCanComposeMessage()
                pendingMessage = null
            }
            APIMethod.SEND_CONVERSATION_MEDIA -> {
                val m = Message()
                m.connectionID = conversation.profile!!.id

                // When the attachment was cleared in the meantime, the result is logged and
                // dropped without adding a message.
                if (mediaUri == null) {
                    Log.e("ConversationActivity", "SEND_CONVERSATION_MEDIA: this.mediaURI is null")
                    return
                }

                m.mediaUri = result.response.string("img_uri")
                m.direction = MessageDirection.Out
                m.timestamp = result.response.long("msg_ts")!!
                messageAdapter?.addMessage(m)

                // The local file of the picked image is deleted after the server accepts it.
                // clearPendingMedia then re-enables text input.
                File(mediaUri!!.path!!).delete()
                clearPendingMedia()
                updateSendEnabled()
                evaluateCanComposeMessage()
            }
            // Returns the connection id under "@convid@" with result code 7 to the caller. The
            // connection is cleared from TwinkleDataStore before the activity finishes.
            APIMethod.REMOVE_CONNECTION -> {
                val intent = Intent()
                val conId = conversation.profile!!.id
                intent.putExtra("@convid@", conId)
                setResult(7, intent)
                TwinkleDataStore.clearConnection(conId)
                finish()
            }
            // Marks the match Unmatched locally so the menu and compose state change at once, then
            // refetches the conversation.
            APIMethod.DISCONNECT_CONNECTION -> {
                conversation.profile!!.matchState = MatchState.Unmatched
                invalidateOptionsMenu()
                evaluateCanComposeMessage()
                fetchConversation()
            }
            // Stores the new approval status, records that this side asked, takes "generated" from
            // the response when present and saves. It then appends a local system message with the
            // current time in seconds.
            APIMethod.REQUEST_CONVERSATION_MEDIA -> {
                conversation.profile!!.updateMediaApprovalStatus(result)
                conversation.profile!!.requestedByMe = true
                result.response.long("generated")?.let {
                    conversation.generated = it.toLong()
                }

                conversation.save()
                updateApprovalBanner()
                val now = System.currentTimeMillis() / 1000
                val msg = mapOf(
                    "msg" to "media_request_sent_sysmsg",
                    "ts" to now,
                    "dir" to MessageDirection.System.toString()
                )
                val connID = conversation.profile!!.id
                val adapterMsg = Message(connID, com.beust.klaxon.JsonObject(msg))
                messageAdapter?.addMessage(adapterMsg)
            }
            else -> {}
        }
    }

    /**
     * Opens the profile with its profile id, the current screen as parent, the connection display
     * context and the connection id. It dereferences profileID with !!, and onCreate makes the
     * header unclickable when that id is null.
     */
    fun openProfile() {
        (applicationContext as TwinkleApplication)
            .logAnalyticsEvent("click:conversation-actionbar-avatar", "Conversation Click to Profile")

        val profIntent = Intent(this@ConversationActivity, ProfileActivity::class.java)
        profIntent.putExtra("@profid@", conversation.profileID!!)
        profIntent.putExtra("@parent@", NavigationTracker.currentScreenId())
        profIntent.putExtra(
            "@profctx@",
            Profile.DisplayContextConnection
        )
        profIntent.putExtra("@ctxid@", conversation.profile!!.id)
        startActivity(profIntent)
    }

    /**
     * conversation.generated is in seconds and becomes a Date in milliseconds: generated = 1,000
     * gives Date(1,000,000). getProfData is true when onStart sees no profile id.
     */
    fun fetchConversation(getProfData: Boolean = false) {
        val c = conversation
        val p = c.profile!!
        APIClient.getConversation(p.id, Date(1000 * c.generated), getProfData,
            conversationCallback
        )
    }

    /**
     * Scrolls to the newest message, hides the snackbar and cancels its pending hide task.
     */
    fun resetSnackbar() {
        scrollToLatestLambda()
        hideSnackbarView()
        if (snackbarTask != null) {
            snackbarTask!!.cancel()
        }
    }

    /**
     * Receives getConversation results, separately from onSuccess(ApiResult), which handles the
     * single-shot calls.
     */
    private val conversationCallback = object: ApiCallback2<ConversationResponse> {
        override fun onSuccess(result: ConversationResponse) {
            val activity = this@ConversationActivity
            val c = activity.conversation
            activity.setLoading(false)

            // When the connection record is not stored yet, the response is parked in
            // pendingResponse. refreshHeader replays it after onStart's connection fetch saves the
            // record.
            if (c.profile?.exists() != true) {
                activity.pendingResponse = result
                return
            }

            // Merges and saves the server conversation, then hands the messages to the adapter.
            // Only after that can the rate prompt check message directions.
            c.copyFrom(result.conversation)
            c.save()

            activity.messageAdapter?.absorbResponse(result)

            activity.showRateAppPrompt()

            val supportActionBar = activity.actionBar
            supportActionBar?.customView
                ?.apply { isClickable = c.profile!!.matchState == MatchState.Live && !c.bot }

            // First load only. A one-shot global layout listener scrolls to position 0 after the
            // list lays out. The posted block registers the data observer once the adapter is
            // attached.
            if (activity.scrollOnLoad) {
                val lv = activity.conversationBinding.messagesList
                val iv = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        lv.scrollToPosition(0)
                        lv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
                lv.viewTreeObserver.addOnGlobalLayoutListener(iv)
                lv.post {
                    val adapt = lv.adapter
                    adapt?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                        // Only insertions at position 0, meaning a new newest message, matter. Own
                        // outgoing messages and a list already showing the top scroll to it. When
                        // nothing is visible (-1) nothing happens. Otherwise the snackbar shows
                        // and is hidden after 3,300 ms.
                        override fun onItemRangeInserted(position: Int, itemCount: Int) {
                            if (position != 0) return

                            val backLog = activity.messageAdapter?.getMessages()?.getOrNull(0)
                            if (backLog?.direction == MessageDirection.Out) {
                                activity.scrollToLatestLambda()
                                return
                            }

                            val lm = lv.layoutManager as LinearLayoutManager
                            val first = lm.findFirstVisibleItemPosition()
                            if (first == 0) {
                                activity.scrollToLatestLambda()
                                return
                            }

                            if (first == -1) {
                                return
                            }

                            // show a snackbar
                            val snackbar = activity.conversationBinding.snackbarText
                            snackbar.visibility = View.VISIBLE
                            // Stored in snackbarTask so resetSnackbar can cancel it before it
                            // fires.
                            activity.snackbarTask = HideViewTask(snackbar)
                            activity.hideSnackbarTimer.schedule(
                                activity.snackbarTask,
                                3300L
                            )
                            (activity.applicationContext as TwinkleApplication)
                                .logAnalyticsEvent(
                                    "newconvmsgsnackbar",
                                    "Conversation Show New Message Snackbar"
                                )
                        }
                    })
                }
                activity.scrollOnLoad = false
            }
        }

        override fun onError(volleyError: VolleyError) {
            // Clears loading after a failed fetch, so evaluateCanComposeMessage can enable
            // composing again.
            setLoading(false)
            this@ConversationActivity.onError(volleyError)
            this@ConversationActivity.evaluateCanComposeMessage()
        }
    }

    /**
     * Disables the banner until mediaApprovalCallback answers. Its error path enables the banner
     * again.
     */
    fun approveMediaMessages(view: View) {
        (applicationContext as TwinkleApplication)
            .logAnalyticsEvent("click:approveconvmedia", "Conversation Approve Media Request")
        approvalBanner?.isEnabled = false
        APIClient.approveConversationMedia(conversation.profile!!.id, mediaApprovalCallback)
    }

    /**
     * Sends the attached image if there is one, otherwise the typed text. Afterwards the exit is
     * marked for ad counting.
     */
    fun sendMessage() {
        (applicationContext as TwinkleApplication)
            .logAnalyticsEvent("click:sendmessage", "Conversation Click Send Message")

        // Returns without doing anything when sending is not enabled, so a stale button tap cannot
        // start a second request.
        if (!sendEnabled.get()) return

        // spam detection
        if (TwinkleDataStore.countRecentSentMessages() >= 6) {
            (applicationContext as TwinkleApplication).logAnalyticsEvent(
                "convsendmessagelimit",
                "Conversation Click Send Message Spam Detection"
            )
            // Reached when TwinkleDataStore counts six or more recent sent messages. The send is
            // refused and the input keeps its text.
            val b = SimpleDialogFragment()
            b.setTitleResId(R.string.error_too_much_messaging_title)
            b.setMessageResId(R.string.error_too_much_messaging)
            b.positiveButtonResId = android.R.string.ok
            b.show(supportFragmentManager, "sent message limit")
            return
        }

        // Turned off immediately so a second tap cannot send again. onSuccess and onError
        // recompute it.
        sendEnabled.set(false)

        sending = true
        (applicationContext as TwinkleApplication).logAnalyticsEvent(
            "submit:sendmessage",
            "Conversation Submit Send Message"
        )

        val connId = conversation.profile!!.id
        val et = conversationBinding.messageInput

        if (mediaUri != null) {
            APIClient.sendConversationMedia(connId, mediaUri!!, exifOrientation, this)
        } else {
            // The Editable is kept before the input is cleared, so onSuccess can build the message
            // and onError can restore it.
            pendingMessage = conversationBinding.messageInput.text
            val connId2 = conversation.profile!!.id
            APIClient.sendConversationMessage(connId2, pendingMessage!!, this)

            et.setText(R.string.empty_string)
        }

        adImpressionTriggered = true
    }

    /**
     * Counts a dismissal and stores the time in seconds that showRateAppPrompt adds its wait to.
     * It then removes the banner and reattaches the action bar to the parent top.
     */
    fun closeRateApp(view: View) {
        PrefsStore.incrementCounter("#dismissRateApp")
        val pm = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = pm.edit()
        editor.putLong(":dismissRateApp", System.currentTimeMillis() / 1000)
        editor.apply()

        val viewById = conversationBinding.root.findViewById<View>(R.id.rateapp)
        (viewById!!.parent as ViewGroup).removeView(viewById)

        val cSet = ConstraintSet()
        val constraintLayout = conversationBinding.root as ConstraintLayout
        cSet.clone(constraintLayout)
        cSet.connect(R.id.actionBar, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        cSet.applyTo(constraintLayout)
    }

    /**
     * A match that is not Unmatched needs confirmation through request 48, which
     * onDialogButtonClick routes to deleteConversation. An Unmatched one is deleted directly.
     */
    fun deleteConnection(item: MenuItem) {
        if (sending) return
        if (conversation.profile?.matchState != MatchState.Unmatched) {
            val b = SimpleDialogFragment()
            b.setMessageResId(R.string.matchview_delete_connected)
            b.requestId = 48
            b.positiveButtonResId = android.R.string.ok
            b.negativeButtonResId = android.R.string.cancel
            b.show(supportFragmentManager, "unmatch keep")
        } else deleteConversation()
    }

    fun denyMediaMessages(view: View) {
        (applicationContext as TwinkleApplication)
            .logAnalyticsEvent("click:denyconvmedia", "Conversation Deny Media Request")
        approvalBanner?.isEnabled = false
        APIClient.denyConversationMedia(conversation.profile!!.id, mediaApprovalCallback)
    }

    fun setLoading(b: Boolean) {
        loading = b
    }

    /**
     * Non-bot conversations count an exit under "#convexit" when adImpressionTriggered is set. If
     * an ad should be shown and is loaded, it is shown and finishing is deferred. onAdClose clears
     * the flag and calls finish again.
     */
    override fun finish() {
        if (!conversation.bot) {
            if (adImpressionTriggered) {
                PrefsStore.incrementCounter("#convexit")
            }

            if (AdsManager.shouldShowConvexAd()) {
                if (interstitialAd != null && interstitialAd!!.isLoaded) {
                    interstitialAd!!.show()
                    return
                }
            }
        }
        super.finish()
    }

    /**
     * Request ids match the dialogs built here: 47 from unmatch, 48 from deleteConnection, 46 from
     * startGalleryFlow. Only the positive button acts.
     */
    override fun onDialogButtonClick(b: SimpleDialogFragment, which: Int) {
        if (b.requestId == 47) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                (applicationContext as TwinkleApplication).logAnalyticsEvent(
                    "submit:unmatch",
                    "Conversation Click Sever"
                )

                sending = true
                APIClient.disconnectConnection(conversation.profile!!.id, this)
            }
        } else if (b.requestId == 48) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                deleteConversation()
            }
        } else if (b.requestId == 46) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                (applicationContext as TwinkleApplication).logAnalyticsEvent(
                    "click:request-conv-media",
                    "Conversation Request Media Permission"
                )
                APIClient.requestConversationMedia(conversation.profile!!.id, this)
            }
        }
    }

    /**
     * The binding and the conversation must exist before anything reads them. The adapter, action
     * bar, receiver, event bus, draft, binding variables and optional ad are then set up in that
     * order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val connID = intent.getStringExtra("@convid@")!!
        FirebaseCrashlytics.getInstance()
            .log("ConversationActivity open: userid=${SessionManager.getRegistrationId()} connid=$connID")

        conversationBinding =
            DataBindingUtil.setContentView<ConversationBinding>(
                this@ConversationActivity, R.layout.activity_conversation
            )
        // The record is keyed by the connection id from the "@convid@" extra, which must be
        // present.
        val c = ProfileRecord(connID)
        conversation = c

        val messageAdapter = MessageAdapter(connID, this)

        val lv = conversationBinding.messagesList
        lv.adapter = messageAdapter
        lv.setHasFixedSize(true)
        scrollToLatestLambda = { lv.smoothScrollToPosition(0) }

        actionBar?.apply {
            setDisplayOptions(
                ActionBar.DISPLAY_SHOW_TITLE or
                        ActionBar.DISPLAY_SHOW_CUSTOM or
                        ActionBar.DISPLAY_HOME_AS_UP
            )
            setCustomView(R.layout.actionbar_custom_avatar)

            customView?.setOnClickListener { openProfile() }
            // Without a profile id the header stays unclickable, because openProfile needs that
            // id.
            if (c.profileID == null) {
                customView?.isClickable = false
            }
        }

        newMessageReceiver = NewMessageReceiver()

        // The receiver calls abortBroadcast on messages it handles. With priority 1 it can stop
        // the ordered broadcast before lower-priority receivers see it.
        val filter = IntentFilter(Global.topSnackAction)
        filter.setPriority(1)
        registerReceiver(newMessageReceiver, filter)

        // Exceptions from registering with the event bus are swallowed, and the same applies to
        // unregistering in onDestroy.
        try {
            (applicationContext as TwinkleApplication).eventBus.register(this)
        } catch (ignore: Exception) {
        }

        // A saved draft is bound into the layout. updateSendEnabled is posted so it runs after the
        // binding has put the draft text into the input.
        val draft = DraftMessage(conversation.profile!!.id)
        if (draft.exists()) {
            draft.load()
            conversationBinding.setDetails(draft)

            conversationBinding.snackbarText.post { updateSendEnabled() }
        }

        conversationBinding.setActivity(this@ConversationActivity)
        conversationBinding.setConversation(conversation)

        // The interstitial is created and loaded only after the exit threshold is reached, and
        // finish shows it.
        if (AdsManager.hasReachedConvexitThreshold()) {
            interstitialAd = InterstitialAd(this).also {
                it.setAdListener(AdsManager.ConvexAdListener)
                it.setAdUnitId(AdsManager.convexAdUnitId)
                it.loadAd(AdsManager.buildAdRequest())
            }
        }

        // Back stack changes rebuild the menu so onPrepareOptionsMenu re-checks whether the media
        // viewer is open.
        supportFragmentManager.addOnBackStackChangedListener {
            invalidateOptionsMenu()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.conversation, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(newMessageReceiver)
        try {
            (applicationContext as TwinkleApplication).eventBus.unregister(this)
        } catch (ignore: Exception) {
        }
    }

    override fun onEnterAnimationComplete() {
        showTutorial()
    }

    /**
     * When the event is for this connection, the profile is reloaded from storage to pick up the
     * new approval status.
     */
    @com.squareup.otto.Subscribe
    fun onMediaApprovalStatusChanged(status: ConnectionId) {
        if (status.connID == conversation.profile?.id) {
            conversation.profile?.let {
                conversation.profile!!.load()
            }
        }
    }

    /**
     * Marks the connection unread. onPause uses this flag to clear the message token.
     */
    @com.squareup.otto.Subscribe
    fun onNewMessage(message: ConnectionIdHolder) {
        if (message.connID == conversation.profile!!.id) {
            conversation.profile!!.unread = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                navigateUp(parentActivityIntent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Clears the message token when the connection was unread, records the newest real message,
     * and saves the connection and the current draft. A save failure is reported to Crashlytics
     * and logcat and does not crash.
     */
    override fun onPause() {
        super.onPause()

        // update connection data before saving
        val conversation = conversation.profile!!
        if (conversation.unread) {
            PrefsStore.clearMessageToken()
        }
        conversation.unread = false

        val adapter = messageAdapter
        if (adapter != null) {
            val messageCount = adapter.getRealCount()
            if (messageCount > 0) {
                // Walks from the newest message and stops at the first non-System one, raising
                // modifiedEpoch to its timestamp. For [System ts 50, Out ts 40], index 0 is
                // skipped and index 1 sets modifiedEpoch to max(40, old).
                var i = 0
                do {
                    val m = adapter.getMessages().getOrNull(i)!!
                    if (m.direction != MessageDirection.System) {
                        conversation.modifiedEpoch = max(m.timestamp, conversation.modifiedEpoch)
                        break
                    }
                } while (++i < messageCount)
            }

            // The summary uses the newest item even if it is a System message. Media messages
            // store a null text.
            val m = adapter.getMessages().getOrNull(0)
            if (m != null) {
                conversation.message =
                    if (m.mediaUri == null) m.text else null
                conversation.msgDirection = m.direction
            }
        }

        val draft = DraftMessage(conversation.id, conversationBinding.messageInput.text.toString())

        try {
            conversation.save()
            draft.save()
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            Log.e("ConversationActivity", "Exception saving conversation: $ex")
        }
    }

    /**
     * The conversation menu group is hidden while the media viewer is open and not being removed,
     * and is disabled during requests. Unmatch needs Live, media_stop needs Approved, and
     * reporting is hidden when Unmatched.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val mediaFrag = supportFragmentManager.findFragmentByTag("expandmedia")
        val noMediaFrag = mediaFrag == null || mediaFrag.isRemoving

        menu.setGroupVisible(R.id.group_conversationmenu, noMediaFrag)
        menu.setGroupEnabled(R.id.group_conversationmenu, !sending)

        val matchState = conversation.profile!!.matchState

        if (noMediaFrag) {
            menu.findItem(R.id.unmatch).isVisible = matchState == MatchState.Live
            menu.findItem(R.id.media_stop).isVisible =
                conversation.profile!!.mediaApproval == MediaMessagingApprovalStatus.Approved
            menu.findItem(R.id.report_conversation).isVisible = matchState != MatchState.Unmatched
        }

        if (matchState == MatchState.Unmatched) {
            menu.findItem(R.id.severunconnect).setTitle(R.string.conv_sever_description)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission and its result are forwarded to the picker.
        if (permissions.isNotEmpty()) {
            photoPicker?.handlePermissionsResult(this, requestCode, permissions[0], grantResults[0])
        }
    }

    /**
     * The user account is ensured before the base restore. The picker is restored from "ppm" and
     * reattached, the viewer's close container is shown again, and the ad flag is restored.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Global.ensureUserAccount(this)
        super.onRestoreInstanceState(savedInstanceState)

        if (savedInstanceState.containsKey("ppm")) {
            photoPicker = PhotoPickerManager.restore(savedInstanceState)
        }
        photoPicker?.setDelegate(this)

        if (savedInstanceState.getBoolean("mediafrag")) {
            conversationBinding.closeContainer.visibility = View.VISIBLE
        }

        adImpressionTriggered = savedInstanceState.getBoolean("triggeradimp")
    }

    /**
     * Reacts only to the conversation-exit ad, then finishes as finish had deferred.
     */
    @com.squareup.otto.Subscribe
    fun onAdClose(event: AdUnitIdHolder) {
        if (event.adUnitID == AdsManager.convexAdUnitId) {
            adImpressionTriggered = false
            finish()
        }
    }

    override fun getParentActivityIntent(): Intent {
        return Intent(this, ConnectionsActivity::class.java)
    }

    /**
     * The base class gets the first chance at the result. Only unhandled results go to the photo
     * picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (handleActivityResult(requestCode, resultCode, data)) {
            return
        }

        photoPicker?.handleActivityResult(this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    fun setAdImpressionTriggered(b: Boolean) {
        adImpressionTriggered = b
    }

    /**
     * Undoes onUriResult: it removes the preview, forgets the image and restores the text input
     * with its hint.
     */
    fun clearPendingMedia() {
        conversationBinding.mediaCloseButton.setImageDrawable(null)
        mediaUri = null
        conversationBinding.mediaCloseButton.visibility = View.GONE
        conversationBinding.messageInput.isEnabled = true
        conversationBinding.messageInput.setHint(R.string.profile_first_message)
    }

    /**
     * NotRequested and Denied show the request dialog (request 46), and Approved opens the picker.
     * Any other status, such as Pending, is logged and recorded to Crashlytics without opening
     * anything.
     */
    fun startGalleryFlow() {
        (applicationContext as TwinkleApplication).logAnalyticsEvent(
            "click:conv-media-picker",
            "Conversation Click Media Button"
        )

        val profile = conversation.profile!!
        when (profile.mediaApproval) {
            MediaMessagingApprovalStatus.NotRequested, MediaMessagingApprovalStatus.Denied -> {
                val b = SimpleDialogFragment()
                b.setTitleResId(R.string.media_permission_request)
                b.message = getString(R.string.media_request_blurb, conversation.firstName)
                b.positiveButtonResId = android.R.string.ok
                b.negativeButtonResId = android.R.string.cancel
                b.requestId = 46
                b.show(supportFragmentManager, "show media approval request")
                return
            }
            MediaMessagingApprovalStatus.Approved -> {}
            else -> {
                Log.e("ConversationActivity", "startGalleryFlow unexpected MediaApprovalStatus")
                val e = Exception("ConversationActivity: startGalleryFlow unexpected MediaApprovalStatus")
                FirebaseCrashlytics.getInstance().recordException(e)
                return
            }
        }

        val policy = PhotoSizePolicy()

        val ppm = PhotoPickerManager(policy)

        // No face check and no crop, with the output named "conv-" plus the connection id. The
        // manager is kept in photoPicker so its state can be saved and results delivered.
        ppm.requireFace = false
        ppm.skipCrop = true
        ppm.finalFilename = "conv-" + conversation.profile?.id
        ppm.setDelegate(this)
        ppm.openImagePicker(this)
        photoPicker = ppm
    }

    @com.squareup.otto.Subscribe
    fun onAbuseReportSent(event: AbuseReportHolder) {
        val report = event.report
        // Only media-message reports about this connection count. The shown URI is blocked in the
        // adapter and the viewer is popped.
        if (report.context == 4 && report.contextId == conversation.profile!!.id
            && report.type == AbuseType.MediaMessage
        ) {

            val mediaFrag = supportFragmentManager.findFragmentByTag("expandmedia") as ImageViewerFragment?
            mediaFrag?.uri?.let { messageAdapter?.blockMedia(it) }
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Saves the picker state, whether the media viewer is open, and the ad flag, to match
     * onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        photoPicker?.toBundle(outState)
        outState.putBoolean("mediafrag",
            supportFragmentManager.findFragmentByTag("expandmedia") != null
        )
        outState.putBoolean("triggeradimp", adImpressionTriggered)
    }

    /**
     * A missing profile id marks a start from a notification, so the conversation fetch also asks
     * for profile data.
     */
    override fun onStart() {
        super.onStart()

        val workingConversation = conversation
        val connProfile = conversation.profile!!
        val hotNotificationStart = workingConversation.profileID == null
        GlobalUi.resetToday()

        // a stored connection older than ten minutes is fetched again
        val cachedConnection = abs(connProfile.refreshEpoch - System.currentTimeMillis() / 1000) > 600L
        if (!connProfile.exists() || cachedConnection) {
            APIClient.getConnection(connProfile.id, object : ApiCallback2<Match> {
                override fun onSuccess(result: Match) {
                    val activity = this@ConversationActivity
                    // A result for a different connection is logged and ignored.
                    if (connProfile.id != result.id) {
                        Log.e("ConversationActivity", "received wrong connection")
                        return
                    }

                    // Keeps a local unread flag and treats unread as a reason to count the exit.
                    // refreshHeader then replays any conversation response parked meanwhile.
                    activity.conversation.profile = result
                    if (connProfile.unread) {
                        result.unread = true
                    }

                    if (connProfile.unread || result.unread) {
                        activity.setAdImpressionTriggered(true)
                    }
                    result.save()
                    activity.refreshHeader()
                }

                override fun onError(volleyError: VolleyError) = this@ConversationActivity.onError(volleyError)
            })
        } else {
            // A fresh stored connection refreshes the header from storage, and unread still marks
            // the exit for ad counting.
            if (connProfile.exists()) {
                refreshHeader()
                if (connProfile.unread) {
                    adImpressionTriggered = true
                }
            }
        }

        // Runs alongside the connection fetch. If it returns first, its result waits in
        // pendingResponse.
        fetchConversation(hotNotificationStart)

        // cancel the message notification for this connection
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Cancels the notification tagged with this connection id.
        nm.cancel(connProfile.id, 3)

        // Doghouse state overrides whatever evaluateCanComposeMessage may later set from the match
        // state.
        if (SessionManager.isInDoghouse()) {
            composeEnabled.set(false)
            hintText.set(getString(R.string.offlinemode_conversation_banner))
        }
    }

    override fun startIntent(data: Intent) {}

    /**
     * Records the click so showRateAppPrompt stops for good, then opens the Play Store app. A
     * failed launch is ignored, and the banner is closed, which also counts a dismissal.
     */
    fun rateApp(view: View) {
        (applicationContext as TwinkleApplication)
            .logAnalyticsEvent("click:rate-app", "Rate App Clickthrough")
        // don't ask again after "rate app now" clicked
        val pm = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = pm.edit()
        editor.putBoolean("clickrateapp", true)
        editor.apply()

        try {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            val goMarket = Intent(Intent.ACTION_VIEW).setData(uri).setPackage("com.android.vending")
            startActivity(goMarket)
        } catch (ignore: Exception) {
        }

        closeRateApp(view)
    }

    /**
     * Does nothing without a profile id. The report has no abuse type and carries the connection
     * id.
     */
    fun reportConnection(item: MenuItem) {
        if (conversation.profileID == null) {
            return
        }

        val report = AbuseReport(
                null,
                conversation.firstName,
                conversation.profileID!!,
                4,
                conversation.profile!!.id
        )


        GlobalUi.showReportAbuse(this, report)
    }

    /**
     * Casts the "expandmedia" fragment and reads its URI, so the media viewer has to be open.
     */
    fun reportMediaMessage(item: MenuItem) {
        val mediaFrag = supportFragmentManager.findFragmentByTag("expandmedia")
        val report = AbuseReport(
            AbuseType.MediaMessage,
            conversation.firstName,
            conversation.profileID!!,
            4,
            conversation.profile!!.id,
            (mediaFrag as ImageViewerFragment).uri)

        GlobalUi.showReportAbuse(this, report)
    }

    /**
     * Asks for confirmation under request 47. onDialogButtonClick then sends the disconnect.
     */
    fun unmatch(item: MenuItem) {
        if (sending) return

        val b = SimpleDialogFragment()
        (applicationContext as TwinkleApplication)
            .logAnalyticsEvent("click:unmatch", "Conversation Click Sever")
        b.setMessageResId(R.string.matchview_disconnect_connected)
        b.requestId = 47
        b.positiveButtonResId = android.R.string.ok
        b.negativeButtonResId = android.R.string.cancel
        b.show(supportFragmentManager, "unmatch keep")
    }

    /**
     * Shared by approving, denying and stopping media. An error re-enables the banner. Success
     * stores the new status, removes the banner, updates the menu and banner flag, and refetches
     * the conversation.
     */
    private val mediaApprovalCallback = object : ApiCallback2<ApiResult> {
        override fun onError(error: VolleyError) {
            GlobalUi.showErrorDialog(error, supportFragmentManager)
            approvalBanner?.isEnabled = true
        }

        override fun onSuccess(result: ApiResult) {
            val c = conversation.profile!!
            c.updateMediaApprovalStatus(result)

            // remove the banner once the request has been answered
            val parent = approvalBanner?.parent as? ViewGroup
            parent?.removeView(approvalBanner)
            approvalBanner = null
            invalidateOptionsMenu()
            updateApprovalBanner()
            fetchConversation()
        }
    }

    /**
     * Menu variant used to stop media messaging, sending the same deny request as the banner
     * button.
     */
    fun denyMediaMessages(item: MenuItem) {
        (applicationContext as TwinkleApplication)
            .logAnalyticsEvent("click:stopconvmedia", "Conversation Stop Media")

        approvalBanner?.isEnabled = false
        APIClient.denyConversationMedia(conversation.profile!!.id, mediaApprovalCallback)
    }

    /**
     * Ignores messages for other connections and turns the string "ts" into a Long before building
     * a Message. A media request refreshes the header, and approval answers update the banner,
     * append the message and clear unread up to its timestamp. Every system message for this
     * connection aborts the broadcast.
     */
    inner class NewMessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val msg = intent.getSerializableExtra("@data") as MutableMap<String, Any?>? ?: return
            val c = conversation.profile!!
            if (msg["connid"] != c.id) {
                return
            }

            msg["ts"] = (msg["ts"] as String).toLong()
            if (msg["type"] == "sysmessage") {
                when(msg["sysmsgid"]) {
                    "media_request_sysmsg" -> refreshHeader()
                    "media_request_approved_sysmsg",
                    "media_request_denied_sysmsg" -> {
                        updateApprovalBanner()
                        val adapterMsg = Message(c.id, com.beust.klaxon.JsonObject(msg))
                        messageAdapter?.addMessage(adapterMsg)

                        APIClient.clearConversationUnread(
                            conversation.profile!!.id, adapterMsg.timestamp, this@ConversationActivity)
                    }
                }

                abortBroadcast()
            } else if (messageTypes.contains(msg["type"])) {
                fetchConversation()
                abortBroadcast()

                setAdImpressionTriggered(true)
            }
        }
    }

    companion object {
        /**
         * Types that trigger a refetch. "sysmessage" is handled by the earlier branch.
         */
        val messageTypes = listOf("message", "sysmessage", "mediamessage")
    }

    /**
     * The layout reads these observable values through data binding. JvmField exposes them as
     * plain public fields.
     */
    @JvmField
    val sendEnabled = ObservableBoolean(false)
    @JvmField
    val composeEnabled = ObservableBoolean(true)
    @JvmField
    val hintText = ObservableField<String>()
    @JvmField
    val approvalBannerVisible = ObservableBoolean(true)
    /**
     * Created lazily, on the first snackbar schedule.
     */
    val hideSnackbarTimer: Timer by lazy { Timer("snackbar hide") }
    var snackbarTask: TimerTask? = null
}
