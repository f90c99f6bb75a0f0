/*
 * Removes database rows for images and videos whose files no longer exist on disk, with the image
 * and video checks running concurrently, then evicts the removed items from the in-memory lists
 * under the shared mutex. Each check collects its missing items along with their album or folder,
 * deletes both in batch, and then adds its items to one shared list. An IllegalStateException from
 * the DAO ends that check's database work early, and only the video side logs it.
 */
package app.gallery.datasync

import android.util.Log
import model.Album
import model.Folder
import model.ImageItem
import model.MediaItem
import model.VideoItem
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock
import java.io.File

private suspend fun DataSourceSync.processMediaExist() {
    val mediaRemoveItems = arrayListOf<MediaItem>()
    coroutineScope {
        val imageExistsProcess = async {
            val imageRemoveItems = arrayListOf<ImageItem>()
            try {
                val tempList = imageStore.dao.getAllImages()
                val removedAlbumList = arrayListOf<Album>()
                tempList.forEach {
                    // Rows with a null path are never treated as missing.
                    if (it.path != null && !File(it.path).exists()) {
                        imageRemoveItems.add(it)
                        // The album is looked up once per missing image, so one album can appear
                        // in this list more than once.
                        val album = imageStore.dao.getAlbumById(it.albumId)
                        if (album != null) {
                            removedAlbumList.add(album)
                        }
                    }
                }
                imageStore.dao.deleteImages(imageRemoveItems)
                imageStore.dao.deleteAlbums(removedAlbumList)
            } catch (e: IllegalStateException) {
                //No need do anything
            }
            mediaRemoveItems.addAll(imageRemoveItems)
        }

        val videoExistsProcess = async {
            val videoRemoveItems = arrayListOf<VideoItem>()
            try {
                val tempList = videoStore.dao.getAllVideos()
                val removedFolderList = arrayListOf<Folder>()
                tempList.forEach {
                    if (it.path != null && !File(it.path).exists()) {
                        videoRemoveItems.add(it)

                        // Videos look up their folder through the albumId field.
                        val folder = videoStore.dao.getFolderById(it.albumId)
                        if (folder != null) {
                            removedFolderList.add(folder)
                        }
                    }
                }
                videoStore.dao.deleteVideos(videoRemoveItems)
                videoStore.dao.deleteFolders(removedFolderList)
            } catch (e: IllegalStateException) {
                Log.e("VideoExistsProcessor", "getAllVideo error: $e")
            }
            mediaRemoveItems.addAll(videoRemoveItems)
        }

        imageExistsProcess.await()
        videoExistsProcess.await()
    }

    // When no file was missing, the mutex is never taken.
    if (mediaRemoveItems.isEmpty()) {
        return
    }

    mutex.withLock {
        removeFromMemoryCache(mediaRemoveItems)
    }
}

/** After a sync: rows whose file is gone are dropped. */
internal class PostSyncJob(private val dataSource: DataSourceSync) {
    /**
     * Each call rescans every image and video row.
     */
    suspend operator fun invoke() = dataSource.processMediaExist()
}
