/*
 * Lets Universal Image Loader load drawable-scheme URIs from this app's resources. The text after
 * the scheme is opened as a raw resource, read first as a numeric resource id and otherwise as a
 * drawable name.
 */
package dorlalia.com.twinkle.util

import android.content.Context

import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import com.nostra13.universalimageloader.core.download.ImageDownloader

import java.io.InputStream

class DrawableImageDownloader : BaseImageDownloader {

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, connectTimeout: Int, readTimeout: Int) : super(ctx, connectTimeout, readTimeout)

    override fun getStreamFromDrawable(imageUri: String, extra: Any?): InputStream {
        val drawableRef = ImageDownloader.Scheme.DRAWABLE.crop(imageUri)

        try {
            val drawableId = Integer.parseInt(drawableRef)
            return context.resources.openRawResource(drawableId)
        }
        catch (ex : Exception) {
            val id = context.resources.getIdentifier(drawableRef, "drawable", context.packageName)
            return context.resources.openRawResource(id)
        }
    }
}
