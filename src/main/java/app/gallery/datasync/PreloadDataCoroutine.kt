/*
 * Loads every image and video row from the MediaStore, then merges each list with the rows already
 * stored in the app database. Two async jobs query and sort images and videos in parallel and
 * publish the lists on dataSource. Once both have finished, a language check decides whether
 * stored names must be rebuilt. Two more async jobs then copy stored values onto the fresh items
 * and write changed items, albums and folders back. ProcessDateContinuation runs on the IO
 * dispatcher before the sync jobs are awaited, and the registered and paused flags are set only
 * after both syncs end.
 */
package app.gallery.datasync

import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils
import format.DurationFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import model.Album
import model.Folder
import model.ImageItem
import model.MediaItem
import model.VideoItem
import java.util.Collections
import java.util.Locale

/**
 * Loads images and videos from the MediaStore and syncs them with the database.
 *
 * @param dataSource DataSourceSync
 */
suspend fun CoroutineScope.PreloadDataCoroutine(dataSource: DataSourceSync, startTime: Long) {
    // Starts at once and runs alongside the video loader; the job yields Unit, and its only output
    // is the list stored on dataSource.
    val preloadImages = async {
        val cr = dataSource.contentResolver
        val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        var cursor: Cursor? = null
        try {
            // Rows come newest DATE_TAKEN first, with ties broken by descending _ID. A failed
            // query is only printed, so cursor stays null and dataSource.imageList keeps whatever
            // value it had before.
            cursor = cr.query(external, ImageItem.projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC, " + MediaStore.Images.Media._ID + " DESC")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (cursor != null) {
            val imageList = ArrayList<ImageItem>()
            while (cursor.moveToNext()) {
                // Rows for which fromCursor yields null are skipped rather than ending the loop.
                val image = ImageItem.fromCursor(cursor, false) ?: continue
                imageList.add(image)
            }
            // Called only after the cursor is exhausted, before the list is published.
            ImageItem.resetColumnIndices()
            // The list is re-sorted with dateComparator in memory, so the SQL sort order is not
            // what callers finally see.
            Collections.sort(imageList, MediaItem.dateComparator)
            // This is the list the image sync job reads back.
            dataSource.imageList = imageList
            cursor.close()
        }
    }
    val preloadVideos = async {
        val cr = dataSource.contentResolver
        val external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        var cursor: Cursor? = null
        try {
            // Same ordering and error handling as the image query, using the video table's
            // columns.
            cursor = cr.query(external, VideoItem.projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC, " + MediaStore.Video.Media._ID + " DESC")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (cursor != null) {
            val videoList = ArrayList<VideoItem>()
            while (cursor.moveToNext()) {
                val video = VideoItem.fromCursor(cursor, false) ?: continue
                videoList.add(video)
            }
            // Mirrors the image path: indices are reset once reading ends, before sorting and
            // publishing.
            VideoItem.resetColumnIndices()
            Collections.sort(videoList, MediaItem.dateComparator)
            dataSource.videoList = videoList
            cursor.close()
        }
    }
    // Both loaders must finish before the refresh check and the sync jobs read
    // dataSource.imageList and videoList.
    preloadImages.join()
    preloadVideos.await()

    // refresh everything when the language differs from the stored one
    dataSource.needsRefresh = dataSource.prefs?.let {
        val previousLanguage = it.sharedPreferences.getString("key_prefs_current_language", null)
        val currentLanguage = Locale.getDefault().language
        previousLanguage != currentLanguage
    } == true

    if (dataSource.needsRefresh) {
        // A refresh marks both processors, so each sync job resets first and keeps the MediaStore
        // names instead of the stored ones.
        dataSource.imageMediaStoreProcess.needsRefresh = true
        dataSource.videoMediaStoreProcessor.needsRefresh = true

        // All six flag objects are enabled together whenever the language changed.
        dataSource.imageFlagsA.enabled = true
        dataSource.imageFlagsB.enabled = true
        dataSource.imageFlagsC.enabled = true
        dataSource.videoFlagsA.enabled = true
        dataSource.videoFlagsB.enabled = true
        dataSource.videoFlagsC.enabled = true

        // Saving the new language means the next run compares against it and does not refresh
        // again; apply writes the value asynchronously.
        dataSource.prefs?.let {
            val sPrefsEditor = it.sharedPreferences.edit()
            sPrefsEditor.putString("key_prefs_current_language", Locale.getDefault().language)
            sPrefsEditor.apply()
        }
    }

    val imageDatabaseSync = async {
        val imageMediaStoreProcess = dataSource.imageMediaStoreProcess
        val imageList = dataSource.imageList
        // Holds the processor's monitor for the whole image merge, so other code that synchronizes
        // on the same object cannot interleave with it.
        synchronized(imageMediaStoreProcess) {
            imageMediaStoreProcess.busy = false

            if (imageMediaStoreProcess.needsRefresh) {
                imageMediaStoreProcess.reset()
            }

            // retrieve complete image list from db
            val imageTable = imageMediaStoreProcess.dao.all

            // simply update db if empty db
            if (imageTable.isEmpty()) {
                // With an empty table, every loaded image is inserted as is, and no user data is
                // merged.
                imageMediaStoreProcess.reset()
                imageMediaStoreProcess.dao.insertAll(imageList)
            } else {
                // create new tracking lists
                val itemUpdateList = java.util.ArrayList<ImageItem>()
                val folderCreateList = java.util.ArrayList<Album>()
                val folderUpdateList = java.util.ArrayList<Album>()

                // check each loaded image
                val iterator: ListIterator<ImageItem> = imageList.listIterator()
                while (iterator.hasNext()) {
                    val mediaItem: ImageItem = iterator.next()

                    // look up matching existing db item
                    var existingItem: ImageItem? = null
                    // Collections.binarySearch relies on imageTable being ordered consistently
                    // with searchComparator. A negative result means no match, so that item gets
                    // nothing copied and is not queued.
                    val index = Collections.binarySearch(imageTable, mediaItem, imageMediaStoreProcess.searchComparator)
                    if (index >= 0) {
                        existingItem = imageTable[index]
                    }

                    // if item is found update with user data
                    if (existingItem != null) {
                        // update properties of loaded items
                        mediaItem.isFavorite = existingItem.isFavorite
                        // These fields always take the stored values, overriding what the
                        // MediaStore just returned.
                        mediaItem.dateTaken = existingItem.dateTaken
                        mediaItem.location = existingItem.location
                        mediaItem.orientation = existingItem.orientation
                        mediaItem.size = existingItem.size
                        mediaItem.dateAdded = existingItem.dateAdded
                        mediaItem.dateModified = existingItem.dateModified
                        mediaItem.mimeType = existingItem.mimeType
                        mediaItem.width = existingItem.width
                        mediaItem.height = existingItem.height

                        // Stored names, caption and coordinates win only when no refresh is
                        // pending and the path is unchanged; otherwise the MediaStore values stay.
                        if (!imageMediaStoreProcess.needsRefresh && mediaItem.path == existingItem.path) {
                            // keep stored display name, caption and coordinates
                            mediaItem.displayName = existingItem.displayName
                            mediaItem.caption = existingItem.caption
                            mediaItem.longitude = existingItem.longitude
                            mediaItem.latitude = existingItem.latitude
                        }

                        // check if item needs update else keep old item
                        if (existingItem != mediaItem) {
                            // The comparison uses ImageItem's equality. Only items that still
                            // differ after the merge are queued, and each such item also queues a
                            // lookup of its album.
                            itemUpdateList.add(mediaItem)
                            val album = imageMediaStoreProcess.dao.getAlbumById(mediaItem.albumId)
                            if (album != null) {
                                folderUpdateList.add(album)
                                var albumName = album.albumDisplayName
                                if (albumName == null) {
                                    // Set if not already set
                                    albumName = DurationFormatter.formatDate(album.path)
                                }

                                var displayName = mediaItem.displayName
                                if (displayName == null) {
                                    // Set if not already set
                                    displayName = DurationFormatter.formatDate(mediaItem.path)

                                }
                                // The filled-in name is written back onto the item before it is
                                // saved.
                                mediaItem.displayName = displayName

                                // TextUtils.equals is true when both are null or the strings
                                // match. For example, if the album and item names both format to
                                // the same text, a new Album built from this item is queued.
                                if (TextUtils.equals(albumName, displayName)) {
                                    val newAlbum = Album(mediaItem)
                                    newAlbum.albumDisplayName = albumName
                                    folderCreateList.add(newAlbum)
                                }
                            }
                        }
                    }
                }

                if (!imageMediaStoreProcess.needsRefresh) {
                    // The refresh case was already reset before reading the table, so the reset
                    // here covers only the normal case.
                    imageMediaStoreProcess.reset()
                }

                // first save all updated items to db
                if (itemUpdateList.isNotEmpty()) {
                    // Items are written first, then album updates, then album inserts.
                    imageMediaStoreProcess.dao.updateItems(itemUpdateList)
                }
                // then process albums if need be
                if (folderUpdateList.isNotEmpty()) {
                    imageMediaStoreProcess.dao.updateAlbums(folderUpdateList)
                }
                if (folderCreateList.isNotEmpty()) {
                    imageMediaStoreProcess.dao.insertAlbums(folderCreateList)
                }

                // Clearing the flag means the next sync keeps stored names unless a new language
                // change sets it again.
                imageMediaStoreProcess.needsRefresh = false
                Collections.sort(imageTable, imageMediaStoreProcess.sortComparator)
            }
            // The synchronized block's value becomes the result of the async job.
            imageList
        }
    }
    val videoDatabaseSync = async {
        val videoMediaStoreProcessor = dataSource.videoMediaStoreProcessor
        val videoList = dataSource.videoList
        // Unlike the image job, the video job runs without holding any monitor.
        videoMediaStoreProcessor.busy = false

        if (videoMediaStoreProcessor.needsRefresh) {
            videoMediaStoreProcessor.reset()
        }

        // retrieve complete video list from db
        val videos = videoMediaStoreProcessor.dao.all

        // simply update db if empty db
        if (videos.isEmpty()) {
            // Same empty-table path as images: every loaded video is inserted.
            videoMediaStoreProcessor.reset()
            videoMediaStoreProcessor.dao.insertAll(videoList)
        } else {
            // create new tracking lists
            val itemUpdateList = java.util.ArrayList<VideoItem>()
            val folderCreateList = java.util.ArrayList<Folder>()
            val folderUpdateList = java.util.ArrayList<Folder>()

            // check each loaded video
            for (mediaItem in videoList) {
                // look up matching existing db item
                var existingItem: VideoItem? = null
                val index = Collections.binarySearch(videos, mediaItem, videoMediaStoreProcessor.searchComparator)
                // Besides the found check, the index is also checked against the list size before
                // use.
                if (index >= 0 && index < videos.size) {
                    existingItem = videos[index]
                }

                // if item is found update with user data
                if (existingItem != null) {
                    // update properties of loaded items
                    if (existingItem.isFavorite) {
                        // Favorites only carry over as true; a stored false never clears a
                        // favorite set on the loaded item.
                        mediaItem.isFavorite = true
                    }
                    mediaItem.location = existingItem.location
                    mediaItem.orientation = existingItem.orientation
                    mediaItem.size = existingItem.size
                    mediaItem.dateAdded = existingItem.dateAdded
                    mediaItem.dateModified = existingItem.dateModified
                    mediaItem.dateTaken = existingItem.dateTaken
                    mediaItem.mimeType = existingItem.mimeType

                    mediaItem.height = existingItem.height
                    mediaItem.width = existingItem.width

                    // For videos, stored names and coordinates are kept whenever no refresh is
                    // pending, even if the path differs.
                    if (!videoMediaStoreProcessor.needsRefresh) {
                        // keep stored display name, caption and coordinates
                        mediaItem.displayName = existingItem.displayName
                        mediaItem.caption = existingItem.caption
                        mediaItem.latitude = existingItem.latitude
                        mediaItem.longitude = existingItem.longitude
                    }

                    // check if item needs update else keep old item
                    if (existingItem != mediaItem) {
                        // A changed video is saved only when its path still matches the stored
                        // row, so moved files are not queued.
                        if (mediaItem.path == existingItem.path) {
                            itemUpdateList.add(mediaItem)
                            val folder = videoMediaStoreProcessor.dao.getFolderById(mediaItem.albumId)
                            if (folder != null) {
                                folderUpdateList.add(folder)
                                var folderName = folder.folderDisplayName
                                if (folderName == null) {
                                    // Set if not already set
                                    folderName = DurationFormatter.formatDate(folder.path)
                                }

                                var displayName = mediaItem.displayName
                                if (displayName == null) {
                                    // Set if not already set
                                    displayName = DurationFormatter.formatDate(mediaItem.path)

                                }
                                mediaItem.displayName = displayName

                                // A new Folder is queued under the same equal-names rule used for
                                // albums.
                                if (TextUtils.equals(folderName, displayName)) {
                                    val newFolder = Folder(mediaItem)
                                    newFolder.folderDisplayName = folderName
                                    folderCreateList.add(newFolder)
                                }
                            }
                        }
                    }
                }
            }

            if (!videoMediaStoreProcessor.needsRefresh) {
                videoMediaStoreProcessor.reset()
            }

            // first save all updated items to db
            if (itemUpdateList.isNotEmpty()) {
                videoMediaStoreProcessor.dao.updateItems(itemUpdateList)
            }
            // then process folders if need be
            if (folderUpdateList.isNotEmpty()) {
                // Folders go through updateAlbums and insertAlbums on the video DAO, in the same
                // order as for images.
                videoMediaStoreProcessor.dao.updateAlbums(folderUpdateList)
            }
            if (folderCreateList.isNotEmpty()) {
                videoMediaStoreProcessor.dao.insertAlbums(folderCreateList)
            }

            videoMediaStoreProcessor.needsRefresh = false
            Collections.sort(videos, videoMediaStoreProcessor.sortComparator)
        }
        videoList
    }

    // withContext suspends this coroutine until ProcessDateContinuation returns. The sync jobs
    // were already started, so the two can overlap.
    withContext(Dispatchers.IO) {
        ProcessDateContinuation(dataSource)
    }

    // await rethrows any failure from the sync job here, so the flags below are set only after
    // both syncs have completed.
    imageDatabaseSync.await() // block until synced
    videoDatabaseSync.await()
    
    // These flags are set last, once both lists have been loaded and merged.
    dataSource.isRegistered = true
    dataSource.isPaused = true
}
