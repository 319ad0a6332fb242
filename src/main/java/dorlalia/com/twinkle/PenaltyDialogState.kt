package dorlalia.com.twinkle

/**
 * Whether the incomplete-profile warning was shown in this run of the app, so it is shown once per
 * run rather than on every profile refresh.
 */
object PenaltyDialogState {
    /**
     * Held only in memory, so each new process starts with it false again.
     */
    private var shown = false

    fun isShown(): Boolean = shown

    fun setShown(value: Boolean) {
        shown = value
    }
}
