package app.media.model

import app.gallery.model.ListItem
import model.MediaItem

/**
 * Mutable result holder: the grid's rows (result) and the media among them (mediaList); the counts
 * start at zero and both lists start empty.
 */
data class MediaData<T : ListItem>(var result: List<T> = ArrayList(),
                                                    var mediaList: List<MediaItem> = ArrayList(),
                                                    var imageCount: Int = 0,
                                                    var videoCount: Int = 0)
