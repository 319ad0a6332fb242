package dorlalia.com.twinkle

/**
 * The credit balance of an account; no account has none.
 */
object CreditsCalculator {
    fun calculate(account: Account?): Int = account?.credits ?: 0
}
