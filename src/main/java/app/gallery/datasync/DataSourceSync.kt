/*
 * Mirrors the device's MediaStore pictures and videos into a local ItemStore and into two sorted
 * in-memory lists, and keeps the three in agreement. Sync requests come from a content observer,
 * from foreground starts and from explicit calls. They all feed syncData, which diffs the stored
 * rows against the in-memory lists, writes back the added, changed, removed and unchanged batches,
 * and then launches follow-up jobs for notification, records and locations. A full reload replaces
 * a sync when the device language has changed, and it raises isBusy so that incremental list edits
 * are dropped while it runs. One Mutex serialises sync, reload, delete, trash and rename, and
 * cache edits triggered inside a locked block are launched as new coroutines that run only after
 * that block releases the lock.
 */
package app.gallery.datasync

import android.content.ContentResolver
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Log
import androidx.activity.ImageItemEquator
import androidx.activity.VideoItemEquator
import app.data.store.ItemStore
import app.diff.DiffEngine
import app.diff.DiffScript
import app.gallery.fill.PrimaryLabelFiller
import app.gallery.fill.DateLabelFiller
import app.gallery.fill.SecondaryLabelFiller
import app.gallery.fill.PrimaryRecordLabelFiller
import app.gallery.fill.DateRecordLabelFiller
import app.gallery.fill.SecondaryRecordLabelFiller
import app.gallery.process.ImageCompareProcessor
import app.gallery.process.ImageCompareVisitor
import app.gallery.process.ImageMediaStoreProcess
import app.gallery.process.ImageRecordProcessor
import app.gallery.process.ImageTrashProcessor
import app.gallery.snapshot.ImageSnapshot
import app.gallery.videoprocess.VideoCompareProcessor
import app.gallery.videoprocess.VideoCompareVisitor
import app.gallery.videoprocess.VideoMediaStoreProcessor
import app.gallery.videoprocess.VideoProcessor
import app.gallery.videoprocess.VideoWriteProcessor
import app.gallery.extra.ExtraProcessor
import app.location.GeoProcessor
import app.media.process.DeleteProcessor
import app.media.process.RenameProcessor
import app.premium.PremiumChecker
import app.premium.SyncScope
import prefs.PreferencesHolder
import model.Album
import model.Folder
import model.ImageItem
import model.MediaItem
import model.VideoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Keeps the in-memory image and video lists in step with the MediaStore
 * and the local database.
 */
