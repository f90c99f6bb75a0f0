/*
 * Maps gallery media between model objects and four tables through the Room database's writable
 * SQLite handle. Reads go through query, which runs one SELECT sorted with the newest datetaken
 * first and turns each row into a fresh object with read. Writes go through insert, update or
 * delete, which wrap a loop over the list in one transaction and build each row with values.
 * values and read use the same column names, so a column added to one must be added to the other.
 * The public methods only choose a table, a constructor and a WHERE clause, and the combined lists
 * at the end merge the picture and video tables in memory.
 */
package app.data.store

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import model.Album
import model.Folder
import model.ImageItem
import model.MediaItem
import model.VideoItem
import java.util.ArrayList

/**
 * What Room generates for ItemStore: each call one statement (or one transaction for a list) on the
 * tables of cgallery-db. ImageItem and VideoItem hold the library's rows, CacheImageItem and
 * CacheVideoItem the Album and Folder records of the same _id. Inserts replace a row of the same _id.
 */
class ItemStoreImpl(private val db: RoomDatabase) : ItemStore {

    /**
     * Fetched again on each use rather than kept; reads use the writable handle too.
     */
    private val sql get() = db.openHelper.writableDatabase

    /**
     * Builds one row from an item. Booleans go in as Boolean values, which SQLite stores as 1 or
     * 0, so read turns them back with != 0 and the filters test favorite = 1 and recycled = 1.
     */
    private fun values(item: MediaItem): ContentValues {
        val v = ContentValues()
        v.put("_id", item.id)
        v.put("datetaken", item.dateTaken)
        v.put("date_added", item.dateAdded)
        v.put("date_modified", item.dateModified)
        v.put("title", item.title)
        v.put("_display_name", item.displayName)
        v.put("mime_type", item.mimeType)
        v.put("width", item.width)
        v.put("height", item.height)
        v.put("_size", item.size)
        v.put("_data", item.path)
        v.put("bucket_id", item.albumId)
        v.put("bucket_display_name", item.albumDisplayName)
        v.put("latitude", item.latitude)
        v.put("longitude", item.longitude)
        v.put("favorite", item.isFavorite)
        v.put("private", item.isEncrypted)
        v.put("privatePath", item.encryptedPath)
        v.put("recycled", item.isTrashed)
        v.put("recycledDate", item.trashedDate)
        v.put("recycleBinPath", item.recyclePath)
        v.put("address", item.addressLine)
        v.put("admin", item.adminArea)
        v.put("locality", item.locality)
        v.put("thoroughfare", item.thoroughfare)
        v.put("countryName", item.countryName)
        v.put("clickTimes", item.clickTimes)
        v.put("orientation", item.orientation)
        v.put("label", item.caption)
        v.put("mediaYear", item.primaryLabel)
        v.put("mediaMonth", item.monthLabel)
        v.put("mediaDay", item.dateLabel)
        v.put("mediaTimelineMonth", item.secondaryLabel)
        // Only VideoItem and Folder carry duration and resolution; any other item leaves both
        // columns out of the row, so an update keeps whatever those columns already held.
        if (item is VideoItem) {
            v.put("duration", item.duration)
            v.put("resolution", item.resolution)
        } else if (item is Folder) {
            v.put("duration", item.duration)
            v.put("resolution", item.resolution)
        }
        return v
    }

