/*
 * Alert dialog fragment whose title, message, buttons, item list and custom view are set as fields
 * before it is shown. The fields are saved to the instance-state bundle, restored in onCreate, and
 * turned into an AlertDialog in onCreateDialog. Click, cancel, dismiss, start and build events go
 * to a DialogEventListener that onAttach obtains from the overridable createDelegate. onDestroy
 * drops that listener, so later callbacks reach nobody. A companion flag shared by all instances
 * records whether the most recent lifecycle call on any of them was onResume or onPause.
 */
package dorlalia.com.twinkle.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.InvalidClassException

open class SimpleDialogFragment
: DialogFragment(), DialogInterface.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    // Replaced by createDelegate on every attach, so a value given to setListener before attaching
    // is lost; cleared in onDestroy.
    private var listener: DialogEventListener? = null
    private var destroyed = false

    // A null value leaves that part out of the dialog. Only non-null values are written to the
    // bundle, so absent parts stay absent after a restore.
    var titleResId: Int? = null
    var messageResId: Int? = null
    var positiveButtonResId: Int? = null
    var negativeButtonResId: Int? = null
    var neutralButtonResId: Int? = null
    var items: Array<out CharSequence>? = null
    var message: CharSequence? = null
    // Setters with a plain Int, as the callers use them (the properties above take Int?).
    fun setTitleResId(resId: Int) = apply { titleResId = resId }
    fun setMessageResId(resId: Int) = apply { messageResId = resId }
    fun setPositiveButtonResId(resId: Int) = apply { positiveButtonResId = resId }
    fun setNegativeButtonResId(resId: Int) = apply { negativeButtonResId = resId }
    fun setNeutralButtonResId(resId: Int) = apply { neutralButtonResId = resId }

    // Only false is applied to the built dialog; true keeps the platform default.
    var cancelableOnTouchOutside = true

    // By default the host activity hears the dialog's events when it listens for them.
    open fun createDelegate() : DialogEventListener? = activity as? DialogEventListener

    // Returns the first child of the AlertDialog's android.R.id.custom frame, which holds the
    // setView content. Returns null before the dialog exists or when that frame is missing or
    // empty.
    val customView: View?
        get() {
            val dialog = dialog ?: return null
            val container = dialog.findViewById<ViewGroup>(android.R.id.custom)
            return if(container != null) container.getChildAt(0) else null
        }

    // Subclass hook: a non-null result is passed to builder.setView in onCreateDialog.
    open fun createCustomView(): View? { return null}

    // Saved and restored along with the other fields; it stays -1 unless a caller assigns it.
    var requestId = -1

    // The framework recreates fragments from their class by reflection, which an anonymous
    // subclass cannot support, so this fails early at construction.
    init {
        if (this::class.java.isAnonymousClass)
            throw InvalidClassException("Cannot subclass SimpleDialogFragment as anonymous class")
    }

    protected val isDestroyed: Boolean
        get() = destroyed

    protected fun setListener(n: DialogEventListener?) {
        listener = n
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = createDelegate()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDialogCancel(this)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        listener?.onDialogButtonClick(this, which)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keys must match onSaveInstanceState. A part that was never written reads back as
        // null through get(), which keeps it out of the rebuilt dialog.
        savedInstanceState?.run {
            requestId = getInt("id")
            titleResId = get("title") as Int?
            messageResId = get("msg") as Int?
            positiveButtonResId = get("pos") as Int?
            negativeButtonResId = get("neg") as Int?
            neutralButtonResId = get("neut") as Int?
            items = getCharSequenceArray("list")
            message = getCharSequence("msgCS")
            cancelableOnTouchOutside = getBoolean("coto")
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        titleResId?.run { builder.setTitle(this) }
        messageResId?.run { builder.setMessage(this) }
        // This runs after messageResId is applied, so when both are set the CharSequence message
        // wins.
        message?.run { builder.setMessage(this) }

        // All three buttons and the item list report to onClick. There, which is the button
        // constant for a button or the tapped index for an item.
        positiveButtonResId?.run { builder.setPositiveButton(this, this@SimpleDialogFragment) }
        negativeButtonResId?.run { builder.setNegativeButton(this, this@SimpleDialogFragment) }
        neutralButtonResId?.run { builder.setNeutralButton(this, this@SimpleDialogFragment) }
        createCustomView()?.also { builder.setView(it) }
        items?.run { builder.setItems(this, this@SimpleDialogFragment) }

        // Runs after every field is applied and before create, so the listener can add to or
        // override anything on the builder.
        listener?.onDialogBuild(builder, this)
        val dialog = builder.create()
        if(!cancelableOnTouchOutside)
            dialog.setCanceledOnTouchOutside(false)

        return dialog
    }
    override fun onDestroy() {
        super.onDestroy()
        // With the listener cleared, dismiss or cancel callbacks arriving after destruction do
        // nothing. The destroyed flag lets subclasses check for this case.
        listener = null
        destroyed = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogDismiss(this)
    }

    override fun onPause() {
        super.onPause()
        // This static flag is shared by every instance, so it reflects whichever dialog fragment
        // paused or resumed last.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("id", requestId)

        titleResId?.apply { outState.putInt("title", this) }
        messageResId?.apply { outState.putInt("msg", this) }
        positiveButtonResId?.apply { outState.putInt("pos", this)}
        negativeButtonResId?.apply { outState.putInt("neg", this) }
        neutralButtonResId?.apply { outState.putInt("neut", this)}
        items?.also { outState.putCharSequenceArray("list", it) }
        message?.also { outState.putCharSequence("msgCS", it) }

        outState.putBoolean("coto", cancelableOnTouchOutside)
    }

    override fun onStart() {
        super.onStart()
        listener?.onDialogStart(this)
    }

    // A null manager is recorded as a non-fatal Crashlytics exception. Nothing is added when the
    // manager is destroyed or this fragment is already added. commitAllowingStateLoss lets the add
    // run after state was saved, at the cost of the transaction being lost on restore.
    fun showIfNotShowing(manager: FragmentManager?, tag: String) {
        if(manager == null) {
            FirebaseCrashlytics.getInstance().recordException(java.lang.Exception("SimpleDialogFragment.show: manager == null"))
            return
        }
        if (!manager.isDestroyed && !isAdded) {
            val ft = manager.beginTransaction()
            ft.add(this, tag).commitAllowingStateLoss()
        }
    }

    // super.show commits normally and throws IllegalStateException if state was already saved;
    // that exception is logged rather than allowed to crash.
    fun showDialog(manager: FragmentManager?, tag: String?) {
        if(manager == null) {
            FirebaseCrashlytics.getInstance().recordException(java.lang.Exception("SimpleDialogFragment.show: manager == null"))
            return
        }
        try {
            super.show(manager, tag)
        }catch (e: IllegalStateException) {
            Log.e("SimpleDialogFragment", e.toString())
        }
    }

    // Written only by onResume and onPause; other code can read it but not set it.
    companion object {
        var resumed = false
            private set
    }
}
