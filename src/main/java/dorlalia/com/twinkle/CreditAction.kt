package dorlalia.com.twinkle

/**
 * What credits are spent on, with the cost of each.
 */
enum class CreditAction(val cost: Short) {
    SearchFilterIntent(5),
    SearchFilterEthnicity(5),
    SearchFilterAdditionalFreemium(2),
    QuickPickAProspect(3),
    Travel(10),
    ProfileActivity(5),
    MatchPlayPurchasePoints(2),
    MatchPlaySendShout(1);

    /** The credit-purchase prompt shown when an action of this kind finds too few credits. */
    fun messageRes(): Int = R.string.insufficient_credits
}
