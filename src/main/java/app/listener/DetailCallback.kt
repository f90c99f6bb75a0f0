package app.listener

import model.MediaItem

/**
 * What a detail page reports to the screen that hosts the pager.
 */
interface DetailCallback {
    fun onToggleFullscreen()

    fun onVideoPause()

    fun shouldMute(): Boolean

    fun onVideoComplete()

    fun onVideoPrepared()

    fun onVideoProgress(position: Long, duration: Long)

    fun getPerformanceLevel(): Int

    fun isFullscreen(): Boolean

    fun onMediaLoaded(mediaItem: MediaItem)

    fun onVideoStart()

    fun onImageReady()

    fun onVideoStop()
}
