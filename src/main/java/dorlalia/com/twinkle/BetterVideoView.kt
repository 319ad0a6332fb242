package dorlalia.com.twinkle

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.widget.VideoView

// A VideoView that plays at a chosen speed: rate is applied to the player as soon as it is
// prepared (before the caller's own prepared listener runs), and at once if it changes later.
class BetterVideoView(ctx: Context, attrs: AttributeSet?) : VideoView(ctx, attrs) {
    constructor(ctx: Context) : this(ctx, null)

    private var player: MediaPlayer? = null
    private var preparedListener: MediaPlayer.OnPreparedListener? = null

    var rate = 1f
        set(value) {
            field = value
            player?.let { applyRate(it) }
        }

    init {
        super.setOnPreparedListener { mp ->
            player = mp
            if (rate != 1f) applyRate(mp)
            preparedListener?.onPrepared(mp)
        }
    }

    override fun setOnPreparedListener(l: MediaPlayer.OnPreparedListener?) {
        preparedListener = l
    }

    private fun applyRate(mp: MediaPlayer) {
        // Playback speed needs API 23; below it the video plays at normal speed.
        if (Build.VERSION.SDK_INT < 23) return
        try {
            mp.playbackParams = mp.playbackParams.setSpeed(rate)
        } catch (e: IllegalStateException) {
            // The player was released (the view was detached) before the rate could be set.
            Log.w("BetterVideoView", e.toString())
        }
    }
}
