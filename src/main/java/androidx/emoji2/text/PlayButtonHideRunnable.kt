package androidx.emoji2.text

import android.view.View
import app.gallery.ui.CameraDetailFragment

/**
 * Two seconds into playback the play button steps aside, unless the video was paused meanwhile.
 */
class PlayButtonHideRunnable(private val index: Int, private val target: Any) : Runnable {
    override fun run() {
        when (index) {
            2 -> {
                val fragment = target as CameraDetailFragment
                if (!fragment.isPlaybackPaused) {
                    fragment.playButton.visibility = View.GONE
                }
            }
        }
    }
}
