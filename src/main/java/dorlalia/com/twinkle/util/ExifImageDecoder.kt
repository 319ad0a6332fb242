/*
 * Decodes images for Universal Image Loader using an orientation supplied by the caller rather
 * than one read from the file. When a request's downloader extra is an Int,
 * defineImageSizeAndRotation reads only the image bounds. It turns that Int into a rotation and
 * flip through createExifInfo, then builds the library's ImageFileInfo reflectively. Any other
 * extra, or a reflection failure, defers to the base decoder.
 */
package dorlalia.com.twinkle.util

import android.graphics.BitmapFactory
import android.media.ExifInterface

import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo

import java.io.InputStream
import java.lang.reflect.Constructor

class ExifImageDecoder(loggingEnabled: Boolean) : BaseImageDecoder(loggingEnabled) {
    override fun defineImageSizeAndRotation(imageStream: InputStream, decodingInfo: ImageDecodingInfo): BaseImageDecoder.ImageFileInfo {
        // Only an Int extra is treated as an EXIF orientation code; null or any other type keeps
        // the library's own handling.
        if (decodingInfo.extraForDownloader !is Int) {
            return super.defineImageSizeAndRotation(imageStream, decodingInfo)
        }

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, no bitmap is returned; only outWidth and outHeight are
        // filled in from the stream.
        BitmapFactory.decodeStream(imageStream, null, options)
        val uri = decodingInfo.imageUri
        val orientation = decodingInfo.extraForDownloader as Int
        val exif = createExifInfo(uri, orientation)

        try {
            // The constructor is looked up by its (ImageSize, ExifInfo) signature and made
            // accessible before use; if no such constructor exists, the lookup throws and control
            // lands in the catch below.
            val imgFileCtor: Constructor<BaseImageDecoder.ImageFileInfo> = BaseImageDecoder.ImageFileInfo::class.java.getDeclaredConstructor(ImageSize::class.java, BaseImageDecoder.ExifInfo::class.java)
            imgFileCtor.isAccessible = true
            val ret = imgFileCtor.newInstance(ImageSize(options.outWidth, options.outHeight, exif.rotation), exif)
            return ret
        }
        catch(ex : Exception) {
            com.nostra13.universalimageloader.utils.L.e(ex)
            (com.nostra13.universalimageloader.utils.L.w("failed ctor ImageFileInfo"))
            return super.defineImageSizeAndRotation(imageStream, decodingInfo)
        }
    }

    protected fun createExifInfo(imageUri: String, orientation: Int) : BaseImageDecoder.ExifInfo  {
        com.nostra13.universalimageloader.utils.L.d("orientation value fixed: $orientation")

        val exifOrientation: Int
        var flip = false

        // Each EXIF orientation maps to a rotation in degrees plus a flip flag. For example,
        // ORIENTATION_TRANSVERSE gives 90 with flip true. Any other code, including undefined,
        // means no rotation and no flip.
        when (orientation) {
            ExifInterface.ORIENTATION_NORMAL -> exifOrientation = 0
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                flip = true
                exifOrientation = 0
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> exifOrientation = 90
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                flip = true
                exifOrientation = 90
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> exifOrientation = 180
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                flip = true
                exifOrientation = 180
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> exifOrientation = 270
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                flip = true
                exifOrientation = 270
            }
            else -> exifOrientation = 0
        }

        try {
            val imgFileCtor: Constructor<BaseImageDecoder.ExifInfo> = BaseImageDecoder.ExifInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
            imgFileCtor.isAccessible = true
            val ret : BaseImageDecoder.ExifInfo = imgFileCtor.newInstance(exifOrientation, flip)
            return ret
        }
        catch(ex : Exception) {
            com.nostra13.universalimageloader.utils.L.e(ex)
            (com.nostra13.universalimageloader.utils.L.w("failed ctor ExifInfo"))

            // If ExifInfo cannot be built reflectively, the orientation comes from the base
            // decoder reading the image URI itself, and the passed orientation is dropped.
            return super.defineExifOrientation(imageUri)
        }
    }
}