class DataSourceSync(
    mApplicationContext: Context,
    val contentResolver: ContentResolver,
    val database: ItemStore,
    callback: ReloadListener?
) : SyncListener {

    val appContext: Context = mApplicationContext
    val callback: ReloadListener? = callback
    /**
     * Guards the database writes and the in-memory list edits. Kotlin's Mutex is not reentrant, so
     * locked methods launch their cache updates in a separate coroutine instead of calling a
     * locking method directly.
     */
    val mutex = Mutex()
    /**
     * Coroutine scope used for the fire-and-forget jobs launched by this class.
     */
    val scope = SyncScope()

    var isRegistered = false
    var isPaused = false

    /**
     * True only while reloadAllData runs its ReloadAllJob. During that window onRemoved,
     * insertSorted, removeSorted, removeFromMemoryCache and the cache updates after a rename or
     * camera lookup do nothing.
     */
    var isBusy = false

    /**
     * Set inside syncData under the lock and cleared before the location update. A syncData call
     * that sees it true returns at once instead of queuing.
     */
    var isSyncing = false

    /**
     * False until the first sync completes. That first sync processes the full image and video
     * sets instead of only the newly added items.
     */
    var initialSyncDone = false

    /**
     * Read and cleared by syncData, which hands the value it read to SyncNotifyJob.
     */
    var refreshRequested = false

    /**
     * isReloading and reloadPending coalesce reload requests: while one reload runs, any number of
     * further requests collapse into a single follow-up reload.
     */
    var isReloading = false
    var reloadPending = false

    /**
     * Maps MediaStore item URIs to 1 for images and 2 for videos. The routes are added at the end
     * of init.
     */
    val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    val extraProcessor = ExtraProcessor(database, contentResolver)

    // Image processors
    val imageMediaStore = ImageMediaStoreProcess(database)
    val imageCompare = ImageCompareProcessor(database)
    val imageRecord = ImageRecordProcessor(database)
    val imageTrash = ImageTrashProcessor(database)
    val secondaryLabelFiller = SecondaryLabelFiller()
    val dateLabelFiller = DateLabelFiller()
    val primaryLabelFiller = PrimaryLabelFiller()

    // Video processors
    val videoMediaStore = VideoMediaStoreProcessor(database)
    val videoCompare = VideoCompareProcessor(database)
    val videoProcessor = VideoProcessor(database, this)
    val videoWrite = VideoWriteProcessor(database)
    val secondaryRecordFiller = SecondaryRecordLabelFiller()
    val dateRecordFiller = DateRecordLabelFiller()
    val primaryRecordFiller = PrimaryRecordLabelFiller()

    // Delete/rename processors
    val deleteProcessor = DeleteProcessor(database, contentResolver)
    val renameProcessor = RenameProcessor(database, contentResolver)

    // Geo processor
    val geoProcessor = GeoProcessor(appContext, database, contentResolver, this)

    @Volatile
    var imageList: List<ImageItem> = ArrayList<ImageItem>()

    @Volatile
    var videoList: List<VideoItem> = ArrayList<VideoItem>()

    /**
     * When null, syncData skips the language check and goes straight to a normal sync.
     */
    var prefs: PreferencesHolder? = null

    // The names the sync jobs (PreloadDataCoroutine, ProcessDate, ProcessMediaExist) use for the
    // processors and label fillers above.
    val imageMediaStoreProcess get() = imageMediaStore
    val videoMediaStoreProcessor get() = videoMediaStore
    /**
     * Both image aliases return the same imageMediaStore instance, and both video aliases return
     * the same videoMediaStore, so callers share one state whichever name they use.
     */
    val imageStore get() = imageMediaStore
    val videoStore get() = videoMediaStore

    /** Set by a MediaStore pass when the language changed since the last one. */
    var needsRefresh = false

    // Year, month-and-day and timeline-month labels of pictures and videos, and their refresh flags.
    val imageYearSync get() = primaryLabelFiller
    val imageMonthSync get() = dateLabelFiller
    val imageDaySync get() = secondaryLabelFiller
    val videoYearSync get() = primaryRecordFiller
    val videoMonthSync get() = dateRecordFiller
    val videoDaySync get() = secondaryRecordFiller
    /**
     * The flag aliases return the very same filler objects as the year, month and day aliases
     * above, so anything set through one name is seen through the other.
     */
    val imageFlagsA get() = primaryLabelFiller
    val imageFlagsB get() = dateLabelFiller
    val imageFlagsC get() = secondaryLabelFiller
    val videoFlagsA get() = primaryRecordFiller
    val videoFlagsB get() = dateRecordFiller
    val videoFlagsC get() = secondaryRecordFiller

    /** The app came back to the front: the index is brought up to date with MediaStore. */
    override fun onStart() {
        // syncData returns immediately if a sync is already in progress, so repeated starts do not
        // stack up.
        scope.launch {
            syncData()
        }
    }

    // --- Initialization ---

    init {
        // Content-observer callbacks are delivered on this dedicated looper thread rather than on
        // the main thread.
        val thread = HandlerThread("data-repo")
        thread.start()
        val handler = Handler(thread.looper)
        val observer = MediaStoreObserver(this, handler)

        // notifyForDescendants is true, so changes to individual item URIs under these collections
        // also reach the observer.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer
        )
        contentResolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer
        )

        // The label fillers subscribe to the MediaStore processors, so each pass of those
        // processors also reaches them.
        imageMediaStore.listeners.add(secondaryLabelFiller)
        imageMediaStore.listeners.add(dateLabelFiller)
        imageMediaStore.listeners.add(primaryLabelFiller)
        videoMediaStore.listeners.add(secondaryRecordFiller)
        videoMediaStore.listeners.add(dateRecordFiller)
        videoMediaStore.listeners.add(primaryRecordFiller)

        // The initial synchronisation is launched asynchronously; the constructor returns without
        // waiting for it.
        scope.launch {
            InitSyncCoroutine(this@DataSourceSync)()
        }

        // The # wildcard matches only a numeric last segment. An item URI such as
        // .../external/images/media/42 yields 1, the matching video URI yields 2, and any other
        // URI yields NO_MATCH.
        uriMatcher.addURI("media", "/external/images/media/#", 1)
        uriMatcher.addURI("media", "/external_primary/images/media/#", 1)
        uriMatcher.addURI("media", "/external/video/media/#", 2)
        uriMatcher.addURI("media", "/external_primary/video/media/#", 2)
    }

    // --- SyncListener overrides ---

    override fun onReloadAll() {
        // Example: three reload requests that arrive during one reload all set reloadPending, so
        // exactly one more reload runs afterwards. The last reload in a chain ends with syncData.
        if (!isReloading) {
            isReloading = true

            scope.launch {
                reloadAllData()

                // Cleared before reloadPending is checked, so the recursive onReloadAll call
                // starts a reload instead of merely setting the pending flag again.
                isReloading = false

                if (reloadPending) {
                    reloadPending = false
                    onReloadAll()
                } else {
                    syncData()
                }
            }
        } else {
            reloadPending = true
        }
    }

    override fun onAdded(mediaList: ArrayList<*>?) {
        scope.launch {
            DecodeVideoAddressCoroutine(this@DataSourceSync, mediaList).invoke()
        }
    }

    override fun onRemoved(mediaList: ArrayList<*>) {
        // Removal notices that arrive while isBusy is set are dropped, not queued.
        if (isBusy) {
            return
        }
        scope.launch {
            UpdateMemoryCacheContinuation(this@DataSourceSync, mediaList).invoke()
        }
    }

    // --- Delete / Trash ---

    suspend fun deleteMediaForever(mediaItems: List<MediaItem>, options: SyncCallback?) {
        mutex.withLock {
            // Runs under the lock. The removal from the in-memory lists is launched as a separate
            // coroutine, which waits until this block releases the mutex.
            val deleted = deleteProcessor.deleteMediaForever(mediaItems, options, contentResolver)
            removeFromMemoryCache(deleted)
        }
    }

    suspend fun markMediaTrashed(mediaItems: List<MediaItem>) {
        mutex.withLock {
            // Items are split by type so that each database call receives one batch instead of one
            // write per item.
            val allItems = ArrayList<MediaItem>()
            val images = ArrayList<ImageItem>()
            val videos = ArrayList<VideoItem>()
            val albums = ArrayList<Album>()
            val folders = ArrayList<Folder>()

            try {
                for (item in mediaItems) {
                    var updatedMedia: MediaItem? = item
                    var updatedAlbum: MediaItem? = null

                    // Each input is paired with the record that shares its id. An Album or Folder
                    // looks up its image or video, and an image or video looks up its Album or
                    // Folder. A lookup that returns null leaves that side out.
                    when (item) {
                        is Album -> {
                            updatedMedia = database.getImage(item.id)
                            updatedAlbum = item
                        }
                        is Folder -> {
                            updatedMedia = database.getVideo(item.id)
                            updatedAlbum = item
                        }
                        is ImageItem -> {
                            updatedMedia = item
                            updatedAlbum = database.getAlbum(item.id)
                        }
                        is VideoItem -> {
                            updatedMedia = item
                            updatedAlbum = database.getFolder(item.id)
                        }
                    }

                    // The image or video rows are collected both for deletion from the database
                    // and for removal from the in-memory lists.
                    if (updatedMedia != null) {
                        if (updatedMedia is ImageItem) {
                            images.add(updatedMedia)
                        } else if (updatedMedia is VideoItem) {
                            videos.add(updatedMedia)
                        }
                        allItems.add(updatedMedia)
                    }

                    // The paired Album or Folder is kept but flagged trashed and unfavourited,
                    // then saved through updateAlbums or updateFolders.
                    if (updatedAlbum != null) {
                        updatedAlbum.isTrashed = true
                        updatedAlbum.isFavorite = false
                        if (updatedAlbum is Album) {
                            albums.add(updatedAlbum)
                        } else if (updatedAlbum is Folder) {
                            folders.add(updatedAlbum)
                        }
                    }
                }
            } catch (e: ConcurrentModificationException) {
                // When this exception is thrown the loop stops, but whatever was collected before
                // it is still written below.
                Log.e("ProcessTimer", "markMediaTrashed error: $e")
            }

            // Empty batches are skipped, so an input whose items all fail their lookups causes no
            // database writes.
            if (!images.isEmpty()) {
                database.deleteImages(images)
            }
            if (!videos.isEmpty()) {
                database.deleteVideos(videos)
            }
            if (!albums.isEmpty()) {
                database.updateAlbums(albums)
            }
            if (!folders.isEmpty()) {
                database.updateFolders(folders)
            }

            // Only schedules the cache removal. It runs after this lock is released, and it is
            // skipped entirely if isBusy is set at call time.
            removeFromMemoryCache(allItems)
        }
    }

    // --- Camera album ---

    suspend fun provideCameraAlbumChildList(
        uri: Uri?, albumName: String?
    ): Pair<Int, List<MediaItem>> {
        // Stays null when the URI is missing, is not an item URI, or names a row found neither in
        // the database nor in MediaStore; the returned position is then 0.
        var matchedItem: MediaItem? = null

        if (uri != null) {
            val lastSegment = uri.lastPathSegment
            // Only URIs whose last segment is all digits are treated as item URIs, and that
            // segment is used as the row id.
            if (lastSegment != null && Pattern.compile("[0-9]*").matcher(lastSegment).matches()) {
                val id = lastSegment.toLong()
                val match = uriMatcher.match(uri)

                // Match 1 is an image URI. The database is consulted first, and MediaStore is
                // queried only if the image is not stored yet.
                if (match == 1) {
                    var existingImage = database.getImageById(id)
                    matchedItem = existingImage

                    if (existingImage == null) {
                        var cursor: Cursor? = null
                        // With PremiumChecker enabled, the query keeps only rows whose is_trashed
                        // column is 0, so a trashed item is not imported.
                        cursor = if (PremiumChecker.isEnabled()) {
                            contentResolver.query(
                                uri,
                                ImageItem.PROJECTION,
                                "is_trashed=?",
                                arrayOf("0"),
                                null
                            )
                        } else {
                            contentResolver.query(uri, ImageItem.PROJECTION, null, null, null)
                        }

                        if (cursor != null && cursor.moveToFirst()) {
                            val newImage = ImageItem.CREATOR.fromCursor(cursor, false)
                            if (newImage != null) {
                                database.insertImage(newImage)
                                // The new image is stored, geo-processed and added to the
                                // in-memory list. The list update is skipped while a full reload
                                // is running.
                                geoProcessor.updateLocations(arrayListOf(newImage), emptyList())
                                val changes = arrayListOf<MediaItem>(newImage)
                                if (!isBusy) {
                                    scope.launch {
                                        AddToMemoryCacheCoroutine(this@DataSourceSync, changes)()
                                    }
                                }
                                matchedItem = newImage
                            }
                        }
                        // The cursor is closed whether or not a row was read.
                        cursor?.close()
                    }
                } else if (match == 2) {
                    // Match 2 mirrors the image branch for videos, storing the new row through
                    // updateVideo.
                    var existingVideo = database.getVideoById(id)
                    matchedItem = existingVideo

                    if (existingVideo == null) {
                        var cursor: Cursor? = null
                        cursor = if (PremiumChecker.isEnabled()) {
                            contentResolver.query(
                                uri,
                                VideoItem.PROJECTION,
                                "is_trashed=?",
                                arrayOf("0"),
                                null
                            )
                        } else {
                            contentResolver.query(uri, VideoItem.PROJECTION, null, null, null)
                        }

                        if (cursor != null && cursor.moveToFirst()) {
                            val newVideo = VideoItem.CREATOR.fromCursor(cursor, false)
                            if (newVideo != null) {
                                matchedItem = newVideo
                                database.updateVideo(newVideo)
                                geoProcessor.updateLocations(emptyList(), arrayListOf(newVideo))
                                val changes = arrayListOf<MediaItem>(newVideo)
                                if (!isBusy) {
                                    scope.launch {
                                        AddToMemoryCacheCoroutine(
                                            this@DataSourceSync, changes
                                        )()
                                    }
                                }
                            }
                        }
                        cursor?.close()
                    }
                }
            }
        }

        val combinedList: ArrayList<MediaItem>
        if (albumName != null) {
            // The name is lowercased with Locale.ROOT so the hash key does not depend on the
            // device locale; for example, "Camera" and "CAMERA" give the same key.
            var lowerCaseAlbumName = albumName.lowercase(Locale.ROOT)
            combinedList = createDataSnapshot().getAlbumChildList(lowerCaseAlbumName.hashCode(), 1)
        } else {
            // Without an album, the images and videos are merged and re-sorted, because each list
            // is sorted only within itself.
            combinedList = ArrayList<MediaItem>()
            combinedList.addAll(imageList)
            combinedList.addAll(videoList)
            Collections.sort(combinedList, MediaItem.comparator)
        }

        // binarySearch locates the matched item by comparator order. For example, a match at index
        // 7 yields position 7, while a miss (negative index) or no matched item yields position 0.
        val index = if (matchedItem == null) -1 else Collections.binarySearch(combinedList, matchedItem, MediaItem.comparator)
        val position = if (index >= 0) index else 0

        return Pair(position, combinedList)
    }

    // --- Reload / sync ---

    private suspend fun reloadAllData() {
        // isBusy stays raised for the whole reload so that the incremental cache methods stand
        // aside. The job runs on the IO dispatcher while the lock is still held.
        mutex.withLock {
            isBusy = true
            val startTime = System.currentTimeMillis()

            withContext(Dispatchers.IO) {
                ReloadAllJob(this@DataSourceSync, startTime)()
            }

            isBusy = false
            // Listeners are told to refresh only after isBusy has been lowered.
            callback?.onSyncStart()
        }
    }

    fun insertSorted(mediaList: List<MediaItem>) {
        if (isBusy) {
            return
        }
        for (item in mediaList) {
            if (item is ImageItem) {
                val insertIndex = Collections.binarySearch(imageList, item, MediaItem.comparator)
                if (insertIndex < 0) {
                    // binarySearch returns -(insertion point) - 1 for a miss, so -3 means insert
                    // at index 2, which abs(-3) - 1 gives. Items already present (index >= 0) are
                    // skipped.
                    val safeIndex = abs(insertIndex) - 1
                    (imageList as MutableList<ImageItem>).add(safeIndex, item)
                }
            } else if (item is VideoItem) {
                val insertIndex = Collections.binarySearch(videoList, item, MediaItem.comparator)
                if (insertIndex < 0) {
                    val safeIndex = abs(insertIndex) - 1
                    (videoList as MutableList<VideoItem>).add(safeIndex, item)
                }
            }
        }
    }

    fun removeSorted(mediaList: List<MediaItem>) {
        if (isBusy) {
            return
        }
        for (item in mediaList) {
            if (item is ImageItem) {
                val index = Collections.binarySearch(imageList, item, MediaItem.comparator)
                // Items not found by comparator order are ignored.
                if (index >= 0) {
                    (imageList as MutableList<ImageItem>).removeAt(index)
                }
            } else if (item is VideoItem) {
                val index = Collections.binarySearch(videoList, item, MediaItem.comparator)
                if (index >= 0) {
                    (videoList as MutableList<VideoItem>).removeAt(index)
                }
            }
        }
    }

    /**
     * Takes the lock in a new coroutine, so it can be called from inside a locked block without
     * deadlocking. It notifies the callback after the lists are updated.
     */
    fun removeFromMemoryCache(mediaItems: List<MediaItem>) {
        if (isBusy) {
            return
        }
        scope.launch {
            mutex.withLock {
                removeSorted(mediaItems)
                callback?.onSyncStart()
            }
        }
    }

    // --- Rename ---

    suspend fun renameItem(
        mediaItem: MediaItem, newName: String, extension: String
    ): MediaItem? {
        // Returns the renamed item, or null on failure. On success, the old entry is swapped for
        // the new one in the in-memory lists after the lock is released, unless a reload is
        // running.
        mutex.withLock {
            val renamed = renameProcessor.renameItem(mediaItem, newName, extension)
            if (renamed != null) {
                val originalList = arrayListOf(mediaItem)
                val renamedList = arrayListOf(renamed)
                if (!isBusy) {
                    scope.launch {
                        RemoveAndAddCacheContinuation(
                            this@DataSourceSync, originalList, renamedList
                        )()
                    }
                }
            }
            return renamed
        }
    }

    // --- Data snapshot ---

    fun createDataSnapshot(): ImageSnapshot {
        // The snapshot receives the list references current at call time.
        return ImageSnapshot(
            appContext,
            imageList, videoList, database, contentResolver, extraProcessor
        )
    }

    // --- SyncData ---

    suspend fun syncData() {
        // A call made during a running sync returns at once rather than waiting; this check
        // happens before the lock is taken.
        if (isSyncing) {
            return
        }

        val currentPrefs = prefs
        // If the stored language differs from the device language, for example stored "en" while
        // the device is now "de", a full reload replaces this sync, and onReloadAll then ends with
        // its own syncData.
        if (currentPrefs != null &&
            currentPrefs.preferences.getString("key_prefs_current_language", null) != Locale.getDefault().language) {
            onReloadAll()
            return
        }

        mutex.withLock {
            isSyncing = true

            withContext(Dispatchers.IO) {
                // 15-day cutoff
                val retention = 15 * 86400000L
                // The cutoff is now minus 15 × 86,400,000 = 1,296,000,000 ms. The image rows
                // returned for it are deleted, and the folder query below uses the same cutoff.
                val imagesByTime = database.queryImagesByTime(System.currentTimeMillis() - retention)
                database.deleteImages(imagesByTime)

                val videosByTime = database.getFoldersByTime(System.currentTimeMillis() - retention)
                database.deleteFolders(videosByTime)

                var syncedImages: List<ImageItem> = ArrayList()
                var syncedVideos: List<VideoItem> = ArrayList()

                // The image and video diffs run concurrently on the IO dispatcher. Each compares
                // the sorted database rows against the in-memory list and sorts the differences
                // into added, changed, removed and unchanged batches.
                val imageSync = async {
                    val currentImages = imageList

                    val addedImages = ArrayList<ImageItem>()
                    val changedImages = ArrayList<ImageItem>()
                    val removedImages = ArrayList<ImageItem>()
                    val unchangedImages = ArrayList<ImageItem>()

                    // Any exception during the image diff is swallowed, and the batches collected
                    // up to that point are still written.
                    try {
                        val dbImages = imageCompare.database.getAllImages()
                        Collections.sort(dbImages, MediaItem.comparator)
                        val engine = DiffEngine(dbImages, currentImages, ImageItemEquator())
                        val script = DiffScript()
                        engine.buildScript(0, dbImages.size, 0, currentImages.size, script)
                        val visitor = ImageCompareVisitor(
                            addedImages, currentImages, changedImages, removedImages, imageCompare, unchangedImages
                        )
                        for (command in script.commands) {
                            command.accept(visitor)
                        }
                    } catch (e: Exception) {
                    }

                    if (changedImages.size > 0) {
                        imageCompare.database.updateImages(changedImages)
                    }

                    if (removedImages.size > 0) {
                        imageCompare.database.deleteImages(removedImages)
                    }

                    if (!unchangedImages.isEmpty()) {
                        imageCompare.database.refreshImages(unchangedImages)
                    }

                    if (addedImages.size > 0) {
                        imageCompare.database.insertImages(addedImages)
                    }

                    // Only the added images are passed on to record processing and to the location
                    // update.
                    syncedImages = addedImages
                }

                val videoSync = async {
                    val currentVideos = videoList

                    val currentVideoList = ArrayList<VideoItem>()
                    // The DiffEngine compares against this copy, so later edits to videoList do
                    // not alter its input mid-comparison.
                    currentVideoList.addAll(currentVideos)

                    val dbVideos = videoCompare.database.getAllVideos()
                    Collections.sort(dbVideos, MediaItem.comparator)

                    val addedVideos = ArrayList<VideoItem>()
                    val changedVideos = ArrayList<VideoItem>()
                    val removedVideos = ArrayList<VideoItem>()
                    val unchangedVideos = ArrayList<VideoItem>()

                    val engine = DiffEngine(dbVideos, currentVideoList, VideoItemEquator())
                    val script = DiffScript()
                    engine.buildScript(0, dbVideos.size, 0, currentVideoList.size, script)
                    val visitor = VideoCompareVisitor(
                        addedVideos, currentVideos, changedVideos, removedVideos, videoCompare, unchangedVideos
                    )
                    for (command in script.commands) {
                        command.accept(visitor)
                    }

                    if (!changedVideos.isEmpty()) {
                        videoCompare.database.updateVideoList(changedVideos)
                    }

                    if (!removedVideos.isEmpty()) {
                        videoCompare.database.deleteVideos(removedVideos)
                    }

                    if (!addedVideos.isEmpty()) {
                        videoCompare.database.insertVideos(addedVideos)
                    }

                    if (!unchangedVideos.isEmpty()) {
                        videoCompare.database.refreshVideos(unchangedVideos)
                    }

                    syncedVideos = addedVideos
                }

                // Both diffs must finish before notifications and follow-up jobs start, because
                // those read the synced batches.
                imageSync.join()
                videoSync.await()

                // The flag is read before it is cleared, so SyncNotifyJob receives the value that
                // belongs to this sync.
                val refresh = refreshRequested
                scope.launch {
                    SyncNotifyJob(this@DataSourceSync, refresh)()
                }
                refreshRequested = false
                scope.launch {
                    PostSyncJob(this@DataSourceSync)()
                }

                var hasChanges = true
                // The first sync processes every stored video in a background coroutine and the
                // whole image list inline. Later syncs process only the items just added.
                if (!initialSyncDone) {
                    scope.launch {
                        val videos = ArrayList<VideoItem>()
                        videos.addAll(videoProcessor.database.getAllVideos())
                        val processed = videoProcessor.process(videos)
                        videoProcessor.listener.onRemoved(processed as ArrayList<MediaItem>)
                    }
                    imageRecord.process(imageList)
                    initialSyncDone = true
                } else {
                    val imageJob = if (syncedImages.isNotEmpty()) {
                        async {
                            imageRecord.process(syncedImages)
                            syncedImages
                        }
                    } else {
                        null
                    }
                    val videoJob = if (syncedVideos.isNotEmpty()) {
                        async {
                            videoProcessor.process(syncedVideos)
                        }
                    } else {
                        null
                    }
                    // hasChanges is false only when neither batch had items, which suppresses the
                    // onSyncStart notice on syncs that found nothing new.
                    hasChanges = imageJob != null || videoJob != null
                    imageJob?.join()
                    videoJob?.await()
                }

                if (hasChanges) {
                    callback?.onSyncStart()
                }
                // isSyncing is cleared before the location update, but the lock is held until that
                // update returns, so a new syncData passes the check and then waits on the mutex.
                isSyncing = false

                geoProcessor.updateLocations(syncedImages, syncedVideos)
            }
        }
    }
}
