/*
 * A SelectionActionMode that also keeps the editing activity and its action mode.
 */
package dorlalia.com.twinkle

import android.view.ActionMode

import dorlalia.com.twinkle.util.SelectionActionMode

class InterestActionSelection(val activity: EditProfileActivity, val mode: ActionMode) : SelectionActionMode(mode)
