/*
 * Validates a support request and submits it unless the text suggests an account closure. submit
 * runs its checks in order: first a too-short dialog, then a keyword test against two string
 * arrays. Only after both does it post loading and call APIClient.submitSupportRequest with this
 * object as callback. onSuccess and onError both clear loadingLiveData and post the result or
 * error for observers.
 */
package dorlalia.com.twinkle.viewmodel

import android.app.Application

import androidx.databinding.Observable
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError

import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.model.SupportRequest
import dorlalia.com.twinkle.util.SimpleDialogFragment

class SupportViewModel(app: Application) : AndroidViewModel(app), ErrorSource, ApiCallback2<ApiResult>, BindableViewModel {
    private val propertyObservable = BaseNotifiableObservable()
    /**
     * Replaceable; submit always reads whichever request is current.
     */
    var request = SupportRequest()
    private val errorLiveData = MutableLiveData<VolleyError>()
    val responseLiveData = MutableLiveData<ApiResult>()
    val loadingLiveData = MutableLiveData<Boolean>().apply {
        setValue(false)
    }

    val closeConfirmLiveData = MutableLiveData<Unit>()
    /**
     * When false, submit shows the informational closure dialog and posts closeConfirmLiveData
     * instead of asking for confirmation.
     */
    var confirmationRequired = true

    override fun onError(error: VolleyError) {
        loadingLiveData.postValue(false)
        getErrors().postValue(error)
    }

    override fun onSuccess(response: ApiResult) {
        loadingLiveData.postValue(false)
        responseLiveData.postValue(response)
    }

    fun submit(fragMgr: FragmentManager) {
        // Counts every character including spaces, so 9 characters stops here while 10 passes.
        if (request.details.length < 10) {
            val dialog = SimpleDialogFragment().apply {
                titleResId = R.string.msg_support_tooshort_title
                messageResId = R.string.msg_support_tooshort_message
                positiveButtonResId = android.R.string.ok
            }
            dialog.show(fragMgr, "support details too short")
            return
        }

        val rsrc = getApplication<TwinkleApplication>().resources

        // Case-insensitive substring match against the account-word array, so a listed word also
        // matches inside longer words.
        val infersCloseAction = rsrc.getStringArray(R.array.support_detect_close_account_account_words).any {
            request.details.contains(it, ignoreCase = true)
        }

        if (infersCloseAction) {
            val infersClosePermanent = rsrc.getStringArray(R.array.support_detect_close_account_close_words).any {
                request.details.contains(it, ignoreCase = true)
            }

            // Both an account word and a close word must appear; then the request is not sent at
            // all, and only the dialog and analytics event happen.
            if (infersClosePermanent) {
                val dialog = SimpleDialogFragment().apply {
                    requestId = 40
                    titleResId = R.string.msg_support_infer_close_title
                    if (confirmationRequired) {
                        messageResId = R.string.msg_support_infer_close_msg_confirm
                        positiveButtonResId = R.string.msg_cont_closing_account
                        negativeButtonResId = android.R.string.cancel
                    } else {
                        messageResId = R.string.msg_support_infer_close_is_confirmed_msg
                        negativeButtonResId = android.R.string.ok
                        // Posted while the dialog is being built, before show runs.
                        closeConfirmLiveData.postValue(Unit)
                    }

                }

                dialog.show(fragMgr, "support infer close account")
                getApplication<TwinkleApplication>().logAnalyticsEvent(
                    "support-infer-closeaccount", "Support Request Infer Close Account")
                return
            }
        }

        // Loading stays true until onSuccess or onError posts false.
        loadingLiveData.postValue(true)
        APIClient.submitSupportRequest(request, this)
    }

    override fun getErrors(): MutableLiveData<VolleyError> = errorLiveData

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyObservable.addOnPropertyChangedCallback(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyObservable.removeOnPropertyChangedCallback(callback)
    }

    fun addObservable(notifiableObservable: BindableViewModel) {
        propertyObservable.registerObservable(notifiableObservable)
    }

    init {
        addObservable(this)
    }
}
