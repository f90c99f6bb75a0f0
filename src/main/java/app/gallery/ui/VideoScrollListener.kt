/*
 * Turns horizontal scrolling of the thumbnail strip into video scrubbing on CameraDetailFragment.
 * onScrolled maps the scrolled distance to a ratio of thumbTotalWidth, which ThumbnailSizeListener
 * sets, and seeks only while playback is paused. onScrollStateChanged acts once scrolling settles.
 */
package app.gallery.ui

import android.view.View
import androidx.appcompat.widget.ScrubResumeRunnable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import format.DurationFormatter

class VideoScrollListener(val fragment: CameraDetailFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // 0 is RecyclerView's idle state, so this ignores dragging and settling.
        if (newState != 0) return
        fragment.isVideoReady = false
        if (fragment.isPlaybackPaused && !fragment.isSeeking) {
            fragment.videoTimeLayout.postDelayed(ScrubResumeRunnable(3, fragment), 400L)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val firstView = layoutManager.findViewByPosition(firstVisible)

        var progress = 0

        // scrolled distance: half-screen padding plus the full items before the first visible one
        if (firstView != null) {
            // At position 0 the hidden left part of the first item is the whole distance, and -1
            // yields a null view, so progress stays 0.
            progress = if (firstVisible < 1) {
                kotlin.math.abs(firstView.left)
            } else {
                val between = fragment.videoThumbView.mHalfScreenWidth
                val itemOffset = (firstVisible - 1) * fragment.videoThumbView.mItemWidth
                val currentLeft = kotlin.math.abs(firstView.left)
                // With a half width of 540, an item width of 100, firstVisible 3 and left -30,
                // this gives 540 + 200 + 30 = 770.
                between + itemOffset + currentLeft
            }
        }

        // With thumbTotalWidth 2000, 770 gives 0.385, and a videoDuration of 60000 then shows the
        // time for 23100.
        val ratio = (progress * 1.0f) / fragment.thumbTotalWidth

        if (fragment.isPlaybackPaused) {
            val page = fragment.currentPageFragment
            if (page != null) {
                page.mImageView.visibility = View.GONE
                page.videoView?.seekToRatio(ratio)
            }
            fragment.videoCurrentTimeView.text =
                DurationFormatter.formatDuration((fragment.videoDuration * ratio).toLong())
        }
    }
}
