/*
 * Drives the views of a match-play screen through the binding it is given: a picker overlay that
 * animates in and out, the three buttons and the meter that bounce in and out with it, the card
 * text for the current profile, and a shout editor that is inflated on first use. Card fades,
 * picker sets and shout banner animators are loaded once in init and reused, while bounce and
 * picker show/hide animators are inflated on each call. The editorOpen and elementsHidden flags
 * carry state between calls, so open/close and show/hide only animate on a real change. Shout text
 * is read from and written to binding.apiService, and the editor methods need openShoutEditor to
 * have inflated the editor first.
 */
package dorlalia.com.twinkle

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.preference.PreferenceManager
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import dorlalia.com.twinkle.binding.MatchPlayBinding
import dorlalia.com.twinkle.binding.ShoutBinding
import dorlalia.com.twinkle.binding.MatchPlayBinding2
import dorlalia.com.twinkle.util.LineLimitFilter
import dorlalia.com.twinkle.util.SimpleDialogFragment

class MatchPlayViewManager(private val binding: MatchPlayBinding) {
    /**
     * Weak reference to the running hide animation from hidePicker, used to ignore a second
     * hidePicker and to let showPicker cancel it; reset to null when that animation ends.
     */
    private var pickerAnimator: WeakReference<Animator>? = null

    private var shoutEditorBinding: MatchPlayBinding2? = null

    private var shoutBinding: ShoutBinding? = null

    private var editorOpen = false
    /**
     * Starts true so the first showLikeButtons plays the bounce-in; hideInteractiveElements sets
     * it back to true.
     */
    private var elementsHidden = true

    private var fadeInAnimator: ObjectAnimator
    private var fadeOutAnimator: ObjectAnimator
    private var pickerShowSet: AnimatorSet
    private var hintSet: AnimatorSet
    private var pickerHideSet: AnimatorSet
    private var shoutEnterAnimator: Animator
    private var shoutExitAnimator: Animator

    init {
        val r = binding.matchPlayActivity!!.resources

        fadeInAnimator = AnimatorInflater.loadAnimator(binding.matchPlayActivity, android.R.animator.fade_in) as ObjectAnimator
        fadeInAnimator.setTarget(binding.card)
        fadeInAnimator.setDuration(r.getInteger(R.integer.fade_duration).toLong())
        // The card fade-in waits 1000 ms before starting each time it is started, while the
        // fade-out has no delay.
        fadeInAnimator.startDelay = 1000

        fadeOutAnimator = AnimatorInflater.loadAnimator(binding.matchPlayActivity, android.R.animator.fade_out) as ObjectAnimator
        fadeOutAnimator.setTarget(binding.card)
        fadeOutAnimator.setDuration(r.getInteger(R.integer.fade_duration).toLong())

        pickerShowSet = AnimatorInflater.loadAnimator(binding.matchPlayActivity, R.animator.picker_show_set) as AnimatorSet
        pickerShowSet.setTarget(binding.overlayContainer)

        hintSet = AnimatorInflater.loadAnimator(binding.matchPlayActivity, R.animator.picker_hint_set) as AnimatorSet
        hintSet.setTarget(binding.divider)

        pickerHideSet = AnimatorInflater.loadAnimator(binding.matchPlayActivity, R.animator.picker_hide_set) as AnimatorSet
        pickerHideSet.setTarget(binding.overlayContainer)

        shoutEnterAnimator = AnimatorInflater.loadAnimator(binding.matchPlayActivity, R.animator.shout_enter)
        shoutExitAnimator = AnimatorInflater.loadAnimator(binding.matchPlayActivity, R.animator.shout_exit)

        // When this stored boolean is true, the footer button starts pushed off screen and cannot
        // be clicked.
        if (PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance).getBoolean("shoutdisbl", false)) {
            moveShoutButtonOffscreen()
        }

