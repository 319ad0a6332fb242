package dorlalia.com.twinkle.api

/**
 * The "exception" a submit's reply can carry; toString is the wire string.
 */
enum class SubmitError(private val jsonStr: String) {
    AccountCommitted("account_committed"),
    PlayDisabled("play_disabled"),
    AccountDoghouse("account_doghouse"),
    SearchExhausted("search_exhausted"),
    RedoMatchplay("redo_matchplay");

    /**
     * Use toString, not name, for the wire form: AccountCommitted gives "account_committed".
     */
    override fun toString() = jsonStr
}
