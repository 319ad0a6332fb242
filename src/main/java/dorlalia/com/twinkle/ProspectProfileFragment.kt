/*
 * Shows a prospect's profile and runs the quick-pick flow from its options menu. Selecting the
 * menu item calls quickPickProspect, which checks the session profile and credits, then either
 * asks for confirmation or calls requestQuickPick directly. requestQuickPick sends takeProspect
 * with this fragment as the callback, and onSuccess or onError clear the busy flag and show the
 * matching dialog. Dialogs built here or by PurchaseDialogs send their buttons back through
 * onDialogButtonClick, which tells them apart by requestId. The busy flag disables the menu items
 * and blocks a second request, and connId carries the returned conversation id into the
 * open-conversation dialog.
 */
package dorlalia.com.twinkle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.KlaxonServerError
import dorlalia.com.twinkle.billing.BaseActivity
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.ProfileRecord2
import dorlalia.com.twinkle.model.Prospect
import dorlalia.com.twinkle.model.ProspectProfile
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.ProviderFactory
import dorlalia.com.twinkle.util.PurchaseDialogs
import dorlalia.com.twinkle.util.SessionHolder
import dorlalia.com.twinkle.util.SimpleDialogFragment

class ProspectProfileFragment : ProfileFragment(), DialogEventListener, ApiCallback2<ApiResult> {
	open class ProspectDialog : SimpleDialogFragment() {
		override fun createDelegate(): DialogEventListener? {
			// Dialog callbacks are routed to whichever ProspectProfileFragment sits in
			// R.id.profile_fragment, so this fragment must be hosted in that container or the cast fails.
			return fragmentManager!!.findFragmentById(R.id.profile_fragment) as ProspectProfileFragment
		}
	}

	/**
	 * Used by PurchaseDialogs through ProspectCustomDialogProvider when it needs a dialog whose
	 * body is the fix_email_dialog layout.
	 */
	class ProspectCustomDialog : ProspectDialog() {
		override fun createCustomView(): View {
			return requireActivity().layoutInflater.inflate(R.layout.fix_email_dialog, null)
		}
	}

	/**
	 * These providers let PurchaseDialogs create dialogs whose delegate is this fragment, so their
	 * clicks reach onDialogButtonClick.
	 */
	class ProspectDialogProvider : ProviderFactory<ProspectDialog>() {
		override fun create(): ProspectDialog {
			return ProspectDialog()
		}
	}
	class ProspectCustomDialogProvider : ProviderFactory<ProspectCustomDialog>() {
		override fun create(): ProspectCustomDialog {
			return ProspectCustomDialog()
		}

	}

	/**
	 * Set by requestQuickPick and cleared by both API callbacks, so a second menu tap during a
	 * request is ignored and both menu items stay disabled.
	 */
	private var busy = false
	/**
	 * Conversation id from the last successful quick pick, saved under "qpconn" so the
	 * open-conversation answer still works after the fragment is recreated.
	 */
	private var connId: String? = null

	@SuppressLint("StringFormatInvalid")
	override fun onSuccess(response: ApiResult) {
		setBusy(false)
		if (response.method == APIMethod.QUICK_PICK_PROSPECT) {
			// With no foreground activity no dialog is shown, and the host finishes with
			// launchChat false.
			if (!TwinkleApplication.instance.hasForegroundActivity) {
				finishWithResult(false)
				return
			}
			// boolean() can return null, so comparing to true treats a missing flag as false.
			if (response.response.boolean("prospect_unavailable") == true) {
				dialogHelper.showProspectUnavailableDialog(fragmentManager)
				return
			} else if (response.response.boolean("photo_violation") == true) {
				SimpleDialogFragment()
						.apply { message = this@ProspectProfileFragment.getString(R.string.you_have_some_photo_violations_err, Config.prospectsString) }
						.setPositiveButtonResId(android.R.string.ok)
						.showIfNotShowing(fragmentManager, "can't take prospect")
				return
			}
			val id = response.response.string("connid")
			if (id == null) {
				Log.e("ProspectProfileFragment", "quick pick response: no connid")
				finishWithResult(false)
			} else {
				TwinkleApplication.instance.eventBus.post(SessionHolder.INSTANCE)
				connId = id
				// The user's answer arrives in onDialogButtonClick under QPDLOG_OPEN_CONVO, and
				// tapping outside does not dismiss it.
				ProspectDialog().apply {
					requestId = QPDLOG_OPEN_CONVO
					cancelableOnTouchOutside = false
					setPositiveButtonResId(R.string.open_conversation)
					setNegativeButtonResId(R.string.no)
					setTitleResId(R.string.confirm)
					setMessageResId(R.string.open_convo_prompt)
				}.showDialog(fragmentManager, "quick pick")
			}
		}
	}

	override fun onError(error: VolleyError) {
		setBusy(false)
		// A server error with code "not_a_prospect" shows the same unavailable dialog as the
		// prospect_unavailable success flag; every other error gets the generic dialog.
		if (error is KlaxonServerError && error.code == "not_a_prospect") {
			dialogHelper.showProspectUnavailableDialog(fragmentManager)
		} else {
			GlobalUi.showErrorDialog(error, fragmentManager)
		}
	}

