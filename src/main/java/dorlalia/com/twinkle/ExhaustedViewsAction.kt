/*
 * Builds the view shown when match play has no more candidates, inflating it into the given parent
 * when invoked. When there are too few users it shows either a binding layout (falling back to a
 * second binding if inflation throws) with help and why-no-more-users buttons, or a just-joined
 * layout; otherwise it inflates the widen-range layout with a match-filters button. In every case
 * the exhausted-candidates text view's top drawable is started 500 ms later, and in the
 * widen-range case an end hook is attached to it.
 */
package dorlalia.com.twinkle

import android.graphics.drawable.AnimationDrawable
import android.view.InflateException
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import dorlalia.com.twinkle.binding.MatchPlayBinding6
import dorlalia.com.twinkle.binding.MatchPlayBinding7
import dorlalia.com.twinkle.model.MatchPlayExceptionDetail
import dorlalia.com.twinkle.model.MatchPlayModel

class ExhaustedViewsAction(private val becauseNotManyUsers: Boolean,
                           private val playModel: MatchPlayModel,
                           private val activity: MatchPlayActivity,
                           private val parent: ConstraintLayout) : () -> Unit {
    override fun invoke() {
        inflateExhaustedViews()
    }

    fun inflateExhaustedViews() {
        if (becauseNotManyUsers) {
            // Only the case that is not low-memory and has RecentlyJoined as its detail gets
            // view_just_joined; low-memory mode always uses the binding layouts.
            if (PrefsStore.isLowMem || playModel.exceptionDetail != MatchPlayExceptionDetail.RecentlyJoined) {
                try {
                    val q = MatchPlayBinding6.inflate(activity.getLayoutInflater(), parent, true)
                    q.setMatchPlay(playModel)
                } catch (e: InflateException) {
                    val s = MatchPlayBinding7.inflate(activity.getLayoutInflater(), parent, true)
                    s.setModel(playModel)
                }

                // Safe calls, because either binding layout may lack these buttons.
                val view = parent.findViewById<View>(R.id.mp_help_button)
                view?.setOnClickListener { onHelpClick(activity, it) }

                val view1 = parent.findViewById<View>(R.id.usr_no_more)
                view1?.setOnClickListener { onWhyNoMoreUsersClick(activity, it) }
            } else {
                activity.getLayoutInflater().inflate(R.layout.view_just_joined, parent, true)
            }
        } else {
            activity.getLayoutInflater().inflate(R.layout.view_widen_range, parent, true)

            // This must exist in view_widen_range or the non-null assertion throws.
            val view1 = parent.findViewById<View>(R.id.mp_change_mf_button)!!
            view1.setOnClickListener { onDismissClick(activity, it) }
        }

        // Every branch above must inflate a layout containing this id, or this throws.
        val view = parent.findViewById<TextView>(R.id.matchplayExhaustedCandidatesTV)!!
        view.postDelayed(StartDrawableRunnable(view), 500L)

        if (!becauseNotManyUsers) {
            // Index 1 of compoundDrawables is the top drawable, the same one StartDrawableRunnable
            // starts.
            val drawable = view.compoundDrawables[1]
            if (drawable is AnimationDrawable) {
                drawable.callback = DrawableCallbackAdapter(view, drawable)
            }
        }
    }

    private fun onHelpClick(activity: MatchPlayActivity, view: View) {
        GlobalUi.openConnections(activity)
    }

    private fun onWhyNoMoreUsersClick(activity: MatchPlayActivity, view: View) {
        activity.showWhyNoMoreUsers(null)
    }

    private fun onDismissClick(activity: MatchPlayActivity, view: View) {
        GlobalUi.openMatchFilters(activity)
        // The button is hidden so it can't be tapped again while the filters screen opens.
        view.visibility = View.INVISIBLE
    }
}
