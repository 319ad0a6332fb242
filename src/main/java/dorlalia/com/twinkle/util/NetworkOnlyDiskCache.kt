/*
 * LRU disk cache that writes images as JPEG at quality 85. Both save paths refuse URIs with a
 * local scheme and return false, so the caller knows nothing was stored. Every other URI is saved
 * by the parent cache.
 */
package dorlalia.com.twinkle.util

import android.graphics.Bitmap
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator
import java.io.File
import java.io.InputStream

//Creates a disk cache that does not store local (file, content, assets, drawable) images
class NetworkOnlyDiskCache(cacheDir: File, nameGenerator: FileNameGenerator, cacheMaxSize: Long)
    : LruDiskCache(cacheDir, nameGenerator, cacheMaxSize) {

    init {
        compressFormat = Bitmap.CompressFormat.JPEG
        compressQuality = 85
    }

    override fun save(imageUri: String, bitmap: Bitmap): Boolean {
        return if(imageUri.startsWith("file:") || imageUri.startsWith("content:") || imageUri.startsWith("assets:") || imageUri.startsWith("drawable:"))
            false
        else
            super.save(imageUri, bitmap)
    }

    override fun save(imageUri: String, imageStream: InputStream, info: com.nostra13.universalimageloader.utils.IoUtils.CopyListener?): Boolean {
        return if(imageUri.startsWith("file:") || imageUri.startsWith("content:") || imageUri.startsWith("assets:") || imageUri.startsWith("drawable:"))
            false
        else
            super.save(imageUri, imageStream, info)
    }


}
