package dorlalia.com.twinkle.widget

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Builds gesture detectors that report a confirmed single tap together with the detector that saw
 * it.
 */
class GestureSupport private constructor() {

    /**
     * Receives the detector with the tap, so one listener can serve several detectors and tell
     * them apart.
     */
    interface Listener {
        fun onSingleTapConfirmed(gestureDetector: GestureDetector, motionEvent: MotionEvent): Boolean
    }

    /**
     * The listener captures detector before it is assigned; lateinit allows that, and no tap can
     * arrive before createDetector returns.
     */
    fun createDetector(context: Context, listener: Listener): GestureDetector {
        lateinit var detector: GestureDetector
        detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Claiming the down event keeps the rest of the gesture coming to the touch listener
            // that feeds this detector.
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean =
                    listener.onSingleTapConfirmed(detector, e)
        })
        return detector
    }

    /**
     * One shared instance; the private constructor keeps every caller on it.
     */
    companion object {
        val instance = GestureSupport()
    }
}
