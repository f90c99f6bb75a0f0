package listeners

import model.MediaItem

/** An item of the index changed (renamed): the viewer patches the item it shows. */
interface ItemChangeListener {
    fun onItemUpdated(mediaItem: MediaItem)
}
