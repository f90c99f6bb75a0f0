package app.gallery.datasync

import app.gallery.model.MediaItem
import kotlinx.coroutines.sync.withLock

private suspend fun DataSourceSync.removeAndAddToMemoryCache(removedItemList: List<MediaItem>, addedItemList: List<MediaItem>) {
    // Removals run before inserts, and the callback fires only after both.
    mutex.withLock {
        removeSorted(removedItemList)
        insertSorted(addedItemList)
        callback?.onComplete()
    }
}
