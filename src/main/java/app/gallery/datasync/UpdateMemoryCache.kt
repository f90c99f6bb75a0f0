package app.gallery.datasync

import app.gallery.model.ImageItem
import app.gallery.model.MediaItem
import app.gallery.model.VideoItem
import kotlinx.coroutines.sync.withLock

private suspend fun DataSourceSync.updateMemoryCache(updatedItemList: List<MediaItem>) {
    mutex.withLock {
        updatedItemList.forEach {
            if (it is ImageItem) {
                // Binary search needs imageList sorted by MediaItem.COMPARATOR. An item that isn't
                // found is skipped, not inserted.
                val index = imageList.binarySearch(it, MediaItem.COMPARATOR)
                if (index >= 0) {
                    imageList[index] = it
                }
            } else if (it is VideoItem) {
                val index = videoList.binarySearch(it, MediaItem.COMPARATOR)
                if (index >= 0) {
                    videoList[index] = it
                }
            }
        }
        // Fires once per batch, even when no item matched.
        callback?.onComplete()
    }
}
