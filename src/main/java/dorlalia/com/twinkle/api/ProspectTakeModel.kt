package dorlalia.com.twinkle.api

import dorlalia.com.twinkle.CreditAction

/**
 * Quick pick of a prospect; costs its credits unless the prospect turned out to be unavailable.
 */
class ProspectTakeModel : ApiCallback {
    /**
     * The code is the credit cost of a quick pick.
     */
    override val code: Short
        get() = CreditAction.QuickPickAProspect.cost
    override val method: APIMethod
        get() = APIMethod.QUICK_PICK_PROSPECT
}
