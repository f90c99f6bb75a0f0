package app.gallery.datasync

import kotlinx.coroutines.sync.withLock
import model.MediaItem

/**
 * 数据添加到内存内
 */
internal suspend fun DataSourceSync.addToMemoryCache(photos: List<MediaItem>) {
    // Insert and onStart share one lock, so other mutex holders cannot interleave.
    mutex.withLock {
        insertSorted(photos)
        callback?.onStart()
    }
}

/** The job that inserts new items into the in-memory lists. */
internal class AddToMemoryCacheCoroutine(private val dataSource: DataSourceSync, private val items: List<MediaItem>) {
    suspend operator fun invoke() = dataSource.addToMemoryCache(items)
}
