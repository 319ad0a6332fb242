/*
 * Profile screen opened from match play, with a postponed enter transition and a prompt to lower
 * the search distance. onCreate sets the title from the parcelled profile, sets 525 ms transitions
 * and postpones entry; startEnterTransitionWhenReady releases the transition once the first image
 * view is ready and schedules the distance check. For far-away profiles a counter in shared
 * preferences brings up dialog 58 from the fifth one on; its OK opens dialog 59, a single-choice
 * distance list, whose OK sends the chosen step to the API. Dismissing dialog 58 sets a flag that
 * ends the prompts.
 */
package dorlalia.com.twinkle

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.transition.TransitionInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver

import org.parceler.Parcels

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.SimpleDialogFragment

class MatchPlayProfileActivity : ProfileActivity(), DialogEventListener {
    /**
     * Set in onCreate and cleared by the first qualifying image callback, so the transition is
     * started only once.
     */
    private var waitingForTransition = false
    fun checkDistanceWarning() {
        // Used when the profile or its distance is missing, so that case is compared as 0.
        val DUMMY = 0.0f

        // Only profiles without physicalLoc are checked; a null profile also passes this test.
        if (getProfileFromFragment()?.physicalLoc == null) {
            val d = getProfileFromFragment()?.distanceToUser() ?: DUMMY
            if (d > Config.farAwayDistanceKm) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                if (!prefs.getBoolean("mpProfDistWarn", false)) {
                    val editor = prefs.edit()
                    // count far-away profiles; offer the distance change from the fifth one on
                    var i = prefs.getInt("#mpProfDistExcThresh", 0)
                    // The count is bumped before the test: a stored 4 becomes 5 and shows the
                    // dialog, and every later far-away profile shows it again until the flag is
                    // set.
                    if (++i >= 5) {
                        val simpleDialogFragment: SimpleDialogFragment = SimpleDialogFragment()
                        simpleDialogFragment.setMessageResId(R.string.change_dist_warn)
                        simpleDialogFragment.requestId = 58
                        simpleDialogFragment.setPositiveButtonResId(R.string.ok)
                        simpleDialogFragment.setNegativeButtonResId(R.string.later)
                        simpleDialogFragment.cancelableOnTouchOutside = false
                        simpleDialogFragment.showIfNotShowing(supportFragmentManager, "distance check")

                        val ta = applicationContext as TwinkleApplication
                        ta.logAnalyticsEvent("show-change-mf-distance-from-mp", "")
                    }

                    // The counter is saved whether or not the dialog was shown.
                    editor.putInt("#mpProfDistExcThresh", i)
                    editor.apply()
                }
            }
        }
    }

    fun startEnterTransitionWhenReady(uri: String, d: View?, position: Int, succeeded: Boolean) {
        // Only a non-null view at position 0 releases the transition; the cleared flag makes later
        // calls do nothing.
        if (d != null && position == 0 && waitingForTransition) {
            // The distance check is delayed 720 ms from the moment the transition is released.
            d.postDelayed({ checkDistanceWarning() }, 720L)
            waitingForTransition = false
            // If the view still needs layout or drawing, the start waits for its next pre-draw;
            // the listener removes itself after one use.
            if (!d.isLayoutRequested() && !d.isDirty()) {
                startPostponedEnterTransition()
            } else {
                d.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        startPostponedEnterTransition()
                        d.getViewTreeObserver().removeOnPreDrawListener(this)

                        return true
                    }
                })
            }
        }
    }

    override fun onDialogBuild(builder: AlertDialog.Builder, dlog: SimpleDialogFragment) {
        // Lists distance steps in order up to the first at 75 or more, and the loop stops there:
        // steps 10, 50, 100, 25 give just 10 and 50.
        if (dlog.requestId == 59) {
            val options = ArrayList<Short>()
            for (i in MatchFilters.getDistanceSteps()) {
                if (i + 0.0f < 75f) {
                    options.add(i)
                } else {
                    break
                }
            }

            val descriptions = options.map { GlobalUi.formatDistance(it + 0.0f) }.toTypedArray()
            // Nothing is preselected (-1); the choice is read from the list view when OK is
            // pressed, so the click handler does nothing.
            builder.setSingleChoiceItems(descriptions, -1) { di: DialogInterface, i: Int -> ignoreChoice(di, i) }
        }
    }

    private fun ignoreChoice(di: DialogInterface, i: Int) {}
    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        when (dlog.requestId) {
            58 -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val x = SimpleDialogFragment()
                    x.setTitleResId(R.string.set_distance)
                    x.requestId = 59
                    x.setPositiveButtonResId(R.string.set)
                    x.setNegativeButtonResId(android.R.string.cancel)
                    x.show(supportFragmentManager, "set matchfilters distance")

                    val ta = applicationContext as TwinkleApplication
                    ta.logAnalyticsEvent("click:change-mf-distance-from-mp", "")
                }
            }
            59 -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val lv = (dlog.dialog as AlertDialog).listView
                    val cp = lv.checkedItemPosition
                    if (cp > -1) {
                        // The checked position indexes the full step list, which lines up with the
                        // list shown because those options are a prefix of it.
                        val distance = MatchFilters.getDistanceSteps()[cp]

                        APIClient.setSearchDistance(distance, DistanceSubmitCallback(distance, this))
                        val ta = applicationContext as TwinkleApplication
                        ta.logAnalyticsEvent("submit:change-mf-distance-from-mp", "")
                    }
                }
            }
        }
    }

    override fun onDialogDismiss(dlog: SimpleDialogFragment) {
        // Any dismissal of dialog 58 sets the flag, which stops both counting and prompts in
        // checkDistanceWarning.
        if (dlog.requestId == 58) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val editor = prefs.edit()
            editor.putBoolean("mpProfDistWarn", true)
            editor.apply()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getActionBar()?.setElevation(0f)

        val actionBar1 = getActionBar()
        if (actionBar1 != null) {
            // The title is the first name of the profile parcelled under "@prof@".
            val p = Parcels.unwrap<Profile?>(getIntent().getParcelableExtra<Parcelable>("@prof@"))
            actionBar1.setTitle(p?.firstName)
        }

        val inflater = TransitionInflater.from(this)

        val t1 = inflater.inflateTransition(R.transition.change_bounds)
        t1.setDuration(525)
        val t2 = inflater.inflateTransition(android.R.transition.move)
        t2.setDuration(525)
        getWindow().setEnterTransition(t1)
        getWindow().setSharedElementEnterTransition(t2)
        // Entry waits until startEnterTransitionWhenReady starts it.
        postponeEnterTransition()
        waitingForTransition = true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up finishes with the reverse transition instead of the default navigation.
                finishAfterTransition()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
