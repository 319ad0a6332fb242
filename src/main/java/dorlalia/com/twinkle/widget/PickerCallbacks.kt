/*
 * Lets a picker launch intents and return a Uri with a code; cancel and retry default to no-ops.
 */
package dorlalia.com.twinkle.widget

import android.content.Intent
import android.net.Uri

interface PickerCallbacks {
    fun startIntent(intent: Intent)

    fun onUriResult(uri: Uri, code: Int)

    fun onCancel() {

    }

    fun onRetry() {

    }
}
