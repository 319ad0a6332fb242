package dorlalia.com.twinkle.api

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.HurlStack
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.net.HttpURLConnection

/**
 * A request whose reply is a JSON object. Form params go in setParams; a subclass that streams its
 * own body overrides hasRequestBody and writeContent, which Stack calls.
 */
open class JsonRequest(method: Int, url: String, listener: ApiCallback2<JsonObject>)
    : VolleyApiRequest<JsonObject>(method, url, listener) {

    fun setParams(params: Map<String, String>) {
        formParams = params
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JsonObject> {
        return try {
            // A reply that is valid JSON but not an object, such as an array, fails the cast and
            // becomes a ParseError.
            Response.success(parse(response) as JsonObject, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: Exception) {
            Response.error(ParseError(e))
        }
    }

    /**
     * An error reply with an "error" code in its body becomes a KlaxonServerError.
     */
    override fun parseNetworkError(volleyError: VolleyError): VolleyError {
        val response = volleyError.networkResponse ?: return volleyError
        // If the body is not JSON or has no "error" string, the original Volley error is kept.
        val code = try { (parse(response) as? JsonObject)?.string("error") } catch (e: Exception) { null }
        return if (code != null) KlaxonServerError(response, code) else volleyError
    }

    /**
     * A non-null empty body makes HurlStack open an output stream, which lets Stack call
     * writeContent; the real content never passes through here.
     */
    override fun getBody(): ByteArray? = if (hasRequestBody()) ByteArray(0) else super.getBody()

    open fun hasRequestBody(): Boolean = false

    open fun writeContent(conn: HttpURLConnection) {
    }

    /**
     * Decoded in the charset of the Content-Type header, or UTF-8 when none is given.
     */
    private fun parse(response: NetworkResponse): Any? =
        Parser().parse(StringBuilder(String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))))

    /**
     * The HTTP stack of the request queue: a request with its own body writes it to the connection.
     */
    class Stack : HurlStack() {
        override fun createOutputStream(request: Request<*>, connection: HttpURLConnection, length: Int): OutputStream {
            if (request is JsonRequest && request.hasRequestBody()) {
                // The content has already been written to the connection. HurlStack then writes
                // the empty body into this throwaway stream.
                request.writeContent(connection)
                return ByteArrayOutputStream()
            }
            return super.createOutputStream(request, connection, length)
        }
    }
}
