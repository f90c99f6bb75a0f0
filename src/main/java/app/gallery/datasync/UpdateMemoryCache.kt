/*
 * Replaces items in the in-memory image and video lists with their updated versions under the
 * shared mutex, then notifies the callback; the wrapper class keeps only the MediaItem entries of
 * an untyped list.
 */
package app.gallery.datasync

import model.ImageItem
import model.MediaItem
import model.VideoItem
import kotlinx.coroutines.sync.withLock

private suspend fun DataSourceSync.updateMemoryCache(updatedItemList: List<MediaItem>) {
    mutex.withLock {
        updatedItemList.forEach {
            if (it is ImageItem) {
                // Binary search assumes imageList is sorted by MediaItem.COMPARATOR; an item that
                // is not found (negative index) is skipped, not inserted.
                val index = imageList.binarySearch(it, MediaItem.COMPARATOR)
                if (index >= 0) {
                    (imageList as MutableList<ImageItem>)[index] = it
                }
            } else if (it is VideoItem) {
                val index = videoList.binarySearch(it, MediaItem.COMPARATOR)
                if (index >= 0) {
                    (videoList as MutableList<VideoItem>)[index] = it
                }
            }
        }
        callback?.onComplete()
    }
}

/** The job that puts changed items in place of their old ones in the in-memory lists. */
internal class UpdateMemoryCacheContinuation(private val dataSource: DataSourceSync, private val items: List<*>) {
    suspend operator fun invoke() = dataSource.updateMemoryCache(items.filterIsInstance<MediaItem>())
}
