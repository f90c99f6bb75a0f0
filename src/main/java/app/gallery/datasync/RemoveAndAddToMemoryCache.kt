/*
 * Under the shared mutex, removes the old items through removeSorted, then inserts the new ones
 * through insertSorted, then notifies the callback, so other holders of the mutex never see a
 * half-applied swap.
 */
package app.gallery.datasync

import model.MediaItem
import kotlinx.coroutines.sync.withLock

private suspend fun DataSourceSync.removeAndAddToMemoryCache(removedItemList: List<MediaItem>, addedItemList: List<MediaItem>) {
    mutex.withLock {
        removeSorted(removedItemList)
        insertSorted(addedItemList)
        callback?.onComplete()
    }
}

/** The job that swaps renamed items in the in-memory lists. */
internal class RemoveAndAddCacheContinuation(
    private val dataSource: DataSourceSync,
    private val removed: List<MediaItem>,
    private val added: List<MediaItem>
) {
    suspend operator fun invoke() = dataSource.removeAndAddToMemoryCache(removed, added)
}