        // mapOf keeps insertion order, so the meter receives the pairs sorted by level from 0.0 to
        // 1.1, each level paired with a color resource.
        val levels = mapOf(
                Pair(0.0f, r.getColor(R.color.textColorDanger)),
                Pair(0.25f, r.getColor(R.color.good)),
                Pair(0.5f, r.getColor(R.color.colorAccent)),
                Pair(1.1f, r.getColor(R.color.delicate))
        )
        binding.meter.fillLevelColors = levels.toList()
    }


    /** True when the shout editor is open. */
    fun isEditorOpen(): Boolean {
        return editorOpen
    }

    private fun showLikeButtons()
    {
        binding.avatarImage.visibility = View.VISIBLE
        binding.secondaryImage.visibility = View.VISIBLE
        binding.footerImage.visibility = View.VISIBLE
        // The score text shows only when the regeneration time is above zero; a null model or time
        // counts as 0 and leaves it invisible.
        binding.scoreText.visibility = if ((binding.matchPlayModel?.pointRegenerationEpochTime ?: 0L) > 0L) View.VISIBLE else View.INVISIBLE
        // The bounce runs only on the hidden-to-shown change; later calls just refresh visibility
        // and re-enable the buttons.
        if (elementsHidden) {
            val r = binding.matchPlayActivity!!.resources
            val duration = r.getInteger(R.integer.fade_duration)
            val likeAnimator = AnimatorInflater.loadAnimator(binding.matchPlayActivity, R.animator.votebutton_bounce_enter)
            // One inflated animator can drive only one target, so clones give each of the three
            // views its own copy with the same timing.
            val undoBounceIn = likeAnimator.clone()
            val footerBounceIn = likeAnimator.clone()
            likeAnimator.setTarget(binding.avatarImage)
            undoBounceIn.setTarget(binding.secondaryImage)
            footerBounceIn.setTarget(binding.footerImage)
            likeAnimator.start()
            undoBounceIn.start()
            footerBounceIn.start()
            binding.meter.animate().alpha(1f).duration = duration.toLong()
            elementsHidden = false
        }
        enableButtons()
    }

    fun openShoutEditor() {
        // Without an API service the editor is neither inflated nor opened.
        if (binding.apiService == null) {
            return
        }
        if (!binding.shoutEditorStub.isInflated) {
            inflateShoutEditor()
        }

        val profile = binding.matchPlayModel?.profile
        val ctx = binding.matchPlayActivity!!
        TwinkleApplication.instance.logAnalyticsEvent("click:mp-pager-editshout", "Matchplay Edit Shout")

        // When the profile already likes the user, a dialog explains why and the editor stays
        // closed, though it has already been inflated.
        if (profile?.likesUser == true) {
            val dialog = SimpleDialogFragment()
            dialog.message = ctx.getString(R.string.shout_want_error,
                    GlobalUi.displayNameOf(profile),
                    profile.gender.pronounObject(ctx.resources).lowercase())
            dialog.setPositiveButtonResId(R.string.ok)
            dialog.show(ctx.supportFragmentManager, "shout edit disabled explanation")
            return
        }

        shoutEditorBinding!!.setMatchPlay(SessionManager.getProfile())
        binding.footerDivider.visibility = View.VISIBLE
        shoutEditorBinding!!.contentLayout.visibility = View.VISIBLE
        val shout = binding.apiService?.shout
        shoutEditorBinding!!.inputText.setText(shout)
        // The save button stays disabled until updateCharCounter sees non-empty text.
        shoutEditorBinding!!.secondaryButton.isEnabled = false
        // Puts the cursor after any existing shout so typing continues it.
        if (!TextUtils.isEmpty(shout)) {
            shoutEditorBinding!!.inputText.setSelection(shoutEditorBinding!!.inputText.length())
        }
        if (shoutEditorBinding!!.inputText.requestFocus()) {
            val imm = binding.matchPlayActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(shoutEditorBinding!!.inputText, InputMethodManager.SHOW_IMPLICIT)
        }
        // Both views restart from transparent: the divider fades over 181 ms, then the content
        // fades over 151 ms starting at 181 ms, so the whole open takes 332 ms.
        binding.footerDivider.alpha = 0f
        shoutEditorBinding!!.contentLayout.alpha = 0f
        val footerAnimator = binding.footerDivider.animate()
        with (footerAnimator) {
            interpolator = GlobalUi.linearInterpolator
            duration = 181
            startDelay = 0
            alpha(1f).withLayer()
            // animate() hands back the same animator per view, so this clears the listener
            // closeShoutEditor left, which would otherwise make the view invisible at the end of
            // this fade.
            setListener(null)
        }
        val contentAnimator = shoutEditorBinding!!.contentLayout.animate()
        with (contentAnimator) {
            interpolator = GlobalUi.linearInterpolator
            duration = 151
            startDelay = 181
            alpha(1f).withLayer()
            setListener(null)
        }
        editorOpen = true
    }

    fun showPicker(onAnimationEnd: () -> Unit) {
        // An overlay that is already visible only runs the callback, with no animation.
        if (binding.overlayContainer.visibility == View.VISIBLE) {
            onAnimationEnd()
            return
        }

        // Stops a hide animation that may still be running so it does not fight this show.
        pickerAnimator?.get()?.cancel()

        // Made visible before animating, so the show animation is seen from its first frame.
        binding.overlayContainer.visibility = View.VISIBLE
        val animator = AnimatorInflater.loadAnimator(
                binding.matchPlayActivity, R.animator.picker_show) as Animator
        animator.setTarget(binding.overlayContainer)
        // The buttons come back even when the show is cancelled, but the caller's callback runs
        // only on normal completion.
        animator.addListener(GlobalUi.animationEndListener({ cancel ->
            showLikeButtons()
            if (!cancel) {
                onAnimationEnd()
            }
        }))
        animator.start()
    }

    fun updateLikeIndicator() {
        val profile = binding.matchPlayModel?.profile
        binding.thumbnail.visibility = if (profile?.likesUser == true) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Reverses the open: durations stay from openShoutEditor, so the content fades over 151 ms at
     * once and the divider fades over 181 ms after 151 ms. Each view turns invisible only when its
     * fade ends, while editorOpen clears at once.
     */
    fun closeShoutEditor() {
        val footerAnimator = binding.footerDivider.animate()
        footerAnimator.alpha(0f).withLayer()
        footerAnimator.startDelay = 151
        val contentAnimator = shoutEditorBinding!!.contentLayout.animate()
        contentAnimator.alpha(0F).withLayer()
        contentAnimator.startDelay = 0
        footerAnimator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.footerDivider.visibility = View.INVISIBLE
            }
        })
        contentAnimator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                shoutEditorBinding!!.contentLayout.visibility = View.INVISIBLE
            }
        })
        editorOpen = false

        val imm = binding.matchPlayActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(shoutEditorBinding!!.inputText.windowToken, 0)
    }

    /**
     * Dims the three buttons to half alpha; enableButtons restores exactly these properties.
     */
    fun disableButtons() {
        binding.overlayContainer.isEnabled = false
        binding.avatarImage.isEnabled = false
        binding.secondaryImage.isEnabled = false
        binding.footerImage.isEnabled = false
        binding.avatarImage.alpha = 0.5f
        binding.secondaryImage.alpha = 0.5f
        binding.footerImage.alpha = 0.5f
    }

    fun moveShoutButtonOffscreen() {
        // A fixed 500-pixel drop; neither enableButtons nor showLikeButtons resets this
        // translation.
        binding.footerImage.translationY = 500f
        binding.footerImage.isClickable = false
    }

    fun enableButtons() {
        binding.overlayContainer.isEnabled = true
        binding.avatarImage.isEnabled = true
        binding.secondaryImage.isEnabled = true
        binding.footerImage.isEnabled = true
        binding.avatarImage.alpha = 1.0f
        binding.secondaryImage.alpha = 1.0f
        binding.footerImage.alpha = 1.0f
    }

    fun showShoutText() {
        // Without a profile nothing changes, not even the banner.
        val profile = binding.matchPlayModel?.profile ?: return

        shoutEnterAnimator.cancel()
        // The banner is hidden first and shown again below only when the profile has a shout.
        binding.stubTop.root?.visibility = View.GONE

        val shout = binding.matchPlayModel?.profile?.shout
        if (shout != null) {
            // The banner stub is inflated once, and the shared enter and exit animators are aimed
            // at its root then.
            if (!binding.stubTop.isInflated) {
                binding.stubTop.viewStub?.inflate()
                shoutBinding = binding.stubTop.binding as ShoutBinding
                val v = binding.stubTop.root
                shoutEnterAnimator.setTarget(v)
                shoutExitAnimator.setTarget(v)
            }
            binding.stubTop.root.visibility = View.VISIBLE
            shoutBinding!!.setShout(shout)
            shoutEnterAnimator.start()
        }

        val name = GlobalUi.displayNameOf(profile)
        val subtitle = profile.subtitle ?: ""
        val text = binding.card.getChildAt(0) as TextView
        // Example: name "Ann", subtitle "Paris", 3 mutual interests gives "Ann\nParis\n  3"; icxx
        // is 11, so the icon covers index 11, and subtitleLength 6 sizes indices 4 to 10, "Paris"
        // plus its newline.
        var subtitleLength = subtitle.length
        if (profile.mutualInterests.isNotEmpty()) {
            subtitleLength += 1
            val s = StringBuilder(name)
            val interestCount = profile.mutualInterests.size.toString()
            s.append('\n').append(subtitle).append('\n')
            // position of the icon, which replaces the first of the two spaces before the count
            val icxx = s.length + 1
            s.append("  $interestCount")
            text.text = s
            val thumbnail = ImageSpan(binding.matchPlayActivity!!, R.drawable.ic_thumb_up_20dp_light)
            (text.text as Spannable).setSpan(thumbnail, icxx, icxx + 1, 0)
        } else {
            // Without interests the text is "Ann\nParis" and the size span covers indices 4 to 9,
            // just the subtitle.
            text.text = name + '\n' + subtitle
        }
        (text.text as Spannable).setSpan(StyleSpan(android.graphics.Typeface.BOLD),
                0, name.length, 0)

        // A size in pixels, so the span below is built with its dip flag false.
        val wheightRes = binding.matchPlayActivity!!.resources.getDimensionPixelSize(R.dimen.multiInterestTextSize)

        (text.text as Spannable).setSpan(
                AbsoluteSizeSpan(wheightRes, false),
                name.length + 1, name.length + 1 + subtitleLength, 0)

        // A fade-out still running would fight the fade-in on the same card, so it is cancelled
        // first.
        fadeOutAnimator.cancel()
        fadeInAnimator.start()

        updateLikeIndicator()
    }

    /**
     * onHidden true plays the show set on the overlay, false the hide set; the sets are reused, so
     * old listeners are removed and only this listener hears the end.
     */
    fun playPickerAnimation(onHidden: Boolean, listener: Animator.AnimatorListener) {
        val s = if (onHidden) pickerShowSet else pickerHideSet
        s.removeAllListeners()
        s.addListener(listener)
        s.start()
        // The divider hint runs only when a shout is present.
        if (binding.apiService?.shout != null) {
            hintSet.start()
        }
    }

    /** Hides the countdown to the next point regeneration (its timer has finished). */
    fun hideRegenerationTimer() {
        binding.scoreText.visibility = View.INVISIBLE
    }

    fun getBinding(): MatchPlayBinding {
        return binding
    }

    fun clearOverlay() {
        // Removes the drawables addPickerOverlay placed over the first child and hides the divider
        // it may have shown.
        binding.overlayContainer.getChildAt(0).overlay.clear()
        binding.divider.visibility = View.GONE
    }

    fun hidePicker(onAnimationEnd: () -> Unit) {
        // A second call while a hide animation is running does nothing, and its callback is not
        // called.
        if (pickerAnimator?.get()?.isStarted == true) {
            return
        }

        hideInteractiveElements()
        hideShoutAnimations()

        val animator = AnimatorInflater.loadAnimator(binding.matchPlayActivity, R.animator.picker_hide) as Animator
        animator.setTarget(binding.overlayContainer)
        // The container always ends invisible, the callback runs only on normal completion, and
        // the reference is cleared so the next hidePicker can run.
        animator.addListener(GlobalUi.animationEndListener { cancel ->
            binding.overlayContainer.visibility = View.INVISIBLE
            if (!cancel) {
                onAnimationEnd()
            }
            pickerAnimator = null
        })
        animator.start()
        pickerAnimator = WeakReference(animator)
    }

    private fun hideShoutAnimations() {
        binding.thumbnail.visibility = View.INVISIBLE
        shoutEnterAnimator.cancel()
        shoutExitAnimator.start()
        // Fades out only a card that is still visible, so repeated calls do not restart a fade on
        // a card already hidden.
        if (binding.card.alpha > 0.01) {
            fadeInAnimator.cancel()
            fadeOutAnimator.start()
        }
    }

    private fun hideInteractiveElements() {
        // Hides the four views; its isCancelled flag does not change what happens.
        fun makeInvisible(isCancelled: Boolean) {
            binding.avatarImage.visibility = View.INVISIBLE
            binding.secondaryImage.visibility = View.INVISIBLE
            binding.footerImage.visibility = View.INVISIBLE
            binding.scoreText.visibility = View.INVISIBLE
        }

        // An open editor is closed first, which also hides the keyboard.
        if (editorOpen) {
            closeShoutEditor()
        }
        if (!elementsHidden) {
            val r = binding.matchPlayActivity!!.resources
            val duration = r.getInteger(R.integer.fade_duration)
            val likeAnimator = AnimatorInflater.loadAnimator(binding.matchPlayActivity, R.animator.votebutton_bounce_exit)
            val undoBounceOut = likeAnimator.clone()
            val footerBounceOut = likeAnimator.clone()
            likeAnimator.setTarget(binding.avatarImage)
            undoBounceOut.setTarget(binding.secondaryImage)
            footerBounceOut.setTarget(binding.footerImage)
            // Only the first animator carries the listener; the clones share its timing, so all
            // three are invisible once it ends.
            likeAnimator.addListener(GlobalUi.animationEndListener(::makeInvisible))
            likeAnimator.start()
            undoBounceOut.start()
            footerBounceOut.start()
            binding.meter.animate().alpha(0f).duration = duration.toLong()
            elementsHidden = true
        } else {
            // Already hidden, so the views are hidden at once without animating.
            makeInvisible(false)
        }
    }

    private fun inflateShoutEditor() {
        binding.shoutEditorStub.viewStub?.inflate()
        shoutEditorBinding = binding.shoutEditorStub.binding as MatchPlayBinding2
        // Hands this manager to the editor binding, which the inputText below belongs to.
        shoutEditorBinding!!.setManager(this)
        shoutEditorBinding!!.inputText.addInputFilter(LineLimitFilter(0))
        // No IME action is offered, and the raw input type sets the short message variation
        // without resetting the text class.
        shoutEditorBinding!!.inputText.imeOptions = EditorInfo.IME_ACTION_NONE
        shoutEditorBinding!!.inputText.setRawInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE)
    }

    fun openShoutHelp() {
        TwinkleApplication.instance.logAnalyticsEvent("click:mp-pager-shouthelp", "Click Matchplay Shout Help")
        val intent = Intent(binding.matchPlayActivity, WebActivity::class.java)
        // Opens the bundled help page for shouts, served from the app's raw resources.
        intent.data = Uri.parse("file:///android_res/raw/help_shout.html")
        binding.matchPlayActivity!!.startActivity(intent)
    }

    fun clearPickerImage() {
        (binding.overlayContainer.getChildAt(0) as ImageView).setImageDrawable(null)
    }

    fun deleteShout() {
        TwinkleApplication.instance.logAnalyticsEvent("click:mp-pager-delshout", "Matchplay Remove Shout")
        // Needs a service; openShoutEditor opens only when one exists.
        binding.apiService!!.clearShout()
        closeShoutEditor()
    }

    /**
     * Puts every transform the picker animations change back to its rest value and leaves the
     * container invisible for the next showPicker.
     */
    fun resetPicker() {
        binding.overlayContainer.visibility = View.INVISIBLE
        binding.overlayContainer.rotation = 0.0f
        binding.overlayContainer.scaleX = 1.0f
        binding.overlayContainer.scaleY = 1.0f
        binding.overlayContainer.alpha = 1.0f
        binding.overlayContainer.translationY = 0f
        binding.overlayContainer.translationZ = 0f
        binding.divider.translationY = 0f
        clearOverlay()
        hideShoutAnimations()
    }

    fun saveShout() {
        val shout = shoutEditorBinding!!.inputText.text.toString()
        // Empty input saves nothing and leaves the editor open.
        if (shout.isEmpty()) {
            return
        }
        TwinkleApplication.instance.logAnalyticsEvent("click:matchplay-sendshout",
                "Matchplay Save Shout")
        binding.apiService!!.shout = shout
        // The shout is stored on the service before submitting, then the editor closes.
        binding.matchPlayActivity!!.submitPlay(true)
        closeShoutEditor()
    }

    fun updateCharCounter(s: CharSequence, start: Int, before: Int, count: Int) {
        // Example: with 70 characters the counter shows 30; below 70 it is cleared, and with 100
        // it shows 0.
        val remainingChars = 100 - s.length
        if (s.length >= 70) {
            shoutEditorBinding!!.titleText.text = remainingChars.toString()
        } else {
            shoutEditorBinding!!.titleText.text = null
        }
        // Enables saving for any non-empty text, matching saveShout ignoring empty input.
        shoutEditorBinding!!.secondaryButton.isEnabled = s.isNotEmpty()
    }

    fun addPickerOverlay(violent: Boolean) {
        val drwbl = if (violent) R.drawable.ic_signal_sad_24dp_shadow else R.drawable.ic_signal_flat_72dp
        // mutate gives this copy its own state, so setting filtering on it does not change other
        // drawables loaded from the same resource.
        val drawable = binding.matchPlayActivity!!.getDrawable(drwbl)!!.mutate()
        val childAt = binding.overlayContainer.getChildAt(0)
        val overlay = childAt.overlay
        val bounds = Rect(0, 0, childAt.width, childAt.height)
        val square = bounds.cropToSquare()
        // Insets a tenth of the side from each edge: a 300-pixel square becomes 240 pixels,
        // centered.
        square.inset(square.width() / 10, square.height() / 10)
        drawable.bounds = square
        drawable.isFilterBitmap = true
        overlay.add(drawable)
        // The divider shows only when a shout exists; clearOverlay hides it again.
        if (binding.apiService?.shout != null) {
            binding.divider.visibility = View.VISIBLE
        }
    }
}
