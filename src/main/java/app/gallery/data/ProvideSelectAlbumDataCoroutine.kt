// SuspendLambda and throwOnFailure are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.gallery.data

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import model.AlbumItem
import model.MediaItem

/**
 * Builds the album list for a selection screen from a fresh data snapshot. The list starts with an
 * entry for the whole library, followed by whatever appendItem adds for each item of the kind
 * albumType names. albumType 1 walks mediaItems, 2 walks images and 4 walks videos; any other
 * value leaves only the leading entry. The top-level function runs this without suspending and
 * casts the list to List<MediaItem>.
 */
internal class ProvideSelectAlbumDataCoroutine(
    private val repository: GalleryRepository,
    private val albumType: Int,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> = ProvideSelectAlbumDataCoroutine(
        repository = repository,
        albumType = albumType,
        completion = completion,
    )
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<*>) as ProvideSelectAlbumDataCoroutine).invokeSuspend(
        Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        val albumItemList: MutableList<MediaItem> = mutableListOf()
        val rawDataSnapshot = repository.mediaManager.createDataSnapshot()
        // A kind left out by albumType counts zero. With 10 images and 3 videos in the snapshot,
        // albumType 2 gives 10 and 0, albumType 4 gives 0 and 3, and albumType 1 gives 10 and 3.
        val imageCount = if (albumType == 4) {
            AtomicInteger(0)
        } else {
            AtomicInteger(rawDataSnapshot.images.size)
        }
        val videoCount = if (albumType == 2) {
            AtomicInteger(0)
        } else {
            AtomicInteger(rawDataSnapshot.videos.size)
        }
        // Leading entry that stands for the whole library.
        val albumItem = AlbumItem()
        albumItem.albumType = 6
        albumItem.albumName = "null"
        albumItem.albumPath = "null"
        albumItem.imageCount = imageCount
        albumItem.videoCount = videoCount
        // The cover is the first item of the walked list. If that list is empty, or albumType is
        // none of 1, 2 or 4, no cover is set here.
        if (albumType == 1 && rawDataSnapshot.mediaItems.isNotEmpty()) {
            albumItem.coverItem = rawDataSnapshot.mediaItems[0]
        } else if (albumType == 2 && rawDataSnapshot.images.isNotEmpty()) {
            albumItem.coverItem = rawDataSnapshot.images[0]
        } else if (albumType == 4 && rawDataSnapshot.videos.isNotEmpty()) {
            albumItem.coverItem = rawDataSnapshot.videos[0]
        }
        albumItemList.add(albumItem)
        // Emptied before the appendItem loop, so the loop starts with no keys left from an earlier
        // use of this snapshot.
        rawDataSnapshot.addedKeys.clear()
        when (albumType) {
            1 -> rawDataSnapshot.mediaItems.forEach { mediaItem ->
                rawDataSnapshot.appendItem(mediaItem, albumItemList)
            }
            2 -> rawDataSnapshot.images.forEach { imageItem ->
                rawDataSnapshot.appendItem(imageItem, albumItemList)
            }
            4 -> rawDataSnapshot.videos.forEach { videoItem ->
                rawDataSnapshot.appendItem(videoItem, albumItemList)
            }
        }
        return albumItemList
    }
}

/** The album list, as the view models call it. */
internal suspend fun ProvideSelectAlbumDataCoroutine(repository: GalleryRepository, albumType: Int): List<MediaItem> =
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        ProvideSelectAlbumDataCoroutine(repository, albumType, continuation).invoke(Unit, continuation)
    } as List<MediaItem>