	/**
	 * Checks run in order: busy, doghouse, host type, credits, then the confirmation preference;
	 * with no session profile nothing happens.
	 */
	fun quickPickProspect() {
		if (busy) return
		SessionManager.getProfile()?.let {
			if (it.isInDoghouse) {
				SimpleDialogFragment().setMessageResId(R.string.doghouse_action_disabled)
						.setPositiveButtonResId(android.R.string.ok)
						.showDialog(fragmentManager, "action not allowed in doghouse")
				return
			}
			val currentAct: Activity? = activity
			if (currentAct !is BaseActivity) {
				Log.e("ProspectProfileFragment", "Activity not BSA")
				FirebaseCrashlytics.getInstance().log("ProspectProfileFragment.quickPickProspect: Activity not BSA")
				return
			}
			if (!it.hasCreditsForAction(CreditAction.QuickPickAProspect)) {
				// If the user still wants the action after the purchase prompt, the whole method
				// runs again, so credits are checked a second time.
				currentAct.promptCreditPurchase(R.string.quick_pick_no_credits, { wantAction ->
					if (wantAction)
						quickPickProspect()
				})
				return
			}
			val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
			// Only the key's presence matters; any stored value skips the confirmation dialog.
			if (!prefs.contains("noprompt.quickpick")) {
				val res = resources
				dialogHelper.showConfirmQuickPickDialog(fragmentManager, res)
			} else {
				requestQuickPick()
			}
		}
	}

	fun requestQuickPick() {
		setBusy(true)
		APIClient.takeProspect(dataBinding.profile!!.ID, this)
	}

	fun setBusy(busy: Boolean) {
		// The menu is invalidated only when the flag actually changes, which makes
		// onPrepareOptionsMenu re-evaluate the enabled states.
		val shouldUpdateMenu = this.busy != busy
		this.busy = busy
		if (shouldUpdateMenu) activity?.invalidateOptionsMenu()
	}

	// Hands the profile id and whether to open the conversation back to the calling activity.
	private fun finishWithResult(launchChat: Boolean) {
		val it = Intent()
		val profId = dataBinding.profile!!.ID
		it.putExtra("@profid@", profId)
		it.putExtra("@qplaunchchat@", launchChat)
		activity?.setResult(3, it)
		activity?.finish()
	}

	override fun onDialogDismiss(x: SimpleDialogFragment) {
		if (x.requestId == QPFAILED_LOG_RESPONSE) {
			finishWithResult(launchChat = false)
		}
	}

	override fun onDialogCancel(dlog: SimpleDialogFragment) {
		super.onDialogCancel(dlog)
		// Cancelling the open-conversation dialog counts as pressing No, so the host still
		// finishes with launchChat false.
		if (dlog.requestId == QPDLOG_OPEN_CONVO) {
			onDialogButtonClick(dlog, DialogInterface.BUTTON_NEGATIVE)
		}
	}

	override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
		if (dlog.requestId == QPDLOG_OPEN_CONVO) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				startActivity(Intent(activity, ConversationActivity::class.java).apply {
					// connId is set in onSuccess before this dialog is shown, or restored in
					// onCreate, so it is expected to be non-null here.
					putExtra("@convid@", connId!!)
				})
			}
			finishWithResult(which == DialogInterface.BUTTON_POSITIVE)
		} else if (dlog.requestId == CONFIRMQUICKPICK_DIALOG_ID) {
			// The helper handles the confirmation result first, and only a positive answer sends
			// the request.
			dialogHelper.onConfirmQuickPickResult(dlog, fragmentManager, which)
			if (which == DialogInterface.BUTTON_POSITIVE) {
				requestQuickPick()
			}
		}
	}


	//////////////// GENERAL LIFECYCLE-RELATED CALLBACKS AND OVERRIDES ////////////

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
		// Restores the conversation id that onSaveInstanceState stored, so a dialog answered after
		// recreation can still open the conversation.
		connId = savedInstanceState?.getString("qpconn")
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.prospectmenu, menu)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val rv = super.onCreateView(inflater, container, savedInstanceState)
		val prospect = dataBinding.profile as ProspectProfile
		return rv
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		val itemId = item.itemId
		if (itemId == R.id.quick_pick_prospect) {
			quickPickProspect()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		// Quick pick is disabled while busy, when a ProfileRecord2 already exists for this profile
		// id, or when there is no session profile.
		val matched = ProfileRecord2(dataBinding.profile!!.ID).exists()
		menu.findItem(R.id.quick_pick_prospect)?.apply {
			isEnabled = !busy && !matched && SessionManager.getProfile() != null
		}
		menu.findItem(R.id.block_and_report)?.apply {
			isEnabled = !busy
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putString("qpconn", connId)
	}

	override fun bindProfile(profile: Profile) {
		super.bindProfile(profile)
		// A stored prospect shown here is marked not new, and it is saved only when that flag
		// changes.
		val prospect = Prospect(profile.ID)
		if (prospect.exists()) {
			prospect.load()
			if (prospect.isNew) {
				prospect.isNew = false
				prospect.save()
			}
		}
	}

	companion object {
		/**
		 * Request ids tell apart the dialogs that share this fragment's dialog callbacks.
		 */
		private const val QPDLOG_OPEN_CONVO = 0
		private const val CONFIRMQUICKPICK_DIALOG_ID = 2
		private const val QPFAILED_LOG_RESPONSE = 23
	}

	private val dialogHelper = PurchaseDialogs(ProspectDialogProvider(), ProspectCustomDialogProvider())
}
