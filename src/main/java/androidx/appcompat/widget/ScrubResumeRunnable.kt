package androidx.appcompat.widget

import app.gallery.ui.CameraDetailFragment

/**
 * Once the thumbnail strip rests after a scrub that paused a playing video, playback goes on from
 * there.
 */
class ScrubResumeRunnable(private val index: Int, private val target: Any) : Runnable {
    override fun run() {
        when (index) {
            3 -> {
                val fragment = target as CameraDetailFragment
                val page = fragment.currentPageFragment ?: return
                page.videoView?.resume()
                fragment.isPlaybackPaused = false
                fragment.playButton.isSelected = true
            }
        }
    }
}
