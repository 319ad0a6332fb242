/*
 * Uploads the bytes behind an Android content URI as a raw octet-stream request body. The init
 * block sets the content type, writeContent opens the URI through the given ContentResolver and
 * copies it into the connection's output stream, and hasRequestBody reports that a body is sent.
 */
package dorlalia.com.twinkle.api

import android.content.ContentResolver
import android.net.Uri
import com.beust.klaxon.JsonObject
import com.nostra13.universalimageloader.utils.IoUtils
import java.io.OutputStream

class ContentUriRequest : JsonRequest {
    private val resolver: ContentResolver
    private val sourceUri: Uri
    init {
        contentType="application/octet-stream"
    }

    constructor(method: Int, url: String, listener: ApiCallback2<JsonObject>, resolver: ContentResolver, sourceUri: Uri) : super(method, url, listener) {
        this.resolver = resolver
        this.sourceUri = sourceUri
    }

    override fun writeContent(conn: java.net.HttpURLConnection ) {
        // A non-positive chunk length makes HttpURLConnection use its default chunk size, so the
        // body streams without a known length.
        conn.setChunkedStreamingMode(-1)
        val inputStream = resolver.openInputStream(sourceUri)
        var outputStream: OutputStream? = null
        try {
            outputStream = conn.getOutputStream();
            IoUtils.copyStream(inputStream, outputStream) {
                current, total -> shouldContinueCopy(current, total)
            }
        } finally {
            IoUtils.closeSilently(inputStream)
            IoUtils.closeSilently(outputStream)
        }
        ;
    };

    /**
     * Copy callback that returns true, so the copy runs to the end of the input.
     */
    private fun shouldContinueCopy(current: Int, total: Int) : Boolean {
        return true;
    };


    override fun hasRequestBody(): Boolean {
        return true;
    }
}
