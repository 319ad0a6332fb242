/*
 * Hosts the support-request form bound to a SupportViewModel and reacts to the view model's
 * LiveData. onCreate fills the request from an optional "request" extra and sets whether
 * confirmation is needed from "category_locked". It then attaches observers for errors, the API
 * response, loading state and close confirmation. The submit button hands the form to the view
 * model, whose results come back through those observers.
 */
package dorlalia.com.twinkle

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.android.volley.VolleyError
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.binding.SupportFormBinding
import dorlalia.com.twinkle.model.SupportCategory
import dorlalia.com.twinkle.model.SupportRequest
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.viewmodel.SupportViewModel
import dorlalia.com.twinkle.widget.CategoryAdapter
import org.parceler.Parcels

class SupportActivity : FragmentActivity(), DialogEventListener {
	lateinit var dataBinding: SupportFormBinding

	private fun handleSubmitError(activity: SupportActivity, e1: VolleyError) {
		val netErr = e1.networkResponse
		// HTTP 429 (Too Many Requests) gets its own spam message, while any other error, including
		// one with no network response, goes to the generic error dialog.
		if (netErr?.statusCode == 429) {
			SimpleDialogFragment()
					.setMessageResId(R.string.submit_spam_message)
					.setPositiveButtonResId(android.R.string.ok)
					.showIfNotShowing(activity.supportFragmentManager,"api_error")
		} else {
			GlobalUi.showErrorDialog(e1, activity.supportFragmentManager)
		}
	}

	private fun handleTicketOpened(activity: SupportActivity, b1: ApiResult) {
		// Only an OPEN_TICKET response shows the toast and closes the form with RESULT_OK.
		if (b1.method == APIMethod.OPEN_TICKET) {
			makeToast(activity, R.string.ticket_opened, Toast.LENGTH_LONG).show()
			activity.setResult(RESULT_OK)
			activity.finish()
		}
	}

	private fun handleLoading(activity: SupportActivity, loading: Boolean?) {
		// A true value covers the screen with the sending overlay and false removes all overlays;
		// a null value would throw here.
		if (loading!!) {
			GlobalUi.addOverlay(activity, R.layout.send_overlay)
		} else {
			GlobalUi.removeOverlays(activity)
		}
	}

	private fun clearDetails(viewModel: SupportViewModel, activity: SupportActivity, k1: Unit) {
		// Clears the details both in the model and in the input field, so the two stay in step.
		viewModel.request.details = ""
		activity.dataBinding.detailsInput.setText(viewModel.request.details)
	}

	override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
		// Only a positive answer on the dialog with request id 40 opens the app settings.
		if (dlog.requestId == 40 && which == DialogInterface.BUTTON_POSITIVE) {
			GlobalUi.openAppSettings(this)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_support)
		NotificationManagerCompat.from(this).cancel(10)

		val viewModel = SupportViewModel(application)
		dataBinding.viewModel = viewModel
		dataBinding.lifecycleOwner = this
		// The view model is registered as a lifecycle observer so it receives this activity's
		// lifecycle events.
		lifecycle.addObserver(dataBinding.viewModel!!)
		// The view model's request is replaced only when the intent carries a "request" extra.
		Parcels.unwrap<SupportRequest>(intent.getParcelableExtra<Parcelable>("request"))?.also {
			viewModel.request = it
		}
		// If "category_locked" is missing it defaults to false, so confirmation is required.
		viewModel.confirmationRequired = !intent.getBooleanExtra("category_locked", false)

		dataBinding.categorySpinner.adapter = CategoryAdapter(this, SupportCategory::class.java, R.layout.support_category_list_item)

		val activity = this
		viewModel.errors.observe(this, Observer { e1 -> handleSubmitError(activity, e1) })
		viewModel.responseLiveData.observe(this, Observer { b1 -> handleTicketOpened(activity, b1) })
		viewModel.loadingLiveData.observe(this, Observer { b1 -> handleLoading(activity, b1) })
		viewModel.closeConfirmLiveData.observe(this, Observer { k1 -> clearDetails(viewModel, activity, k1) })

		if (intent.getStringExtra("from") == "isappworking") {
			TwinkleApplication.instance.logAnalyticsEvent("click:appisworking-false", "Timed Notif IsAppWorking Click False")
		}
	}

	/**
	 * Takes a View so the layout can bind it as a click handler.
	 */
	fun submit(view: View) {
		dataBinding.viewModel!!
				.submit(supportFragmentManager)
	}
}
