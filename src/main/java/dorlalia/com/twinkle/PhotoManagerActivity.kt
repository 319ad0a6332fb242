/*
 * Connects the photo grid, the picker and the view model. User choices arrive as dialog clicks
 * keyed by request id: 20 for the photo source and 62 for a photo's menu. Picker results come back
 * through onUriResult and startIntent. Each new photo list and each finished reorder rewrites the
 * activity result. selectedPhotoId links a photo's menu to the later crop callback, and it is
 * saved with the picker's state so the link survives recreation. Activity and permission results
 * are passed on to the picker.
 */
package dorlalia.com.twinkle

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.android.volley.VolleyError

import org.parceler.Parcels

import dorlalia.com.twinkle.binding.PhotoManagerBinding
import dorlalia.com.twinkle.model.PhotoMedia
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.viewmodel.PhotoManagerViewModel
import dorlalia.com.twinkle.widget.PhotoActionListener
import dorlalia.com.twinkle.widget.PhotoGridAdapter
import dorlalia.com.twinkle.widget.PhotoPickerManager
import dorlalia.com.twinkle.widget.PhotoViewHolder
import dorlalia.com.twinkle.widget.PickerCallbacks

/**
 * The user's photos (GlobalUi.openPhotoManager, request 18). A photo is added through the photo
 * picker (Facebook, device or camera; crop offer, size and face checks, the too-small help), deleted
 * or made the profile picture from its menu, and reordered by dragging. The caller gets RESULT_OK
 * with the current photos in "@photos@".
 */
class PhotoManagerActivity : FragmentActivity(), PickerCallbacks, PhotoActionListener, DialogEventListener {

    private lateinit var dataBinding: PhotoManagerBinding
    private lateinit var viewModel: PhotoManagerViewModel
    private lateinit var photoPicker: PhotoPickerManager
    private lateinit var photoAdapter: PhotoGridAdapter

