package dorlalia.com.twinkle.api

import dorlalia.com.twinkle.CreditAction

/**
 * A premium feature bought with credits: its name in /usecredits/{featureName}, its key in the
 * /usecredits reply, and what it costs.
 */
enum class FeatureActivation(val featureName: String, val key: String, val creditAction: CreditAction) {
    /**
     * Both strings are equal here, but the path uses featureName and the reply lookup uses key.
     */
    Travel("travel", "travel", CreditAction.Travel),
    ProfileActivity("profact", "profact", CreditAction.ProfileActivity)
}
