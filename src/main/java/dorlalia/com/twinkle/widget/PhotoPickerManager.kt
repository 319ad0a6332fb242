/*
 * Gets one photo into the app from the camera, the device picker or the Facebook picker, then
 * takes it through a size check, an optional crop, downscaling, automatic cropping of very wide or
 * tall images and face detection, and ends by handing a URI to the weakly held delegate. Pickers
 * and crop screens are started for results, and handleActivityResult routes each request code back
 * into checkCrop, finishPhoto or the delegate. finishPhoto measures the image and then moves to a
 * background thread, where continuation, resizePhoto, verifyFaces and autoCropAndNotify run, and
 * the final delegate call returns to the UI thread. exifOrientation, source and the failure
 * counter are shared by these steps and survive activity recreation, because toBundle writes the
 * non-transient fields and restore reads them back.
 */
package dorlalia.com.twinkle.widget

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.os.SystemClock
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity

import com.android.gallery3d.filtershow.crop.CropActivity
import com.android.volley.VolleyError
import dorlalia.com.twinkle.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.squareup.otto.Subscribe

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

import dorlalia.com.twinkle.ColumbiaActivity
import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.PhotoTooSmallInfoActivity
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.ImageSource
import dorlalia.com.twinkle.model.PhotoMedia
import dorlalia.com.twinkle.openInputStreamSafely
import dorlalia.com.twinkle.openOutputStreamSafely
import dorlalia.com.twinkle.shrinkToSquare
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.DrawableImageDownloader
import dorlalia.com.twinkle.util.ShareRequest
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.util.buildNotification

import ly.kite.facebookphotopicker.FacebookPhotoPickerActivity

import org.parceler.Parcels

/**
 * To be used in an Activity.
 * Implements various methods of obtaining a photo, and enforces
 * minimum dimensions, aspect ratio, and face presence.
 *
 * Dependencies:
 *      Activity.onCreate -> PhotoPickerManager.restore()
 *      Activity.onSave -> PhotoPickerManager.toBundle()
 *      Activity.onActivityResult -> PhotoPickerManager.handleActivityResult()
 */
class PhotoPickerManager(@Transient private val o10nPolicy: SamplingPolicy = SamplingPolicy()) {

    /**
     * Base names of files in the app's external Pictures directory. createImageFile reuses the
     * same name every time, so each new capture, final or auto-cropped image goes to the same file
     * as the previous one of its kind.
     */
    var captureFilename = "capture"
    var finalFilename = "photofinal"

    var autoCropFilename = "autocrop"

    /**
     * Flags set by the owning screen. alwaysCropAvatar is sent to the avatar crop as "cropBack",
     * and checkExifForAvatar makes pickAvatarFromPhoto read the orientation first. requireFace
     * gates verifyFaces. skipCrop sends checkCrop straight to finishPhoto, which skips both the
     * size check and the crop offer.
     */
    var alwaysCropAvatar = false
    var checkExifForAvatar = false
    var requireFace = true
    var skipCrop = false
    /**
     * Set by downloadImageToFile when no storage file could be created, and cleared at the start
     * of every handleActivityResult. The Facebook branch reads it to show the storage dialog
     * instead of the generic download error.
     */
    internal var wasUnableToDownload = false

    /**
     * Held weakly, so the caller must keep its own strong reference. Once the reference is
     * cleared, every delegate call is skipped without notice. This field is not saved with the
     * others, so setDelegate must be called again after restore.
     */
    @Transient
    private var delegate = WeakReference<PickerCallbacks?>(null)

    /** Face checking */
    @Transient
    private val faceDetectorOpts = FaceDetectorOptions.Builder().setMinFaceSize(0.08f)
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .build()
    /**
     * Orientation of the image being processed, read by updateExifOrientationForUri. It sets the
     * rotation in finishPhoto, is passed to both crop intents, and goes to onUriResult.
     */
    private var exifOrientation = ExifInterface.ORIENTATION_NORMAL
    lateinit var source : ImageSource
        private set

    /**
     * Counts size failures in checkCrop over the life of this object, and the count carries across
     * restore. From the third failure on, an image that is too small by pixel count gets the help
     * dialog.
     */
    var tooSmallFailureCount = 0
        private set

    /**
     * Applies crop based on photo dimensions.
     * @param source The bitmap to crop.
     * @return The cropped bitmap, or [source] if its aspect ratio is within bounds.
     */
    private fun autoCropIrregular(source: Bitmap): Bitmap {
        var src = source
        // Largest allowed ratio of long side to short side. The same bound appears in checkCrop,
        // in finishPhoto and in the crop intent's maxAspect.
        val sliver = 1.778f
        val ratio = (src.width + 0f) / src.height

        // Example: a 4000x1000 image has ratio 4. newWidth is floor(1000 * 1.778) = 1778, and the
        // crop starts at x = (4000 - 1778) / 2 = 1111, which keeps the centre. A 1000x4000 image
        // takes the vertical branch and gets the same numbers.
        if (ratio > sliver) {
            val newWidth = floor(src.height * sliver).toInt()
            Log.d(tag, "autoCropIrregular: too wide. new width: $newWidth")
            src = Bitmap.createBitmap(src, (src.width - newWidth) / 2, 0, newWidth, src.height)
        } else if (ratio < 1 / sliver) {
            val newHeight = floor(src.width * sliver).toInt()
            Log.d(tag, "autoCropIrregular: too tall. new height: $newHeight")
            src = Bitmap.createBitmap(src, 0, (src.height - newHeight) / 2, src.width, newHeight)
        }

        // An image whose ratio lies within the bounds comes back as the same bitmap, uncropped.
        return src
    }

