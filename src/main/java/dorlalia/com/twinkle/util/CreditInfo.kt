package dorlalia.com.twinkle.util

import dorlalia.com.twinkle.CreditAction

/**
 * CreditInfo
 *
 * Holds a credit action.
 */
class CreditInfo(private val action: CreditAction) {
    /**
     * Returns the action given at construction; it is never replaced.
     */
    fun getAction(): CreditAction {
        return action
    }
}
