/*
 * Dialog for reporting a user. The report travels as a Parceler-wrapped "rpt" argument and is
 * unwrapped in onAttach. If the report has no type yet, the dialog lists abuse types and keeps its
 * buttons hidden until one is picked. Picking a type sets report.type and retitles the message.
 * The positive button logs an analytics event, shows an overlay and submits through
 * APIClient.reportAbuse. ReportSubmitCallback then removes the overlay, and on success posts an
 * AbuseReportHolder and shows a toast. The choice and the chosen type survive recreation through
 * the saved state.
 */
package dorlalia.com.twinkle.util

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.android.volley.VolleyError
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.makeToast
import dorlalia.com.twinkle.model.AbuseReport
import dorlalia.com.twinkle.model.AbuseType
import dorlalia.com.twinkle.model.AbuseType.*
import org.parceler.Parcels

class ReportAbuseDialogFragment : SimpleDialogFragment {

	/**
	 * The framework recreates the fragment through this constructor; the report then comes from
	 * the restored arguments in onAttach.
	 */
	@Keep
	constructor() {
		requestId = 9
		titleResId = R.string.report_user
		positiveButtonResId = R.string.report
		negativeButtonResId = R.string.cancel
	}

	/**
	 * Set in onAttach, so reading it before attachment throws.
	 */
	lateinit var report: AbuseReport
	/**
	 * True once the user has picked a type in this dialog; saved under "check".
	 */
	var isChecked = false

	private fun handleTypeSelected(view: TextView, reportTypes: Array<AbuseType>, parent: AdapterView<*>, selectedView: View, this_is_called_position: Int, id: Long) {
		try {
			// reportTypes is index-aligned with the displayed items; an out-of-range position is
			// ignored and the previous type is kept.
			report.type = reportTypes[this_is_called_position]
		} catch (e: Exception) {
		}

		// The first pick reveals the button panel that onStart hid.
		if (!isChecked) {
			val resources = Resources.getSystem()
			val id = resources.getIdentifier("android:id/buttonPanel", null, null)
			val buttonPanel = dialog?.findViewById<View?>(id)
			buttonPanel?.visibility = View.VISIBLE
		}
		isChecked = true
		view.text = buildTitle()
	}

	/**
	 * Picks the title string for the type and fills in report.name.
	 */
	private fun buildTitle(): String = getString(when (report.type) {
		ProfileContent -> R.string.report_user_title_thistwinkleviolates
		ProfileMedia -> R.string.report_user_title_photoviolates
		MatchplayShout -> R.string.report_user_title_shoutviolates
		Message -> R.string.report_user_title_messageviolates
		WrongGender -> R.string.report_user_title_mislabels
		RealWorldBehavior -> R.string.report_user_title_reprehensiblebehavior
		MediaMessage -> R.string.report_user_title_mediamessageviolates
		null -> 2131886331
	}, report.name)

	override fun createCustomView(): View? {
		// A type given up front with no pick in this dialog means no list is shown, only the
		// message set in onCreate.
		if (report.type != null && !isChecked) return null

		val activity = requireActivity()
		val view = activity.layoutInflater.inflate(R.layout.view_alertdialog_batchedmessages, null)

		val profileSubReportMap = arrayOf(R.string.report_user_option_profilecontent, R.string.report_user_option_profilemedia, R.string.report_user_option_wronggender)
		val profilePlaySubReportMap = arrayOf(R.string.report_user_option_profilecontent, R.string.report_user_option_profilemedia, R.string.report_user_option_wronggender, R.string.report_user_option_shout)
		val messageReportMap = arrayOf(R.string.report_user_option_messagecontent, R.string.report_user_option_reprehensiblebehavior)

		// Context 4 gets the message options; otherwise allowShout adds the shout option to the
		// profile options.
		val items: List<String> = when {
			report.context == 4 -> messageReportMap
			report.allowShout -> profilePlaySubReportMap
			else -> profileSubReportMap
		}.map { activity.getString(it) }

		// When the shout option is not offered, its trailing MatchplayShout entry can never be
		// selected.
		val reportTypes = when(report.context) {
			4 -> arrayOf(AbuseType.Message, AbuseType.RealWorldBehavior)
			else -> arrayOf(ProfileContent, ProfileMedia, WrongGender, MatchplayShout)
		}

		val view_workaround = view.findViewById<ListView>(R.id.list)
		val this_is_called = view.findViewById<TextView>(R.id.message)
		view_workaround!!.adapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_checked, items)
		view_workaround.setOnItemClickListener { this_is_called_parent, selectedView, this_is_called_position, id -> handleTypeSelected(this_is_called!!, reportTypes, this_is_called_parent, selectedView, this_is_called_position, id) }
		// Restores the title after recreation when a type was already picked.
		if (isChecked) {
			this_is_called!!.text = buildTitle()
		}
		return view
	}

	override fun onAttach(activity: Activity) {
		super.onAttach(activity)
		val arg = arguments!!
		@Suppress("UNCHECKED_CAST")
		this.report = Parcels.unwrap<AbuseReport>(arg.getParcelable<Parcelable>("rpt")) as AbuseReport
	}

	override fun onClick(dialog: DialogInterface, which: Int) {
		super.onClick(dialog, which)

		val type = report.type.toString()
		// Only the positive button submits; the overlay stays until ReportSubmitCallback removes
		// it.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			TwinkleApplication.instance.logAnalyticsEvent("submit:reportviolation", "Submit Report Violation", Bundle().also { it.putString("type", type) })

			GlobalUi.addOverlay(activity!!, 2131558671)
			APIClient.reportAbuse(report, ReportSubmitCallback(activity!!, this))
		}
	}

	/**
	 * Stores the report in the arguments so that it survives recreation through the no-argument
	 * constructor.
	 */
	constructor(report: AbuseReport) {
		this.requestId = 9
		titleResId = R.string.report_user
		positiveButtonResId = R.string.report
		negativeButtonResId = R.string.cancel

		val arg = Bundle()
		arguments = arg

		arg.putParcelable("rpt", Parcels.wrap(report as AbuseReport))
	}

	class ReportSubmitCallback(private val activity: FragmentActivity, private val fragment: ReportAbuseDialogFragment) : ApiCallback2<ApiResult> {
		override fun onError(error: VolleyError) {
			// The overlay is removed on both outcomes before the result is shown.
			GlobalUi.removeOverlays(activity)
			GlobalUi.showErrorDialog(error, activity.supportFragmentManager)
		}

		override fun onSuccess(result: ApiResult) {
			GlobalUi.removeOverlays(activity)
			TwinkleApplication.instance.eventBus.post(AbuseReportHolder(fragment.report))
			makeToast(activity, R.string.submitted_report, Toast.LENGTH_SHORT).show()
		}

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		isChecked = savedInstanceState?.getBoolean("check") ?: false
		if (savedInstanceState?.containsKey("type") ?: false)
			// The type is restored from its enum ordinal, so reordering AbuseType changes the
			// meaning of saved values.
			report.type = AbuseType.values()[savedInstanceState!!.getInt("type")]

		if (report.type != null) {
			message = buildTitle()
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putBoolean("check", isChecked)
		report.type?.let { outState.putInt("type", it.ordinal) }
	}

	override fun onStart() {
		super.onStart()


		// The Report and Cancel panel stays hidden until a type is chosen, so submitting without a
		// type is impossible here.
		if (report.type == null && !isChecked) {
			val resources = Resources.getSystem()
			val id = resources.getIdentifier("android:id/buttonPanel", null, null)
			val buttonPanel = dialog?.findViewById<View?>(id)
			buttonPanel?.visibility = View.GONE
		}
	}


}
