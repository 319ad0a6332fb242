/*
 * Carries an image URI, an enabled flag and the requesting activity together.
 */
package dorlalia.com.twinkle.util

import android.net.Uri

import androidx.fragment.app.FragmentActivity

class ShareRequest(val imgUri: Uri, val enabled: Boolean, val act: FragmentActivity)
