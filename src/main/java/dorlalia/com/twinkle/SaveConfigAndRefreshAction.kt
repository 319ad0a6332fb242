/*
 * When invoked, sets the session profile's bonus credits to the match-play point cap, if a profile
 * exists, then hides the regeneration timer.
 */
package dorlalia.com.twinkle

class SaveConfigAndRefreshAction(private val viewManager: MatchPlayViewManager) : () -> Unit {
    override fun invoke() {
        saveConfigAndRefresh()
    }

    fun saveConfigAndRefresh() {
        SessionManager.getProfile()?.bonusCredits = Config.matchPlayPointCap

        viewManager.hideRegenerationTimer()
    }
}
