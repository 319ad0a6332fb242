package dorlalia.com.twinkle.widget

import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.util.BirthDate

/**
 * Asks for a birth date, starting from the given one (month 1 to 12), and posts the date chosen as
 * a BirthDate on the event bus. Dates after today can't be chosen.
 */
class DatePickerDialog : DialogFragment, android.app.DatePickerDialog.OnDateSetListener {

    /**
     * The system recreates the dialog through the no-argument constructor. The date survives in
     * the arguments bundle.
     */
    @Keep
    constructor() : super()

    constructor(year: Int, month: Int, day: Int) : super() {
        arguments = Bundle().apply {
            putInt("y", year)
            putInt("m", month)
            putInt("d", day)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the dialog was created with no arguments.
        val args = requireArguments()
        // The platform picker counts months from 0.
        val month = (args.getInt("m") - 1).coerceIn(0, 11)
        val dialog = android.app.DatePickerDialog(requireContext(), this, args.getInt("y"), month, args.getInt("d"))
        // The latest date that can be picked is now.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        return dialog
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The picker's month is turned back to 1 to 12, so January posts 1.
        TwinkleApplication.instance.eventBus.post(BirthDate(year, month + 1, dayOfMonth))
    }
}
