/*
 * Lets the user send a verification photo and shows the current verification state. onCreate
 * restores the picker and sets this activity as its delegate. It takes the state from the saved
 * bundle, else the intent's "verified" extra, else Unverified, and builds the view model,
 * observing its errors, state and busy LiveData. A camera result goes through onActivityResult to
 * the picker, and onUriResult submits the photo to the view model; state changes redraw the status
 * views through updateStatus. onSaveInstanceState writes the state and the picker so recreation
 * resumes the same way.
 */
package dorlalia.com.twinkle

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.android.volley.VolleyError
import com.nostra13.universalimageloader.core.ImageLoader

import dorlalia.com.twinkle.model.PhotoVerification
import dorlalia.com.twinkle.viewmodel.PhotoVerificationViewModel
import dorlalia.com.twinkle.widget.PhotoPickerManager
import dorlalia.com.twinkle.widget.PickerCallbacks

class PhotoVerificationActivity : FragmentActivity(), PickerCallbacks {

    /**
     * Created in onCreate; updateStatus and onSaveInstanceState read its current verification
     * value.
     */
    private lateinit var viewModel: PhotoVerificationViewModel
    private lateinit var picker: PhotoPickerManager

    private fun showError(e: VolleyError) {
        GlobalUi.showErrorDialog(e, supportFragmentManager)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onVerificationChanged(verification: PhotoVerification?) {
        updateStatus()
    }

    /**
     * Any busy value, including null, resets the screen to the offer layout with the loading
     * overlay hidden.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onBusyChanged(busy: Boolean?) {
        onRetry()
    }

    override fun onUriResult(localURI: Uri, exifOrientation: Int) {
        viewModel.submitVerificationPhoto(localURI, exifOrientation)
    }

    override fun onCancel() {
        updateStatus()
    }

    override fun startIntent(data: Intent) {
    }

    private fun updateStatus() {
        val progressView = findViewById<View>(R.id.fullscreen_loading_overlay)!!
        val offerLayout = findViewById<View>(R.id.photo_verify_layout_offer)!!
        val statusTitle = findViewById<View>(R.id.photo_verify_title) as TextView

        // The offer layout is hidden here for every state except Unverified.
        offerLayout.visibility = View.GONE

        val verification = viewModel.verificationLiveData.value
        // A null state changes nothing beyond hiding the offer layout above.
        when (verification) {
            PhotoVerification.PendingReview -> {
                progressView.visibility = View.GONE

                statusTitle.setText(R.string.verify_pending)
            }
            PhotoVerification.Verified -> {
                progressView.visibility = View.GONE

                statusTitle.setText(R.string.verified)
            }
            PhotoVerification.Unverified -> {
                progressView.visibility = View.GONE
                offerLayout.visibility = View.VISIBLE
                statusTitle.setText(R.string.verify_incomplete)
            }
            null -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (picker.handleActivityResult(this, requestCode, resultCode, data)) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_photo)

        // The picker is rebuilt from what toBundle saved, then configured and given this activity
        // as delegate so the PickerCallbacks methods here receive its results.
        picker = PhotoPickerManager.restore(savedInstanceState).apply {
            captureFilename = "verifyphoto"
            skipCrop = true
            requireFace = false

            setDelegate(this@PhotoVerificationActivity)
        }

        // verification state from intent or savedInstanceState
        var verifiedString = intent.getStringExtra("verified") ?: PhotoVerification.Unverified.name

        if (savedInstanceState != null) {
            verifiedString = savedInstanceState.getString("verified") ?: verifiedString
        }

        // valueOf throws IllegalArgumentException if the string names no PhotoVerification
        // constant.
        val verified = PhotoVerification.valueOf(verifiedString)

        // Adding it as a lifecycle observer lets it follow this activity's lifecycle, and LiveData
        // observers bound to this activity stop when it is destroyed.
        viewModel = PhotoVerificationViewModel(application, verified).also {
            lifecycle.addObserver(it)

            with(it) {
                errors.observe(this@PhotoVerificationActivity) { showError(it) }
                verificationLiveData.observe(this@PhotoVerificationActivity) { onVerificationChanged(it) }
                addPhotoLiveData.observe(this@PhotoVerificationActivity) { onBusyChanged(it) }
            }
        }

        val imageLoader = ImageLoader.getInstance()
        val thumbnailView = findViewById<ImageView>(R.id.image)
        imageLoader.displayImage("drawable://verify_photo_sample", thumbnailView,
                (applicationContext as TwinkleApplication).defaultDisplayImageOptions)
    }

    override fun onDestroy() {
        super.onDestroy()
        picker.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The !! throws if the view model holds no state; the key matches the one onCreate reads
        // back.
        val verified = viewModel.verificationLiveData.value!!
        outState.putString("verified", verified.name)
        picker.toBundle(outState)
    }

    override fun onRetry() {
        findViewById<View>(R.id.fullscreen_loading_overlay)!!.visibility = View.GONE
        findViewById<View>(R.id.photo_verify_layout_offer)!!.visibility = View.VISIBLE
    }

    /**
     * Takes a View so a layout click handler can call it; the camera result returns through
     * onActivityResult.
     */
    fun takePhoto(@Suppress("UNUSED_PARAMETER") view: View) {
        picker.openCamera(this)
    }

}
