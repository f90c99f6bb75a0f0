package app.media.model

import app.media.item.ListItem
import app.media.item.MediaItem

/**
 * Mutable result holder. Counts start at zero and both lists start empty.
 */
data class MediaData<T : ListItem>(var imageCount: Int = 0,
                                                    var videoCount: Int = 0,
                                                    var result: List<T> = ArrayList(),
                                                    var mediaList: List<MediaItem> = ArrayList())
