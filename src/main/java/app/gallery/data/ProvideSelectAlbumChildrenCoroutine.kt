// SuspendLambda and throwOnFailure are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.gallery.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import model.AlbumItem
import model.MediaItem

/**
 * Picks the items a selection screen shows from a fresh data snapshot, by album and by kind. A
 * null album, or one of type 6, takes the snapshot's whole list for the kind. Any other album
 * keeps only entries whose albumId equals its own, in snapshot order. The top-level function runs
 * this without suspending and casts the result to List<MediaItem>.
 */
internal class ProvideSelectAlbumChildrenCoroutine(
    private val repository: GalleryRepository,
    private val repositoryAlbum: AlbumItem?,
    private val filterType: Int,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> = ProvideSelectAlbumChildrenCoroutine(
        repository = repository,
        repositoryAlbum = repositoryAlbum,
        filterType = filterType,
        completion = completion,
    )
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<*>) as ProvideSelectAlbumChildrenCoroutine).invokeSuspend(
        Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        val dataSnapshot = repository.mediaManager.createDataSnapshot()
        // Read only in the else branch, where repositoryAlbum is known to be non-null.
        val targetAlbumId = repositoryAlbum?.albumId
        val filteredResults: MutableList<MediaItem> = mutableListOf()
        // Album type 6 stands for the whole library, so nothing is filtered.
        if (repositoryAlbum == null || repositoryAlbum.albumType == 6) {
            // filterType 1 takes mediaItems, 2 takes images and 4 takes videos; any other value
            // adds nothing, so the list comes back empty.
            filteredResults.addAll(
                when {
                    filterType == 1 -> dataSnapshot.mediaItems
                    filterType == 2 -> dataSnapshot.images
                    filterType == 4 -> dataSnapshot.videos
                    else -> emptyList()
                }
            )
        } else {
            // The filterType mapping is the same as above, and unknown values again leave the list
            // empty. For example, an album with albumId 7 and filterType 2 yields only the
            // snapshot's images whose albumId is 7.
            when {
                filterType == 1 -> {
                    dataSnapshot.mediaItems.forEach { mediaItem ->
                        if (mediaItem.albumId == targetAlbumId) {
                            filteredResults.add(mediaItem)
                        }
                    }
                }
                filterType == 2 -> {
                    dataSnapshot.images.forEach { imageItem ->
                        if (imageItem.albumId == targetAlbumId) {
                            filteredResults.add(imageItem)
                        }
                    }
                }
                filterType == 4 -> {
                    dataSnapshot.videos.forEach { videoItem ->
                        if (videoItem.albumId == targetAlbumId) {
                            filteredResults.add(videoItem)
                        }
                    }
                }
            }
        }
        // A fresh list is built on every call, separate from the snapshot's own lists.
        return filteredResults
    }
}

/** The filtered items, as the view models call it. */
internal suspend fun ProvideSelectAlbumChildrenCoroutine(
    repository: GalleryRepository, repositoryAlbum: AlbumItem?, filterType: Int
): List<MediaItem> = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
    ProvideSelectAlbumChildrenCoroutine(repository, repositoryAlbum, filterType, continuation).invoke(Unit, continuation)
} as List<MediaItem>
