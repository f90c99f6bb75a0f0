package androidx.emoji2.text

import android.view.View
import app.gallery.ui.CameraDetailFragment

/**
 * The camera viewer's delayed task 2 (the app's own, under the name its caller uses): two seconds
 * into playback the play button steps aside, unless the video was paused meanwhile.
 */
class n_2(private val index: Int, private val target: Any) : Runnable {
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
