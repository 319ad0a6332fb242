package dorlalia.com.twinkle.api

import com.android.volley.NetworkResponse
import com.android.volley.ServerError

/**
 * An error reply whose JSON body names what went wrong: code is its "error" string.
 */
class KlaxonServerError(response: NetworkResponse, val code: String) : ServerError(response)