    /**
     * Checks the photo at [currentUri]:
     *  -if [skipCrop] is set, goes to [finishPhoto] immediately
     *  -if the image is not large enough, shows an error dialog
     *  -if the image is large, offers a crop via [ImageDialogFragment]
     *  -else goes to [finishPhoto]
     */
    internal fun checkCrop(ctx: FragmentActivity, currentUri: Uri) {
        // Read first, so that both the direct finishPhoto path and the crop dialog use this
        // image's orientation and not the one left from the previous image.
        updateExifOrientationForUri(ctx, currentUri)

        if (skipCrop) {
            finishPhoto(ctx, currentUri)
            return
        }

        // Check the size. If too small, fail and notify user.
        val dim = BitmapFactory.Options()
        dim.inJustDecodeBounds = true
        val iStream = ctx.contentResolver.openInputStreamSafely(currentUri)
        if (iStream == null) {
            showPhotoUnopenable(ctx)
            return
        }
        BitmapFactory.decodeStream(iStream, null, dim)
        iStream.close()

        Log.d(tag, "checkCrop: width=${dim.outWidth} height=${dim.outHeight}")

        FirebaseCrashlytics.getInstance().log("PPM checkCrop: currentUri=$currentUri width=${dim.outWidth} height=${dim.outHeight}")

        val minSize = Config.instance.minimumImageDimension
        val minPixels = Config.instance.minimumImagePixels
        val w = dim.outWidth
        val h = dim.outHeight

        // All three limits from Config must hold. Width and height are the stored, unrotated
        // values, but both sides are tested against the same minimum, so orientation does not
        // change the outcome.
        if (w >= minSize && h >= minSize && w*h >= minPixels) {
            val ratio = (w + 0f) / h
            val imageIsIrregularlyShaped = ratio > 1.778f || ratio < 1 / 1.778f

            // The crop is offered only when the long side is above 900 and either the short side
            // is above 900 or the shape is regular. Example: 1200x800 has ratio 1.5, so it gets
            // the offer. 2000x800 is irregular with a short side of 800, so it skips the offer and
            // is cropped automatically later.
            if (max(w, h) > 900 && (min(w, h) > 900 || !imageIsIrregularlyShaped)) {
                try {
                    // Registers to receive the ShareRequest that ImageDialogFragment posts.
                    // continueAfterCropDialog unregisters again. Any exception from registering is
                    // ignored.
                    TwinkleApplication.instance.eventBus.register(this)
                } catch (ignored: Exception) {}

                val dialog = ImageDialogFragment(exifOrientation, currentUri)
                dialog.setTitleResId(2131886281)
                dialog.setPositiveButtonResId(2131886975)
                dialog.cancelableOnTouchOutside = false
                // showIfNotShowing with CropDialogTag stops a repeated result from stacking a
                // second crop dialog.
                dialog.showIfNotShowing(ctx.supportFragmentManager, CropDialogTag)

                // Posts a reminder only if the app is in the background, where this dialog would
                // otherwise wait unseen.
                makeContinuationNotification(ctx)
                return
            }

            finishPhoto(ctx, currentUri)
            return
        }

        val dialog: SimpleDialogFragment
        // The pre-increment runs on every failure, so from the third failure on the first test
        // passes. The help dialog still appears only when the total pixel count is below the
        // limit. An image that fails only the side minimum keeps getting the plain dialog.
        if (++tooSmallFailureCount >= 3 && w*h < minPixels) {
            dialog = PhotoTooSmallHelpDialogFragment(currentUri, dim.outWidth, dim.outHeight)
            dialog.setPositiveButtonResId(2131886588)
            dialog.setNegativeButtonResId(android.R.string.cancel)
        } else {
            dialog = SimpleDialogFragment()
            dialog.setPositiveButtonResId(android.R.string.ok)
        }
        dialog.setTitleResId(2131886715)
        // The message depends on whether the photo came from the camera or from a picker.
        dialog.setMessageResId(if (source == ImageSource.ImageCapture) 2131886716 else 2131886712)
        dialog.showIfNotShowing(ctx.supportFragmentManager, "photo too small")

        makeContinuationNotification(ctx)

        val message = "PPM: photo too small w=${dim.outWidth} h=${dim.outHeight} uri=$currentUri"
        FirebaseCrashlytics.getInstance().log(message)
        FirebaseCrashlytics.getInstance().recordException(Exception("Photo too small"))
        Log.e(tag, message)

        val app = ctx.applicationContext as TwinkleApplication
        app.logAnalyticsEvent("photo-manager-toosmall", "Photo Manager Photo Too Small")

        val prefs = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance)
        // Reports at most once every 300 seconds. The stored value is a seconds timestamp, written
        // only when a report succeeds, so after a failed report the next too-small photo tries
        // again.
        if (prefs.getLong(":invalPhotoSubmit", 0L) < System.currentTimeMillis()/1000 - 5*60) {
            APIClient.reportInvalidPhoto(currentUri, InvalidPhotoReporter(prefs))
        }
    }

    /** Returns a file named [localName] in external storage, or null if that storage is unavailable. */
    private fun createImageFile(ctx: Context, localName: String): File? {
        // getExternalFilesDir returns null when shared storage is not mounted. Every caller that
        // checks for null shows the storage dialog.
        val storageDir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (storageDir != null) {
            return File(storageDir, localName)
        }
        return null
    }

    /** Asynchronously downloads media from remote [uri] to the "download" file. */
    private fun downloadImageToFile(uri: String, onFinish: (Boolean, File?) -> Unit) {
        // Uses a fixed file name, so each download goes to the same file as the one before.
        downloadImageToFile(uri, "download", onFinish)
    }

    /** Writes data from [iStream] to [file] based on [listener]; deletes [file] on failure. */
    private fun save(file: File, iStream: InputStream, listener: com.nostra13.universalimageloader.utils.IoUtils.CopyListener): Boolean {
        var success = false
        try {
            // A 32 KiB buffer is used both for the output stream and for the copy.
            val bufferedStream = BufferedOutputStream(FileOutputStream(file), 32768)
            try {
                success = com.nostra13.universalimageloader.utils.IoUtils.copyStream(iStream, bufferedStream, listener, 32768)
            } finally {
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently(bufferedStream)
            }
        } finally {
            // Also runs when copyStream throws, so a partial file never remains on disk. The
            // exception still reaches the caller.
            if (!success) {
                file.delete()
            }
        }
        return success
    }

    /** Now that [localURI] is resolved, continue towards [notifyFinished] */
    private fun finishPhoto(ctx: FragmentActivity, localURI: Uri) {
        Log.d(tag, "finishPhoto: uri=$localURI")
        // Tells the delegate that processing is starting again, before any failure dialog on this
        // path can call onCancel.
        delegate.get()?.onRetry()

        val iStreamInitial = ctx.contentResolver.openInputStreamSafely(localURI)
        if (iStreamInitial == null) {
            showPhotoUnopenable(ctx)
            return
        }

        // Rotation taken from the orientation read in checkCrop, or from the normal value set
        // after the crop screen. It is later passed to ML Kit together with the decoded bitmaps.
        val rotation = com.android.gallery3d.exif.ExifInterface.getRotationForOrientationValue(exifOrientation)
        val dim = BitmapFactory.Options()
        dim.inJustDecodeBounds = true
        BitmapFactory.decodeStream(iStreamInitial, null, dim)
        iStreamInitial.close()

        // These are the stored pixel dimensions. Rotation changes neither the pixel count nor the
        // irregular test, because the ratio test covers both directions.
        val totalPixels = (dim.outWidth * dim.outHeight)
        val imageIsIrregularlyShaped : Boolean
        val ratio = (dim.outWidth + 0f) / dim.outHeight
        imageIsIrregularlyShaped = ratio > 1.778f || ratio < 1 / 1.778f

        val message = "PPM: finishPhoto: w=${dim.outWidth} h=${dim.outHeight} irregular=$imageIsIrregularlyShaped"
        FirebaseCrashlytics.getInstance().log(message)

        // continue on a background thread
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            continuation(totalPixels, localURI, ctx, rotation, imageIsIrregularlyShaped)
        }
    }

    /** Now that we know [totalPixels] and the [rotation] and shape, continue towards [notifyFinished] */
    private fun continuation(totalPixels: Int, localURI: Uri, ctx: FragmentActivity, rotation: Int, imageIsIrregularlyShaped: Boolean) {
        // The default is 8,000,000. At or above it, the image is downsampled and written to
        // finalFilename. Below it, the original URI is passed on unless the image is auto-cropped.
        val maxPixels = o10nPolicy.maxPixels

        if (totalPixels >= maxPixels) {
            resizePhoto(totalPixels, ctx, localURI, imageIsIrregularlyShaped, rotation)
        } else {
            // The estimate is only logged and does not affect the path taken.
            val fileSize = getFileSizeEstimate(localURI, ctx.contentResolver)
            Log.d(tag, "File size: $fileSize")

            if (requireFace) {
                Log.d(tag, "requiring image to have face detected")
                val faceCheckQuality = BitmapFactory.Options()

                // Face checking doesn't need much quality or size.
                val compressedImg = if (totalPixels > 2_000_000) {
                    if (totalPixels > 8_000_000)
                        faceCheckQuality.inSampleSize = 4
                    else if (totalPixels > 2_000_000)
                        faceCheckQuality.inSampleSize = 2
                    faceCheckQuality.inPreferredConfig = Bitmap.Config.RGB_565
                    val iStream = ctx.contentResolver.openInputStream(localURI)
                    // If the decode returns null, the flow cancels through the delegate without
                    // showing a dialog.
                    val bmap = BitmapFactory.decodeStream(iStream, null, faceCheckQuality) ?: run {
                        ctx.runOnUiThread { delegate.get()?.onCancel() }
                        return
                    }
                    iStream?.close()
                    InputImage.fromBitmap(bmap, rotation)
                } else {
                    // Images of 2,000,000 pixels or fewer are read straight from the URI.
                    InputImage.fromFilePath(ctx, localURI)
                }

                // autoCropAndNotify runs only when 1 to 8 faces are found. For any other count,
                // verifyFaces shows the dialog and cancels.
                verifyFaces(ctx, compressedImg) {
                    autoCropAndNotify(ctx, localURI, imageIsIrregularlyShaped)
                }

            } else {
                autoCropAndNotify(ctx, localURI, imageIsIrregularlyShaped)
            }
        }
    }

    /**
     * If the image at [localURI] is irregularly shaped, crops it into [autoCropFilename];
     * then notifies the delegate.
     */
    private fun autoCropAndNotify(ctx: FragmentActivity, localURI: Uri, imageIsIrregularlyShaped: Boolean) {
        // If the shape is not irregular, the original URI is passed on unchanged.
        var finalURI = localURI
        if (imageIsIrregularlyShaped) {
            Log.d(tag, "cropping irregular")
            val iStreamFullQuality = ctx.contentResolver.openInputStreamSafely(finalURI)
            if (iStreamFullQuality == null) {
                showPhotoUnopenable(ctx)
                return
            }
            // Decodes at full resolution with no sampling. Only images below maxPixels reach this
            // point.
            val fullSizeWithRotation = BitmapFactory.decodeStream(iStreamFullQuality)
            iStreamFullQuality.close()

            val newBitmap = autoCropIrregular(fullSizeWithRotation)
            val finalFile = createImageFile(ctx, autoCropFilename)
            if (finalFile == null) {
                showStorageUnavailable(ctx)
                return
            }
            finalURI = Uri.fromFile(finalFile)

            val oStream = ctx.contentResolver.openOutputStreamSafely(finalURI)
            if (oStream == null) {
                showStorageUnavailable(ctx)
                return
            }
            // A failed compress is only logged, and the delegate is still told about the file.
            if (!newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, oStream)) {
                Log.e(tag, "autocrop compress failed")
            }
            oStream.close()

            val app = ctx.applicationContext as TwinkleApplication
            app.logAnalyticsEvent("photo-manager-autocrop", "Photo Manager Photo Irregular")
        }

        notifyFinished(ctx, finalURI)
    }

    /**
     * Hands the final URI and the current exifOrientation to the delegate on the UI thread. This
     * is the only place onUriResult is called.
     */
    internal fun notifyFinished(ctx: FragmentActivity, uri: Uri) {
        Log.d(tag, "")
        ctx.runOnUiThread { delegate.get()?.onUriResult(uri, exifOrientation) }
    }

    /** A continuation of [finishPhoto] */
    private fun resizePhoto(totalPixels: Int, ctx: FragmentActivity, localURI: Uri, imageIsIrregularlyShaped: Boolean, rotation: Int) {
        Log.d(tag, "")
        val smallerOpts = BitmapFactory.Options()
        // Example: a 4000x3000 photo (12,000,000 pixels) gets inSampleSize 2 and decodes at
        // 2000x1500. At 32,000,000 pixels or more the factor is 4.
        smallerOpts.inSampleSize = o10nPolicy.sampleSizeFor(totalPixels)

        val finalFile = createImageFile(ctx, finalFilename)

        if (finalFile == null) {
            showStorageUnavailable(ctx)
            return
        }
        val finalUri = Uri.fromFile(finalFile)

        val iStream = ctx.contentResolver.openInputStreamSafely(localURI)
        if (iStream == null) {
            showPhotoUnopenable(ctx)
            return
        }
        var fullSizeWithRotation = BitmapFactory.decodeStream(iStream, null, smallerOpts)

        if (fullSizeWithRotation == null) {
            showPhotoUnopenable(ctx)
            return
        }

        // The crop is applied after sampling, so the 1.778 bound is measured on the smaller
        // bitmap.
        if (imageIsIrregularlyShaped) {
            Log.d(tag, "cropping irregular after resize")
            fullSizeWithRotation = autoCropIrregular(fullSizeWithRotation)
        }

        iStream.close()
        Log.d(tag, "done reading stream")
        // The bitmap keeps its stored orientation, and the rotation tells the detector how to read
        // it. The JPEG written below is not rotated, so the receiver depends on the
        // exifOrientation sent with the URI.
        val bmap = InputImage.fromBitmap(fullSizeWithRotation, rotation)

        // The file is written only after the face check passes. When faces are not required,
        // verifyFaces runs this block at once.
        verifyFaces(ctx, bmap) {
            val oStream = ctx.contentResolver.openOutputStreamSafely(finalUri)
            if (oStream == null) {
                showStorageUnavailable(ctx)
                return@verifyFaces
            }

            if (!fullSizeWithRotation!!.compress(Bitmap.CompressFormat.JPEG, 80, oStream)) {
                Log.e(tag, "resize compress failed")
            }
            oStream.close()
            val app = ctx.applicationContext as TwinkleApplication
            app.logAnalyticsEvent("photo-manager-scalephoto", "Photo Manager Downscale Photo")

            if (imageIsIrregularlyShaped) {
                app.logAnalyticsEvent("photo-manager-autocrop", "Photo Manager Photo Irregular")
            }

            notifyFinished(ctx, finalUri)
        }
    }

    /**
     * Returns the MediaStore size for content URIs, or 0 if the query gives no cursor. For file
     * URIs it returns the file length, and for any other scheme -1.
     */
    private fun getFileSizeEstimate(localURI: Uri, cr: ContentResolver): Long {
        val fileSize = when {
            localURI.scheme == "content" ->
                cr.query(localURI, arrayOf(MediaStore.Images.ImageColumns.SIZE), null, null, null)?.use { cursor ->
                    cursor.moveToFirst() //Move to the first row.
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE))
                } ?: 0L
            localURI.scheme == "file" ->
                localURI.path?.let { File(it).length() } ?: -1L
            else ->
                -1L
        }
        return fileSize
    }

    /**
     * Handles the results of the pickers, crops and camera started by this manager.
     * @return whether [requestCode] belongs to this manager
     */
    fun handleActivityResult(ctx: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Cleared before any branch runs, so a flag left by an earlier download is not reused.
        wasUnableToDownload = false

        // The request codes this manager starts: 9 for the device picker, 17 for the Facebook
        // picker, 10 for the photo crop, 12 for the camera and 11 for the avatar crop.
        val handledCodes = listOf(9, 17, 10, 12, 11)

        // The branch runs on a later main-loop pass. The return value below is decided at once
        // from the request code alone, before any branch has run.
        ctx.window.decorView.post {
            when (requestCode) {
                // device image picker
                9 -> {
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        return@post
                    }
                    val photoUri = data.data ?: return@post
                    Log.d(tag, "Select photo -- Image uri: $photoUri")
                    checkCrop(ctx, photoUri)
                }
                // Facebook picker
                17 -> {
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        return@post
                    }

                    val result = ly.kite.imagepicker.ImagePickerActivity.getImageURLListFromResult(data)
                    // Only the first selected URL is used.
                    val imageUri = result.first()

                    Log.d(tag, "Select photo -- Image uri: $imageUri")

                    // The overlay stays up during the download and is removed on the UI thread
                    // whatever the outcome.
                    GlobalUi.addOverlay(ctx, 2131558671)

                    // The callback runs on a worker thread, so all UI work inside it goes through
                    // runOnUiThread.
                    downloadImageToFile(imageUri) { success, dlTarget ->
                        ctx.runOnUiThread {
                            GlobalUi.removeOverlays(ctx)
                            if (success) {
                                checkCrop(ctx, Uri.fromFile(dlTarget))
                            } else if (wasUnableToDownload) {
                                showStorageUnavailable(ctx)
                            } else {
                                val frag2 = SimpleDialogFragment()
                                frag2.setMessageResId(2131886375)
                                frag2.setPositiveButtonResId(android.R.string.ok)
                                frag2.show(ctx.supportFragmentManager, "fb photo error")
                            }
                        }
                    }
                }
                // avatar crop
                11 -> {
                    if (resultCode != Activity.RESULT_OK) {
                        return@post
                    }
                    if (data == null) {
                        return@post
                    }
                    // The rect chosen on the crop screen. The whole result intent, with this
                    // extra, is what the delegate gets through startIntent.
                    val photoCrop = data.getParcelableExtra<Rect>("cropped-rect")!!
                    Log.d(tag, "CropAvatar: Crop=$photoCrop")
                    // A rect that is not square is shrunk to a square and written back, so the
                    // delegate receives the corrected rect. A rect with a negative edge is
                    // recorded but still passed on.
                    if (photoCrop.width() != photoCrop.height()) {
                        Log.w(tag, "Crop rect not square")

                        photoCrop.shrinkToSquare()
                        data.putExtra("cropped-rect", photoCrop)
                    }
                    if (photoCrop.top < 0 || photoCrop.left < 0) {
                        val e = Exception("Invalid crop rect: $photoCrop")
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.e(tag, "Avatar result: invalid crop rect")
                    }

                    delegate.get()?.startIntent(data)
                }
                // photo crop
                10 -> {
                    // On failure, the crop screen may return the exception it hit. That exception
                    // is recorded, and only an OutOfMemoryError shows a dialog. Every other
                    // failure returns without a message.
                    if (resultCode != Activity.RESULT_OK) {
                        if (data != null) {
                            val ser = data.getSerializableExtra("exception")
                            if (ser != null) {
                                val exc : Throwable = ser as Throwable
                                FirebaseCrashlytics.getInstance().recordException(exc)

                                if (ser is OutOfMemoryError) {
                                    val frag = SimpleDialogFragment()
                                    frag.setPositiveButtonResId(android.R.string.ok)
                                    frag.setMessageResId(2131886282)
                                    frag.show(ctx.supportFragmentManager, "crop error")
                                }
                            }
                        }
                        return@post
                    }
                    // The crop output is treated as upright. finishPhoto therefore uses the normal
                    // orientation's rotation, and the delegate also receives the normal
                    // orientation.
                    exifOrientation = ExifInterface.ORIENTATION_NORMAL
                    if (data == null) {
                        return@post
                    }
                    val photoUri = data.data ?: return@post
                    val photoCrop = data.getParcelableExtra<Rect>("cropped-rect")

                    Log.d(tag, "Crop photo -- Image uri: $photoUri, crop=$photoCrop")

                    finishPhoto(ctx, photoUri)
                }
                // camera capture
                12 -> {
                    if (resultCode != Activity.RESULT_OK) {
                        return@post
                    }
                    // Rebuilds the same file path that openCamera handed to the camera through
                    // FileProvider. This branch reads it through a plain file URI.
                    val imgFile = createImageFile(ctx, captureFilename)
                    val photoURI = Uri.fromFile(imgFile)
                    checkCrop(ctx, photoURI)
                }

            }

        }

        return requestCode in handledCodes
    }

    private fun makeContinuationNotification(act: FragmentActivity) {
        // Notifies only when the fragment state is already saved and no activity of the app is in
        // front, which is when the dialog just queued would wait unseen.
        if (!act.supportFragmentManager.isStateSaved || TwinkleApplication.instance.hasForegroundActivity) {
            return
        }

        val intent = Intent(act, ColumbiaActivity::class.java)
        // Tapping the notification opens ColumbiaActivity in a new task. Notification id 9 is
        // fixed, so a later reminder replaces an earlier one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME)

        val notification = act.buildNotification("Continue adding your photo",
                null, null, PendingIntent.getActivity(act, 1000, intent, 0), false)

        val notificationManager = NotificationManagerCompat.from(act)
        notificationManager.notify(9, notification)
    }

    fun pickAvatarFromPhoto(ctx: FragmentActivity, uri: Uri, avatar: PhotoMedia?, fromSameImage: Boolean = false) {
        val photoPickerIntent = Intent(ctx, CropActivity::class.java)
        photoPickerIntent.data = uri
        val imgFile = createImageFile(ctx, "newavatar")
        if (imgFile == null) {
            showStorageUnavailable(ctx)
            return
        }
        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile))
        if (fromSameImage && avatar != null) {

            // A non-square avatar is averaged into a square, keeping the same origin. Example:
            // 300x200 becomes 250x250.
            if (avatar.dimensions.width != avatar.dimensions.height) {
                Log.w(tag, "DIE! Avatar not square")
                val newW = (avatar.dimensions.width + avatar.dimensions.height) / 2
                avatar.dimensions = Size(newW, newW)
            }
            // origin must be set whenever fromSameImage is requested together with an avatar.
            val prevPos = avatar.origin!!
            photoPickerIntent.putExtra("cropped-rect", GlobalUi.makeRect(prevPos.x, prevPos.y,
                    avatar.dimensions.width, avatar.dimensions.height))
        }
        if (checkExifForAvatar) {
            updateExifOrientationForUri(ctx, uri)
        }
        // Extras read by CropActivity: a 1:1 aspect, a minSide of 200 and the current orientation.
        // instacrop is true when there is no earlier avatar to start from.
        photoPickerIntent.putExtra("aspectX", 1)
        photoPickerIntent.putExtra("aspectY", 1)
        photoPickerIntent.putExtra("minSide", 200)
        photoPickerIntent.putExtra("return-data", true)
        photoPickerIntent.putExtra("cropBack", alwaysCropAvatar)
        photoPickerIntent.putExtra("exifO9n", exifOrientation)
        photoPickerIntent.putExtra("instacrop", avatar == null)

        // The result comes back in the 11 branch of handleActivityResult.
        ctx.startActivityForResult(photoPickerIntent, 11)
    }

    /**
     * Each failure helper shows its dialog, records the event and cancels through the delegate on
     * the UI thread. A caller only has to return afterwards.
     */
    private fun showPhotoUnopenable(ctx: FragmentActivity) {
        val frag = SimpleDialogFragment()
        frag.setMessageResId(2131886173)
        frag.setPositiveButtonResId(android.R.string.ok)
        frag.showIfNotShowing(ctx.supportFragmentManager, "photo not openable")
        FirebaseCrashlytics.getInstance().recordException(Exception("PhotoPickerManager photo unopenable"))
        val app = ctx.applicationContext as TwinkleApplication
        app.logAnalyticsEvent("photo-manager-unopenable", "Photo Manager Photo Not Openable")
        ctx.runOnUiThread { delegate.get()?.onCancel() }
    }

    internal fun showStorageUnavailable(ctx: FragmentActivity) {
        val frag = SimpleDialogFragment()
        frag.setTitleResId(2131886413)
        frag.setMessageResId(2131886414)
        frag.setPositiveButtonResId(android.R.string.ok)
        frag.showIfNotShowing(ctx.supportFragmentManager, "no external storage")

        val app = ctx.applicationContext as TwinkleApplication
        app.logAnalyticsEvent("photo-manager-storageunavail", "Photo Manager Storage Unavailable")
        FirebaseCrashlytics.getInstance().recordException(Exception("PhotoPickerManager storage unavailable"))

        ctx.runOnUiThread { delegate.get()?.onCancel() }
    }

    private fun startCrop(ctx: FragmentActivity, imgUri: Uri) {
        val cropIntent = Intent(ctx, CropActivity::class.java)
        cropIntent.data = imgUri
        val newFile = createImageFile(ctx, finalFilename)
        if (newFile == null) {
            showStorageUnavailable(ctx)
            return
        }
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile))
        // minSide 900 and maxAspect 1.778 are the same thresholds that checkCrop and
        // autoCropIrregular use. The result comes back in the 10 branch of handleActivityResult.
        cropIntent.putExtra("minSide", 900)
        cropIntent.putExtra("maxAspect", 1.778f)
        cropIntent.putExtra("exifO9n", exifOrientation)
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            ctx.startActivityForResult(cropIntent, 10)
        } catch (e: Exception) {
            Log.d(tag, "Exception startCrop: $e")
        }
    }

    private fun updateExifOrientationForUri(ctx: Context, localUri: Uri) {
        // If the stream cannot be opened, the previous orientation is kept. UNDEFINED is mapped to
        // NORMAL, so later rotation lookups always get a defined value.
        ctx.contentResolver.openInputStreamSafely(localUri)?.use { iStream ->
            exifOrientation = ExifInterface(iStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            if (exifOrientation == ExifInterface.ORIENTATION_UNDEFINED) exifOrientation = ExifInterface.ORIENTATION_NORMAL
        }
        Log.d(tag, "updateExifOrientation: exifOrientation=$exifOrientation")
    }

    private fun verifyFaces(ctx: FragmentActivity, image: InputImage, onSuccess: () -> Unit) {
        Log.d(tag, "verifyFaces: image.rotation=${image.rotationDegrees}")

        if (!requireFace) {
            onSuccess()
            return
        }

        FirebaseCrashlytics.getInstance().log("PhotoPickerManager.verifyFaces")
        val startTime = SystemClock.elapsedRealtime()
        // A new detector is created for each call, and the complete listener closes it whether the
        // task succeeds or fails.
        val detector = FaceDetection.getClient(faceDetectorOpts)
        detector.process(image)
                .addOnFailureListener { exception ->
                    val frag = SimpleDialogFragment()
                    frag.setMessageResId(2131886356)
                    frag.setPositiveButtonResId(android.R.string.ok)
                    frag.showIfNotShowing(ctx.supportFragmentManager, "facedetector error")

                    FirebaseCrashlytics.getInstance().recordException(exception)
                    Log.e(tag, "Face detector failed: $exception")

                    ctx.runOnUiThread { delegate.get()?.onCancel() }
                }
                .addOnSuccessListener { faces ->
                    val dur = SystemClock.elapsedRealtime() - startTime
                    Log.d(tag, "detector took $dur ms")
                    val bundle = Bundle()
                    bundle.putLong("dur", dur)
                    val app = ctx.applicationContext as TwinkleApplication
                    app.logAnalyticsEvent("photo-manager-facedetect", "Photo Manager Face Check", bundle)

                    // Accepts 1 to 8 faces. No face and more than eight faces each get their own
                    // message.
                    val faceyEnough = faces.size in 1..8

                    if (faceyEnough) {
                        onSuccess()
                    } else {
                        val frag = SimpleDialogFragment()
                        frag.setTitleResId(2131886876)
                        frag.setMessageResId(if (faces.size == 0) 2131886875 else 2131886877)
                        frag.setPositiveButtonResId(android.R.string.ok)
                        frag.showIfNotShowing(ctx.supportFragmentManager, "photo missing face")
                        val app = ctx.applicationContext as TwinkleApplication
                        app.logAnalyticsEvent("photo-manager-noface", "Photo Manager Photo No Face")

                        ctx.runOnUiThread { delegate.get()?.onCancel() }
                    }
                }
                .addOnCompleteListener { _ ->
                    detector.close()
                }
    }

    /** Receives the choice made in [ImageDialogFragment] through the event bus. */
    @Subscribe
    fun continueAfterCropDialog(decision: ShareRequest) {
        // enabled is true for any button other than the positive one, because ImageDialogFragment
        // sets it that way. The positive button keeps the image as it is, and any other button
        // opens the crop screen.
        if (decision.enabled) {
            startCrop(decision.act, decision.imgUri)
        } else {
            finishPhoto(decision.act, decision.imgUri)
        }

        // Unregister when we exit crop...
        TwinkleApplication.instance.eventBus.unregister(this)
    }

    /**
     * Called once for each permission. A camera grant reopens the camera, and a camera denial
     * shows a message. A storage grant reopens the device picker that asked for the permission.
     */
    fun handlePermissionsResult(act: FragmentActivity, requestCode: Int, permission: String, grantResult: Int) {
        if (permission == Manifest.permission.CAMERA) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                openCamera(act)
            } else {
                val f = SimpleDialogFragment()
                f.setMessageResId(2131886165)
                f.show(act.supportFragmentManager, "camera permission denied")
            }
        }
        if (permission == Manifest.permission.READ_EXTERNAL_STORAGE) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                openImagePicker(act)
            }
        }
    }

    /**
     * Drops the event-bus registration in case a crop dialog is still pending when the owner is
     * destroyed. Any exception, for example when not registered, is ignored.
     */
    fun onDestroy() {
        try {
            TwinkleApplication.instance.eventBus.unregister(this)
        } catch (ignored: Exception) {}
    }

    fun openCamera(ctx: FragmentActivity) {

        val app = ctx.applicationContext as TwinkleApplication
        app.logAnalyticsEvent("click:take-photo", "Import Photo")

        FirebaseCrashlytics.getInstance().log("open camera")
        val imgFile = createImageFile(ctx, captureFilename)
        if (imgFile == null) {
            showStorageUnavailable(ctx)
            return
        }

        // Set before the camera-app check. checkCrop later uses it to choose the too-small
        // message.
        source = ImageSource.ImageCapture

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(ctx.packageManager) == null) {
            return
        }

        try {
            // FileProvider throws IllegalArgumentException when the file is outside its configured
            // paths. That case is shown as storage unavailable.
            val photoURI = FileProvider.getUriForFile(ctx, "dorlalia.com.twinkle.extFilesProvider", imgFile)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            ctx.startActivityForResult(takePictureIntent, 12)
        } catch (ex: IllegalArgumentException) {
            showStorageUnavailable(ctx)
        }
    }

    fun openFacebookPicker(ctx: Activity) {
        FirebaseCrashlytics.getInstance().log("open FB picker")

        val app = ctx.applicationContext as TwinkleApplication
        app.logAnalyticsEvent("click:choose-fb-photo", "Import Facebook Photo")

        source = ImageSource.Facebook

        // 17 is the code that handleActivityResult treats as the Facebook picker result. The
        // minimum pixel count is passed on to the picker.
        FacebookPhotoPickerActivity.startForResult(ctx, 1, Config.instance.minimumImagePixels, 17)
    }

    fun openImagePicker(ctx: Activity) {
        FirebaseCrashlytics.getInstance().log("open google picker")

        val app = ctx.applicationContext as TwinkleApplication
        app.logAnalyticsEvent("click:choose-device-photo", "Import Photo")

        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The outcome arrives in handlePermissionsResult, which calls this method again once
            // the permission is granted.
            ActivityCompat.requestPermissions(ctx, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 19)
            return
        }

        val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        photoPickerIntent.type = "image/*"
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        // Set only once the permission is held and the picker is actually about to open.
        source = ImageSource.Device

        ctx.startActivityForResult(photoPickerIntent, 9)
    }

    fun setDelegate(del: PickerCallbacks) {
        // Replaces any earlier delegate. Only a weak reference is kept.
        delegate = WeakReference(del)
    }

    /** Write [PhotoPickerManager] properties to [bndl]. */
    fun toBundle(bndl: Bundle) = bndl.putParcelable("ppm", Parcels.wrap(this))

    /**
     * Async download to [filename] in external storage
     */
    fun downloadImageToFile(uri: String, filename: String, onFinish: (Boolean, File?) -> Unit) {
        // Runs on the shared thread pool. onFinish is called on that worker thread, not on the UI
        // thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            var inStream: InputStream? = null
            try {
                val app = TwinkleApplication.instance
                try {
                    inStream = DrawableImageDownloader(app).getStream(uri, null)
                } catch (e: IOException) {
                    onFinish(false, null)
                    return@execute
                }

                try {
                    if (inStream != null) {
                        val imgFile = createImageFile(app, filename)
                        val success = if (imgFile == null) {
                            // Records that storage was the cause, so the caller can tell this
                            // apart from a network failure.
                            wasUnableToDownload = true
                            false
                        } else {
                            // The copy listener always returns true, so the copy never stops
                            // early.
                            save(imgFile, inStream) { _, _ -> true }
                        }
                        onFinish(success, if (success) imgFile else null)
                    } else {
                        Log.e(tag, "download error")
                        onFinish(false, null)
                    }
                } catch (e: IOException) {
                    onFinish(false, null)
                }
            } finally {
                // The input stream is closed on every path, early returns included.
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently(inStream)
            }
        }
    }

    /**
     * Open, so a subclass can change the threshold or the factors. The policy is passed to the
     * constructor and is not saved, so a restored manager always uses this default.
     */
    open class SamplingPolicy {
        var maxPixels = 8000000

        open fun sampleSizeFor(totalPixels: Int): Int {
            // Example: 40,000,000 pixels with a factor of 4 decodes to about 2,500,000 pixels.
            // 10,000,000 pixels with a factor of 2 also comes to 2,500,000.
            if (totalPixels >= 32000000) {
                return 4
            }
            return 2
        }
    }

    /**
     * The crop-offer dialog, which previews the image. Its state lives in the fragment arguments,
     * so an instance recreated through the no-argument constructor reads it back in onAttach.
     */
    class ImageDialogFragment : SimpleDialogFragment {
        lateinit var imgUri: Uri
        private var exifOrientation: Int = 1

        constructor(exifO9n: Int, imgUri: Uri) : super() {
            arguments = Bundle()
            arguments!!.putInt("o9n", exifO9n)
            arguments!!.putParcelable("uri", imgUri)

            exifOrientation = exifO9n
        }

        @Keep
        constructor() : super()

        override fun createCustomView(): View  {
            val act = activity!!
            val imView = ImageView(act)

            val size = Point()
            act.windowManager.defaultDisplay.getSize(size)
            // Preview bounds are worked out from the display size, so a very tall or wide image
            // still fits the dialog.
            imView.maxWidth = GlobalUi.dpToPx(size.x - 80f, act.resources).toInt()
            imView.minimumHeight = GlobalUi.dpToPx(200f, act.resources).toInt()
            imView.maxHeight = GlobalUi.dpToPx(size.y - 150f, act.resources).toInt()
            imView.adjustViewBounds = true
            imView.setPadding(0, GlobalUi.dpToPx(20f, act.resources).toInt(),0, 0)

            // onStart finds the preview again by this id.
            imView.id = R.id.image

            return imView
        }

        override fun createDelegate(): DialogEventListener {
            return object: DialogEventListener {
                override fun onDialogBuilderSetup(builder: AlertDialog.Builder) {
                    // Adds a neutral button next to the positive one. Pressing it makes
                    // ShareRequest.enabled true, which opens the crop screen.
                    builder.setNeutralButton(2131886280, this@ImageDialogFragment)
                }
            }
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)

            exifOrientation = arguments!!.getInt("o9n")
            imgUri = arguments!!.getParcelable("uri")!!
        }

        override fun onClick(dialog: DialogInterface, which: Int) {
            super.onClick(dialog, which)

            val b = TwinkleApplication.instance.eventBus
            // The activity is sent with the request, so continueAfterCropDialog can start the crop
            // or finish the photo in it.
            b.post(ShareRequest(imgUri, which != DialogInterface.BUTTON_POSITIVE, activity as FragmentActivity))
        }

        override fun onStart() {
            super.onStart()

            // The orientation is passed as the downloader extra when the preview loads.
            val sdo: DisplayImageOptions = DisplayImageOptions.Builder()
                    .extraForDownloader(exifOrientation)
                    .build()

            val isv: ImageView = dialog!!.findViewById(R.id.image)!!
            ImageLoader.getInstance().displayImage(imgUri.toString(), isv, sdo)
        }
    }

    /**
     * The too-small help dialog. The image size is kept in the arguments under "sz" so it survives
     * recreation, and the positive button opens PhotoTooSmallInfoActivity with that size as text.
     */
    class PhotoTooSmallHelpDialogFragment : SimpleDialogFragment {
        var size = Size(0, 0)
            private set

        constructor(uri: Uri, w: Int, h: Int) : super() {
            arguments = Bundle()
            arguments!!.putSize("sz", Size(w, h))
            size = Size(w, h)
        }

        @Keep
        constructor() : super()

        override fun createDelegate(): DialogEventListener {
            return object: DialogEventListener {
                override fun onDialogButtonClick(dlog: SimpleDialogFragment, i: Int) {
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        val intent = Intent(context, PhotoTooSmallInfoActivity::class.java)
                        intent.putExtra("photoSize", size.toString())
                        startActivity(intent)

                        val app = TwinkleApplication.instance
                        app.logAnalyticsEvent("click:photo-manager-toosmall-moreinfo", "Click Photo Manager Photo Too Small More Info")
                    }
                }
            }
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)

            size = arguments!!.getSize("sz")!!
        }
    }

    /**
     * onSuccess stores the time in seconds, and onError does nothing. The five-minute limit in
     * checkCrop therefore starts only after a report succeeds.
     */
    class InvalidPhotoReporter internal constructor(private val preferences: SharedPreferences) : ApiCallback2<ApiResult> {
        override fun onSuccess(response: ApiResult) {
            val editor = preferences.edit()
            editor.putLong(":invalPhotoSubmit", System.currentTimeMillis() / 1000)
            editor.apply()

            Log.d(tag, "")
        }

        override fun onError(error: VolleyError) {
        }
    }

    companion object {
        /**
         * Used with showIfNotShowing so that only one crop dialog is shown at a time.
         */
        const val CropDialogTag = "check crop"
        private const val tag = "PhotoPickerManager"

        /**
         * Returns the saved manager when the bundle holds one, and otherwise a new default. The
         * delegate and the sampling policy are never restored.
         */
        fun restore(bundle: Bundle?): PhotoPickerManager {
            var ppm : PhotoPickerManager? = null
            if (bundle != null) {
                ppm = Parcels.unwrap<PhotoPickerManager?>(bundle.getParcelable<Parcelable>("ppm"))
            }

            if (ppm != null) return ppm

            return PhotoPickerManager()
        }
    }
}