    /** The photo whose menu is open, then the one the profile picture is being cut from. */
    private var selectedPhotoId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Global.ensureUserAccount(this)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_photo_manager)
        viewModel = PhotoManagerViewModel(application)
        dataBinding.setViewModel(viewModel)
        dataBinding.setLifecycleOwner(this)
        // ON_CREATE loads the photos; ON_PAUSE stores the changed profile.
        lifecycle.addObserver(viewModel)

        // restore rebuilds the picker from the bundle that toBundle filled in onSaveInstanceState.
        // setDelegate sends the picker's results to onUriResult and startIntent here.
        photoPicker = PhotoPickerManager.restore(savedInstanceState).apply {
            // The photo the profile picture is cut from may carry its own orientation.
            checkExifForAvatar = true
            setDelegate(this@PhotoManagerActivity)
        }
        // Null on a first start. It is restored so that a crop result arriving after recreation
        // can still find its photo.
        selectedPhotoId = savedInstanceState?.getString("selphoto")

        // The adapter is given viewModel.photos, the same list that selectedPhoto and updateResult
        // read.
        photoAdapter = PhotoGridAdapter(viewModel.photos)
        photoAdapter.listener = this
        dataBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        dataBinding.recyclerView.adapter = photoAdapter

        dataBinding.uploadButton.setOnClickListener { showPhotoSourceMenu() }

        viewModel.getErrors().observe(this) { error: VolleyError? ->
            error?.let { GlobalUi.showErrorDialog(it, supportFragmentManager) }
        }
        // Each new list refreshes the grid and rewrites the result, so the caller gets added and
        // deleted photos whenever the screen closes.
        viewModel.photosLiveData.observe(this) { _: List<PhotoMedia>? ->
            photoAdapter.notifyDataSetChanged()
            updateResult()
        }
        // A null busy value counts as not busy and hides the progress bar.
        viewModel.busyLiveData.observe(this) { busy: Boolean? ->
            dataBinding.progressBar.visibility = if (busy == true) View.VISIBLE else View.GONE
        }
    }

    private fun showPhotoSourceMenu() {
        TwinkleApplication.instance.logAnalyticsEvent("click:photo-manager-add", "Photo Manager Add Photo")
        val dialog = SimpleDialogFragment()
        // The item order is the one onDialogButtonClick reads for request 20.
        dialog.items = arrayOf<CharSequence>(getString(R.string.import_facebook),
                getString(R.string.device_google_drive), getString(R.string.take_a_new_photo))
        dialog.requestId = 20
        dialog.showIfNotShowing(supportFragmentManager, "photo source menu")
    }

    /**
     * A holder with no photo is ignored. Otherwise the photo's id is remembered so the menu choice
     * and the later crop act on it.
     */
    override fun onItemClicked(vh: PhotoViewHolder) {
        val photo = vh.photo ?: return
        selectedPhotoId = photo.ID
        val dialog = SimpleDialogFragment()
        // The item order is the one onDialogButtonClick reads for request 62.
        dialog.items = arrayOf<CharSequence>(getString(R.string.label_profile_picture), getString(R.string.menu_delete))
        dialog.requestId = 62
        dialog.showIfNotShowing(supportFragmentManager, "photo menu")
    }

    fun verifyPhoto(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivity(Intent(this, PhotoVerificationActivity::class.java))
    }

    /**
     * The new order is stored and the result rewritten, so the caller gets the photos in the
     * dragged order.
     */
    override fun onReorderFinished() {
        viewModel.savePhotoOrder()
        updateResult()
    }

    /**
     * which is the item index in the dialog's list. Any other request id or index does nothing.
     */
    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        when (dlog.requestId) {
            20 -> when (which) {
                0 -> photoPicker.openFacebookPicker(this)
                1 -> photoPicker.openImagePicker(this)
                2 -> photoPicker.openCamera(this)
            }
            62 -> {
                // If no photo in the list has the remembered id, the choice is dropped.
                val photo = selectedPhoto() ?: return
                when (which) {
                    0 -> cutAvatarFrom(photo)
                    1 -> {
                        TwinkleApplication.instance.logAnalyticsEvent("click:photo-manager-delete", "Photo Manager Delete Photo")
                        viewModel.deletePhoto(photo)
                    }
                }
            }
        }
    }

    /** The crop screen needs the photo as a local file, so it is downloaded first. */
    private fun cutAvatarFrom(photo: PhotoMedia) {
        TwinkleApplication.instance.logAnalyticsEvent("click:photo-manager-avatar", "Photo Manager Choose Avatar")
        GlobalUi.addOverlay(this, R.layout.view_loading)
        // UI work is posted to the main thread. If the activity was destroyed in the meantime,
        // nothing is touched. Otherwise the loading overlay is removed on both success and
        // failure.
        photoPicker.downloadImageToFile(photo.uri, "avatarsource") { success, file ->
            runOnUiThread {
                if (isDestroyed) return@runOnUiThread
                GlobalUi.removeOverlays(this)
                if (success && file != null) {
                    // The crop runs on the local file's uri, and its rectangle is expected back in
                    // startIntent.
                    photoPicker.pickAvatarFromPhoto(this, Uri.fromFile(file), null)
                } else {
                    val dialog = SimpleDialogFragment()
                    dialog.messageResId = R.string.err_photo_glitch
                    dialog.positiveButtonResId = android.R.string.ok
                    dialog.showIfNotShowing(supportFragmentManager, "photo download failed")
                }
            }
        }
    }

    /**
     * Looks the photo up by id instead of keeping the object, so it still resolves against a
     * refreshed list. Returns null when nothing is selected or no photo has that id.
     */
    private fun selectedPhoto(): PhotoMedia? = viewModel.photos.firstOrNull { it.ID == selectedPhotoId }

    private fun updateResult() {
        val data = Intent()
        // A new ArrayList is wrapped, so the result carries the photos as they are at this call.
        data.putExtra("@photos@", Parcels.wrap(ArrayList(viewModel.photos)))
        setResult(RESULT_OK, data)
    }

    /** A picked photo that passed the picker's checks. */
    override fun onUriResult(uri: Uri, code: Int) {
        viewModel.addPhoto(uri, code)
    }

    /** The crop of the profile picture. */
    override fun startIntent(intent: Intent) {
        // An intent without a cropped-rect extra, or with no selected photo in the list, is
        // ignored.
        val crop = intent.getParcelableExtra<Rect>("cropped-rect") ?: return
        val photo = selectedPhoto() ?: return
        viewModel.setAvatar(photo, crop)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        photoPicker.handleActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker asks for one permission at a time.
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            photoPicker.handlePermissionsResult(this, requestCode, permissions[0], grantResults[0])
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoPicker.toBundle(outState)
        // Read back in onCreate under the same key.
        outState.putString("selphoto", selectedPhotoId)
    }

    override fun onDestroy() {
        super.onDestroy()
        photoPicker.onDestroy()
    }
}
