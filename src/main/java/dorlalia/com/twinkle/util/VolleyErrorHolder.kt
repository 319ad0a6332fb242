package dorlalia.com.twinkle.util

import com.android.volley.VolleyError

/**
 * VolleyErrorHolder
 *
 * Holds a Volley error.
 */
class VolleyErrorHolder(private val error: VolleyError) {
    /**
     * Returns the error given at construction; it is never replaced.
     */
    fun getError(): VolleyError {
        return error
    }

}
