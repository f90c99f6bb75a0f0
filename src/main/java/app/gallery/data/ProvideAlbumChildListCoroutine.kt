// SuspendLambda and throwOnFailure are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.gallery.data

import java.io.File
import java.util.Collections
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import model.ImageItem
import model.MediaItem
import model.VideoItem

/**
 * Lists an album's photos and videos, either from the media manager's database or from a fresh
 * data snapshot, chosen by useDatabase. The database path queries by album id and keeps only items
 * whose files still exist. It deletes the rest from the database and sorts the kept items with
 * MediaItem.comparator. invokeSuspend never suspends and returns the list itself.
 */
internal class ProvideAlbumChildListCoroutine(
    private val repository: GalleryRepository,
    private val albumPath: String,
    private val filterType: Int,
    private val useDatabase: Int,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> = ProvideAlbumChildListCoroutine(
        repository = repository,
        albumPath = albumPath,
        filterType = filterType,
        useDatabase = useDatabase,
        completion = completion,
    )
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<*>) as ProvideAlbumChildListCoroutine).invokeSuspend(
        Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        val mediaManager = repository.mediaManager
        // The id is the hash of the path lowercased under Locale.ROOT, so "/DCIM/Camera" and
        // "/dcim/camera" give the same id.
        val albumId = albumPath.lowercase(Locale.ROOT).hashCode()
        if (useDatabase == 1) {
            val database = mediaManager.database
            val albumChildren: MutableList<MediaItem> = mutableListOf()
            var targetImages: List<MediaItem> = emptyList()
            var targetVideos: List<MediaItem> = emptyList()
            val albumDirectory = File(albumPath)
            // A missing path, or one that names a file, is not queried, so both lists stay empty
            // and an empty list is returned. filterType 1 takes both kinds, 2 takes images only
            // and 4 takes videos only; any other value also gives an empty list.
            if (albumDirectory.exists() && albumDirectory.isDirectory) {
                if (filterType == 1) {
                    targetImages = database.queryImages(albumId)
                    targetVideos = database.queryVideos(albumId)
                } else if (filterType == 2) {
                    targetImages = database.queryImages(albumId)
                } else if (filterType == 4) {
                    targetVideos = database.queryVideos(albumId)
                }
            }

            // Items whose files no longer exist are removed from the database.
            val invalidImages: MutableList<MediaItem> = mutableListOf()
            for (targetImage in targetImages) {
                // Each item from queryImages must be an ImageItem, or this cast throws
                // ClassCastException. The same holds for VideoItem below.
                val imagePath = (targetImage as ImageItem).path
                // An item with a null path is neither returned nor deleted from the database.
                if (imagePath != null) {
                    if (File(imagePath).exists()) {
                        albumChildren.add(targetImage)
                    }else{
                        invalidImages.add(targetImage)
                    }
                }
            }

            val invalidVideos: MutableList<MediaItem> = mutableListOf()
            for (targetVideo in targetVideos) {
                val filePath = (targetVideo as VideoItem).path
                if (filePath != null) {
                    if (File(filePath).exists()) {
                        albumChildren.add(targetVideo)
                    }else{
                        invalidVideos.add(targetVideo)
                    }
                }
            }

            if (invalidImages.isNotEmpty()) {
                // mutableListOf builds an ArrayList on the JVM, so this cast holds. The deletes
                // run only after both loops have collected every stale item.
                database.deleteImages(invalidImages as ArrayList<ImageItem>)
            }
            if (invalidVideos.isNotEmpty()) {
                database.deleteVideos(invalidVideos as ArrayList<VideoItem>)
            }
            // Images were added before videos; the sort replaces that order with the comparator's.
            Collections.sort(albumChildren, MediaItem.comparator)
            return albumChildren
        } else{
            // With any useDatabase other than 1, the snapshot filters by album id and filterType,
            // and no file check or database delete happens here.
            return mediaManager.createDataSnapshot().getAlbumChildren(albumId, filterType)
        }
    }
}
