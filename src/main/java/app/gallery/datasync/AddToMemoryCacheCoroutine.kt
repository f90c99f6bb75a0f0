package app.gallery.datasync

import kotlinx.coroutines.sync.withLock
import media.MediaItem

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
