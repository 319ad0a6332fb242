package dorlalia.com.twinkle.util

import android.graphics.Bitmap
import c.d.a.a.a.b.c.b_2
import c.d.a.a.a.c.a_2
import java.io.File
import java.io.InputStream

//Creates a disk cache that does not store local (file, content, assets, drawable) images
class NetworkOnlyDiskCache(cacheDir: File, nameGenerator: a_2, cacheMaxSize: Long)
    : b_2(cacheDir, nameGenerator, cacheMaxSize) {

    /**
     * Cached network images are written as JPEG at quality 85.
     */
    init {
        f = Bitmap.CompressFormat.JPEG
        g = 85
    }

    /**
     * Local URIs (file, content, assets, drawable) are never written to the cache, because they
     * can already be read locally. Only network images take up cache space.
     */
    override fun b(imageUri: String, bitmap: Bitmap): Boolean {
        return if(imageUri.startsWith("file:") || imageUri.startsWith("content:") || imageUri.startsWith("assets:") || imageUri.startsWith("drawable:"))
            false
        else
            super.b(imageUri, bitmap)
    }

    /**
     * The same local URI check applies to raw streams, so both save paths skip the same schemes.
     */
    override fun c(imageUri: String, imageStream: InputStream, info: c.d.a.b.b_2.a_2?): Boolean {
        return if(imageUri.startsWith("file:") || imageUri.startsWith("content:") || imageUri.startsWith("assets:") || imageUri.startsWith("drawable:"))
            false
        else
            super.c(imageUri, imageStream, info)
    }


}
