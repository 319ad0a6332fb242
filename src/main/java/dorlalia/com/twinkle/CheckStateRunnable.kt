/*
 * Runnable that hides the activity's new-account UI, then runs its state check.
 */
package dorlalia.com.twinkle

class CheckStateRunnable(private val activity: MatchPlayActivity) : Runnable {
    override fun run() {
        activity.hideNewAccountUi()
        MatchPlayActivity.checkStateFromActivity(activity)
    }
}