    /**
     * Fills the given object from the cursor's current row and returns that same object.
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so every table
     * read here needs all these columns, plus duration and resolution when read builds a VideoItem
     * or a Folder.
     */
    private fun read(item: MediaItem, c: Cursor): MediaItem {
        fun s(name: String) = c.getString(c.getColumnIndexOrThrow(name))
        fun l(name: String) = c.getLong(c.getColumnIndexOrThrow(name))
        fun i(name: String) = c.getInt(c.getColumnIndexOrThrow(name))
        fun d(name: String) = c.getDouble(c.getColumnIndexOrThrow(name))
        item.id = i("_id")
        item.dateTaken = l("datetaken")
        item.dateAdded = l("date_added")
        item.dateModified = l("date_modified")
        item.title = s("title")
        item.displayName = s("_display_name")
        item.mimeType = s("mime_type")
        item.width = i("width")
        item.height = i("height")
        item.size = l("_size")
        item.path = s("_data")
        item.albumId = i("bucket_id")
        item.albumDisplayName = s("bucket_display_name")
        item.latitude = d("latitude")
        item.longitude = d("longitude")
        item.isFavorite = i("favorite") != 0
        item.isEncrypted = i("private") != 0
        item.encryptedPath = s("privatePath")
        item.isTrashed = i("recycled") != 0
        item.trashedDate = l("recycledDate")
        item.recyclePath = s("recycleBinPath")
        item.addressLine = s("address")
        item.adminArea = s("admin")
        item.locality = s("locality")
        item.thoroughfare = s("thoroughfare")
        item.countryName = s("countryName")
        item.clickTimes = i("clickTimes")
        item.orientation = i("orientation")
        item.caption = s("label")
        item.primaryLabel = s("mediaYear")
        item.monthLabel = s("mediaMonth")
        item.dateLabel = s("mediaDay")
        item.secondaryLabel = s("mediaTimelineMonth")
        if (item is VideoItem) {
            item.duration = l("duration")
            item.resolution = s("resolution")
        } else if (item is Folder) {
            item.duration = l("duration")
            item.resolution = s("resolution")
        }
        return item
    }

    /**
     * Returns the rows of table that match where, with args bound in order to its ? marks. The
     * newest datetaken comes first, and on equal datetaken the larger _id comes first, so
     * (datetaken 50, _id 3) and (50, 8) return 8 then 3. A null where selects the whole table, and
     * no match gives an empty list.
     */
    private fun <T : MediaItem> query(table: String, make: () -> T, where: String?, vararg args: Any): ArrayList<T> {
        val list = ArrayList<T>()
        val text = "SELECT * FROM `$table`" + (if (where != null) " WHERE $where" else "") +
            " ORDER BY datetaken DESC, _id DESC"
        // use closes the cursor even when reading a row throws.
        sql.query(text, args).use { c ->
            while (c.moveToNext()) {
                // The cast holds because read returns the very object that make() built.
                @Suppress("UNCHECKED_CAST")
                list.add(read(make(), c) as T)
            }
        }
        return list
    }

    /**
     * runInTransaction commits the block as one unit. If the block throws, none of the list's rows
     * are kept and the exception passes on to the caller.
     */
    private fun inTransaction(block: () -> Unit) {
        db.runInTransaction(block)
    }

