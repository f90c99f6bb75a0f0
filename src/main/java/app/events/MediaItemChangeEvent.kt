/*
 * Event that pairs a list position with the media item found there.
 */
package app.events

import model.MediaItem

class MediaItemChangeEvent(val position: Int, val mediaItem: MediaItem)
