/*
 * Runnable that restores the activity's UI state and then requests a new round.
 */
package dorlalia.com.twinkle

class RecoverAndRequestRunnable(private val activity: MatchPlayActivity) : Runnable {
    override fun run() {
        activity.recoverFromUiState()
        activity.requestRound()
    }
}
