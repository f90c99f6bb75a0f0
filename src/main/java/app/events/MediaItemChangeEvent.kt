package app.events

import model.MediaItem

/**
 * Pairs a position with a media item; neither can change after construction.
 */
class MediaItemChangeEvent(private val position: Int, private val mediaItem: MediaItem) {

    fun getPosition() = position

    fun getMediaItem() = mediaItem
}