    /**
     * With CONFLICT_REPLACE, an existing row whose _id clashes is removed and the new one takes
     * its place; an empty list writes nothing.
     */
    private fun insert(table: String, items: List<MediaItem>) = inTransaction {
        for (item in items) sql.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values(item))
    }

    /**
     * Rows are matched by _id alone and every column in values is overwritten; an item whose _id
     * has no row changes nothing and raises no error.
     */
    private fun update(table: String, items: List<MediaItem>) = inTransaction {
        for (item in items) sql.update(table, SQLiteDatabase.CONFLICT_REPLACE, values(item), "_id = ?", arrayOf(item.id))
    }

    /**
     * Only each item's _id matters; ids with no row are skipped without error.
     */
    private fun delete(table: String, items: List<MediaItem>) = inTransaction {
        for (item in items) sql.delete(table, "_id = ?", arrayOf(item.id))
    }

    // Albums: the picture records (CacheImageItem)

    override fun saveAlbums(albums: ArrayList<Album>) = insert(ALBUMS, albums)

    override fun updateAlbum(album: Album) = update(ALBUMS, listOf(album))

    override fun updateAlbums(albums: ArrayList<Album>) = update(ALBUMS, albums)

    /**
     * null when no row has that _id; each single-item getter below works the same way.
     */
    override fun getAlbum(id: Int): Album? = query(ALBUMS, ::Album, "_id = ?", id).firstOrNull()

    override fun deleteAlbum(albums: Album) = delete(ALBUMS, listOf(albums))

    override fun deleteAlbums(albums: ArrayList<Album>) = delete(ALBUMS, albums)

    /**
     * Removes only the given albums by _id, not the whole table, the same as deleteAlbums.
     */
    override fun clearAlbums(albums: ArrayList<Album>) = delete(ALBUMS, albums)

    override fun getAllAlbums(): ArrayList<Album> = query(ALBUMS, ::Album, null)

    // Pictures

    override fun getAllImages(): ArrayList<ImageItem> = query(IMAGES, ::ImageItem, null)

    override fun getImage(id: Int): ImageItem? = query(IMAGES, ::ImageItem, "_id = ?", id).firstOrNull()

    /**
     * Same query as getImage, with the id bound as a Long.
     */
    override fun getImageById(id: Long): ImageItem? = query(IMAGES, ::ImageItem, "_id = ?", id).firstOrNull()

    override fun getImagesInFolder(parent: Int): ArrayList<ImageItem> =
        query(IMAGES, ::ImageItem, "bucket_id = ?", parent)

    override fun queryImages(albumId: Int): ArrayList<ImageItem> = getImagesInFolder(albumId)

    override fun deleteImages(imageItems: ArrayList<ImageItem>) = delete(IMAGES, imageItems)

    override fun deleteImage(image: ImageItem) = delete(IMAGES, listOf(image))

    override fun removeImages(images: ArrayList<ImageItem>) = delete(IMAGES, images)

    override fun insertImages(images: List<ImageItem>) = insert(IMAGES, images)

    override fun insertImage(image: ImageItem) = insert(IMAGES, listOf(image))

    override fun insertImageList(items: List<ImageItem>) = insert(IMAGES, items)

    override fun updateImage(image: ImageItem) = update(IMAGES, listOf(image))

    override fun updateImages(imageItems: ArrayList<ImageItem>) = update(IMAGES, imageItems)

    override fun refreshImages(images: ArrayList<ImageItem>) = update(IMAGES, images)

    /**
     * Trashed pictures whose recycledDate is below time: rows trashed at 100 and 300 with time 200
     * give only the first. time must use the unit stored in trashedDate.
     */
    override fun queryImagesByTime(time: Long): ArrayList<ImageItem> =
        query(IMAGES, ::ImageItem, "recycled = 1 AND recycledDate < ?", time)

    /**
     * Exactly 0 in both coordinates counts as no location. A row with both columns NULL matches
     * neither this nor getLocatedImages, because comparisons with NULL are never true.
     */
    override fun getImagesToLocate(): ArrayList<ImageItem> =
        query(IMAGES, ::ImageItem, "latitude = 0 AND longitude = 0")

    override fun getLocatedImages(): ArrayList<ImageItem> =
        query(IMAGES, ::ImageItem, "(latitude != 0 OR longitude != 0)")

    /**
     * Located pictures whose address is still NULL; an empty address string counts as present.
     */
    override fun getImagesWithoutAddress(): ArrayList<ImageItem> =
        query(IMAGES, ::ImageItem, "(latitude != 0 OR longitude != 0) AND address IS NULL")

    // Videos

    override fun getAllVideos(): ArrayList<VideoItem> = query(VIDEOS, ::VideoItem, null)

    override fun getVideo(id: Int): VideoItem? = query(VIDEOS, ::VideoItem, "_id = ?", id).firstOrNull()

    override fun getVideoById(id: Long): VideoItem? = query(VIDEOS, ::VideoItem, "_id = ?", id).firstOrNull()

    override fun queryVideos(albumId: Int): ArrayList<VideoItem> =
        query(VIDEOS, ::VideoItem, "bucket_id = ?", albumId)

    override fun deleteVideos(videoItems: ArrayList<VideoItem>) = delete(VIDEOS, videoItems)

    override fun deleteVideo(item: VideoItem) = delete(VIDEOS, listOf(item))

    override fun insertVideos(list: List<VideoItem>) = insert(VIDEOS, list)

    override fun insertVideo(item: VideoItem) = insert(VIDEOS, listOf(item))

    override fun insertVideoList(list: List<VideoItem>) = insert(VIDEOS, list)

    override fun updateVideo(item: VideoItem) = update(VIDEOS, listOf(item))

    override fun updateVideos(videoItems: ArrayList<VideoItem>) = update(VIDEOS, videoItems)

    override fun updateVideoList(videos: ArrayList<VideoItem>) = update(VIDEOS, videos)

    override fun refreshVideos(videos: ArrayList<VideoItem>) = update(VIDEOS, videos)

    override fun getLocatedVideos(): ArrayList<VideoItem> =
        query(VIDEOS, ::VideoItem, "(latitude != 0 OR longitude != 0)")

    override fun getVideosWithoutAddress(): ArrayList<VideoItem> =
        query(VIDEOS, ::VideoItem, "(latitude != 0 OR longitude != 0) AND address IS NULL")

    // Folders: the video records (CacheVideoItem)

    override fun insertFolders(folders: ArrayList<Folder>) = insert(FOLDERS, folders)

    override fun insertFolder(folder: Folder) = insert(FOLDERS, listOf(folder))

    override fun getAllFolders(): ArrayList<Folder> = query(FOLDERS, ::Folder, null)

    override fun getFolder(id: Int): Folder? = query(FOLDERS, ::Folder, "_id = ?", id).firstOrNull()

    override fun updateFolder(folder: Folder) = update(FOLDERS, listOf(folder))

    override fun updateFolders(folders: ArrayList<Folder>) = update(FOLDERS, folders)

    override fun deleteFolders(folders: ArrayList<Folder>) = delete(FOLDERS, folders)

    /**
     * Same trash rule as queryImagesByTime, applied to the Folder records.
     */
    override fun getFoldersByTime(time: Long): ArrayList<Folder> =
        query(FOLDERS, ::Folder, "recycled = 1 AND recycledDate < ?", time)

    // Both kinds

    /** Pictures and videos newest first, from position start on. */
    override fun getPagedItems(start: Int): ArrayList<MediaItem> {
        // Loads both whole tables and sorts them in memory with MediaItem.comparator, which
        // replaces each table's SQL order. drop then skips the first start items: 10 items with
        // start 4 give the last 6, a start of 10 or more gives an empty list, and a negative start
        // makes drop throw IllegalArgumentException.
        val all = ArrayList<MediaItem>()
        all.addAll(getAllImages())
        all.addAll(getAllVideos())
        all.sortWith(MediaItem.comparator)
        return ArrayList(all.drop(start))
    }

    override fun getFavorites(): ArrayList<MediaItem> {
        val all = ArrayList<MediaItem>()
        // favorite = 1 matches the 1 stored for true.
        all.addAll(query(IMAGES, ::ImageItem, "favorite = 1"))
        all.addAll(query(VIDEOS, ::VideoItem, "favorite = 1"))
        all.sortWith(MediaItem.comparator)
        return all
    }

    /** Pictures and videos by the time they were added, newest first. */
    override fun getRecentItems(): ArrayList<MediaItem> {
        val all = ArrayList<MediaItem>()
        all.addAll(getAllImages())
        all.addAll(getAllVideos())
        // Ties on dateAdded go to the larger id, compared across both tables: an image and a video
        // both added at 500, with ids 3 and 7, put the video first.
        all.sortWith(compareByDescending<MediaItem> { it.dateAdded }.thenByDescending { it.id })
        return all
    }

    /**
     * Table names are pasted into the SQL text in query and passed as the table to insert, update
     * and delete.
     */
    companion object {
        const val IMAGES = "ImageItem"
        const val VIDEOS = "VideoItem"
        const val ALBUMS = "CacheImageItem"
        const val FOLDERS = "CacheVideoItem"
    }
}
