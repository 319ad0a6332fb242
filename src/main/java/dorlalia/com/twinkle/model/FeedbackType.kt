/*
 * Names two feedback kinds, and localize picks each one's display string through an exhaustive
 * when over the constants.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class FeedbackType : LocalizedLabel {
    Feedback, HelpUs;

    override fun localize(res: Resources) : String = res.getString(when (this) {
        Feedback -> R.string.feedback_type_feedback
        HelpUs -> R.string.feedback_type_helpUs
    })

}
