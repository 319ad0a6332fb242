/*
 * Callback for a Boolean result: on false it clears the shout on the submit model and re-enables
 * the buttons, and on true it submits the play with the stored like flag.
 */
package dorlalia.com.twinkle

import dorlalia.com.twinkle.api.MatchPlaySubmitModel

class SubmitPlayResultHandler(private val submitModel: MatchPlaySubmitModel,
                              private val activity: MatchPlayActivity,
                              private val like: Boolean) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        handleSubmitResult(result)
    }

    fun handleSubmitResult(result: Boolean) {
        if (!result) {
            submitModel.clearShout()
            activity.getViewManager().enableButtons()
        } else {
            activity.submitPlay(like)
        }
    }
}
