/*
 * Shows a searchable list in a dialog, with one row checked, and reports the row the user picks.
 * onStart builds an IdentifiedArrayAdapter from the arguments Bundle or from raw resources, chosen
 * by requestId. It stores the adapter in the adapter field and attaches it to the ListView. Each
 * change to the SearchView text then runs that adapter's filter through onQueryTextChange. A row
 * click either posts an AdapterItemClickEvent on the application event bus or, for the "other"
 * row, replaces this dialog with a feedback dialog. The adapter field is only set in onStart, so
 * no query may arrive before it.
 */
package dorlalia.com.twinkle.util

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import android.widget.SearchView
import androidx.core.os.ConfigurationCompat
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.model.Interests
import dorlalia.com.twinkle.widget.IdentifiedArrayAdapter

class ListPickerDialogFragment : SimpleDialogFragment(), SearchView.OnQueryTextListener {

    override fun createCustomView(): View =
            requireActivity().layoutInflater.inflate(R.layout.dialog_list,null)

    /**
     * Submitting adds nothing, because filtering already follows each text change; returning true
     * marks the submit as handled.
     */
    override fun onQueryTextSubmit(query: String?) = true

    override fun onQueryTextChange(newText: String?): Boolean {
        adapter.filter.filter(newText)
        return true
    }

    /**
     * onStart overwrites this from the "default" argument; Bundle.getInt gives 0 when that key is
     * absent.
     */
    private var defaultPosition: Int = Int.MIN_VALUE

    private lateinit var adapter: IdentifiedArrayAdapter<String>

    override fun onStart() {
        super.onStart()

        val argsList = arguments!!

        defaultPosition = argsList.getInt("default")

        val adapter: IdentifiedArrayAdapter<String>

        // The branches are checked in order. Request 25 wins even when "items" is present, an
        // "items" array wins over requests 6 and 5, and any other case throws.
        if (requestId == 25) {
            val excludeInterests = argsList.getIntegerArrayList("exclude") ?: listOf()

            adapter = IdentifiedArrayAdapter(android.R.layout.simple_list_item_checked, activity!!, Interests.getOptionsExcluding(excludeInterests))
        }
        else if (argsList.getStringArray("items") != null) {
            adapter = IdentifiedArrayAdapter(activity!!, android.R.layout.simple_list_item_checked, argsList.getStringArray("items")!!)
        }
        else if (requestId == 6) {
            // The integer resource picks which raw locations list to load; values not listed, such
            // as 5 or 7, fall back to wl_locations_5.
            val lfs = when (resources.getInteger(R.integer.location_filters)) {
                1 -> R.raw.wl_locations_1
                2 -> R.raw.wl_locations_2
                3 -> R.raw.wl_locations_3
                4 -> R.raw.wl_locations_4
                6 -> R.raw.wl_locations_6
                8 -> R.raw.wl_locations_8
                else -> R.raw.wl_locations_5
            }

            val locationsArray = Global.readRawLines(lfs)

            adapter = IdentifiedArrayAdapter(
                activity!!,
                android.R.layout.simple_list_item_checked,
                locationsArray)
        }
        else if (requestId == 5) {
            val experiences = Global.readRawLines(R.raw.wl_experiences)

            adapter = IdentifiedArrayAdapter(
                activity!!,
                android.R.layout.simple_list_item_checked,
                experiences)
        }
        else {
            throw IllegalArgumentException("Invalid Dialog ID for ListPickerDialogFragment")
        }

        // The local adapter shadows the field, so this assignment is what lets onQueryTextChange
        // reach the same adapter.
        this.adapter = adapter

        FilterDelayerHelper.applyDelayer(adapter.filter)

        val list = dialog?.findViewById<ListView>(R.id.dialog_list_list_list)

        list?.adapter = adapter
        list?.tag = requestId

        // The list is disabled on the first click, so a second tap can't post another event or
        // open a second dialog before this one closes.
        list?.setOnItemClickListener { parent, view, position, id ->
            list?.isEnabled = false

            val item = parent.getItemAtPosition(position) as IdentifiedArrayAdapter.IdEntry<String>

            // The row is matched by comparing its shown text with the localized "other" string,
            // not by its position.
            if (item.getValue() == getString(R.string.other)) {
                // need to leave ourselves a clue so we can know what to do after getting feedback
                    val dfrag = LayoutFragment.newInstance(R.layout.dialog_feedback)
                    dfrag.requestId = 53
                    dfrag.positiveButtonResId = android.R.string.ok
                    dfrag.cancelableOnTouchOutside = false
                    dfrag.titleResId = R.string.dialog_please_share
                    dialog?.dismiss()
                    dfrag.showDialog(fragmentManager, "custom occupation")
            } else {
                val event = AdapterItemClickEvent(parent, view, position, id)
                TwinkleApplication.instance.eventBus.post(event)
            }
        }

        // Positions 0 and below leave nothing checked, and that includes the 0 from a missing
        // "default". For example, default 3 checks row 3 and scrolls to it.
        if (defaultPosition > 0) {
            list?.setItemChecked(defaultPosition, true)
            list?.setSelection(defaultPosition)
        }

        if (list != null) {
            list.viewTreeObserver?.addOnGlobalLayoutListener(ListHeightLayoutListener(list))
        }

        if (requestId == 6) {
            val query = dialog!!.findViewById<SearchView>(R.id.dialog_list_query)!!
            val config = dialog!!.context.resources.configuration

            // keep the search keyboard on ASCII input for Hindi locales
            if (ConfigurationCompat.getLocales(config).get(0).language == "hi") {
                query.imeOptions = query.imeOptions or EditorInfo.IME_FLAG_FORCE_ASCII
            }
        }

        val query = dialog?.findViewById<SearchView>(R.id.dialog_list_query)
        query?.setOnQueryTextListener(this)

        // Looks up the platform magnifier view inside the SearchView and collapses it to zero
        // width; if no such view is found, nothing changes.
        val searchPlateId = Resources.getSystem().getIdentifier("android:id/search_mag_icon", null, null)
        val searchPlate = query?.findViewById<View>(searchPlateId)
        searchPlate?.let {
            it.layoutParams.width = 0
            it.requestLayout()
        }

        // put a search icon at the front of the search hint
        try {
            // The three spaces give the ImageSpan range 1..2 a character to replace, so the icon
            // sits between one space on each side.
            val stopHintText = SpannableStringBuilder("   ")
            stopHintText.setSpan(ImageSpan(context!!, androidx.appcompat.R.drawable.abc_ic_search_api_material), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            query?.queryHint = stopHintText
        } catch (e: Exception) {
            // no worries, looks good enough
        }
    }

    /**
     * Runs after each layout pass until the list first has a nonzero height. It then fixes the
     * list's layout height to that value and unregisters, so later filtering that changes the row
     * count no longer resizes the list.
     */
    class ListHeightLayoutListener(internal val listView: ListView) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            if (listView.height > 0) {
                // pin the list's layout height to its current measured height
                listView.layoutParams?.let { it.height = listView.height }

                val vto = listView.viewTreeObserver
                vto?.removeOnGlobalLayoutListener(this)
            }
        }

    }

}
