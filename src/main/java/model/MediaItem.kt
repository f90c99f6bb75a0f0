/*
 * Holds one gallery item as a Room entity and a Parcelable, and builds copying and equality on the
 * parcel form. copyFrom and copyItem write an item to a Parcel and read it back, and equals
 * compares the marshalled bytes of two items of the same class. Subclasses supply the type code,
 * the content URI and the Parcelable creator. The companion reads the shared MediaStore columns
 * from a cursor through a per-column index cache. It orders items newest first by capture time,
 * falling back to modification time.
 */
package model

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.gallery.model.ListItem
import java.io.File
import java.lang.ref.WeakReference

/**
 * A picture or video of the device's gallery: one MediaStore row as the picker, the viewer and the
 * media database (cgallery-db) keep it. The column names are MediaStore's where MediaStore has the
 * value, and those of the database's migrations for the app's own values.
 */
abstract class MediaItem : ListItem, Parcelable {

    /**
     * Room assigns the key when an inserted row has id 0; MediaStore rows bring their own _id,
     * which readCommon narrows from long to int.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id = 0

    /**
     * In milliseconds, and left at 0 when the cursor has no such column; time then falls back to
     * dateModified, which is in seconds.
     */
    @ColumnInfo(name = "datetaken")
    var dateTaken = 0L

    @ColumnInfo(name = "date_added")
    var dateAdded = 0L

    @ColumnInfo(name = "date_modified")
    var dateModified = 0L

    var title: String? = null

    @ColumnInfo(name = "_display_name")
    var displayName: String? = null

    @ColumnInfo(name = "mime_type")
    var mimeType: String? = null

    var width = 0
    var height = 0

    @ColumnInfo(name = "_size")
    var size = 0L

    @ColumnInfo(name = "_data")
    var path: String? = null

    @ColumnInfo(name = "bucket_id")
    var albumId = 0

    /** The name of the album (MediaStore bucket) the item is in. */
    @ColumnInfo(name = "bucket_display_name")
    var albumDisplayName: String? = null

    var latitude = 0.0
    var longitude = 0.0

    @ColumnInfo(name = "favorite")
    var isFavorite = false

    @ColumnInfo(name = "private")
    var isEncrypted = false

    @ColumnInfo(name = "privatePath")
    var encryptedPath: String? = null

    @ColumnInfo(name = "recycled")
    var isTrashed = false

    @ColumnInfo(name = "recycledDate")
    var trashedDate = 0L

    @ColumnInfo(name = "recycleBinPath")
    var recyclePath: String? = null

    /** The decoded address (GeoProcessor): address line, admin area, locality, street, country. */
    @ColumnInfo(name = "address")
    var addressLine: String? = null

    @ColumnInfo(name = "admin")
    var adminArea: String? = null

    var locality: String? = null
    var thoroughfare: String? = null
    var countryName: String? = null
    var clickTimes = 0
    var orientation = 0

    @ColumnInfo(name = "label")
    var caption: String? = null

    /** Date labels (app/gallery/fill): year, month, day and the timeline month. */
    @ColumnInfo(name = "mediaYear")
    var primaryLabel: String? = null

    @ColumnInfo(name = "mediaMonth")
    var monthLabel: String? = null

    @ColumnInfo(name = "mediaDay")
    var dateLabel: String? = null

    @ColumnInfo(name = "mediaTimelineMonth")
    var secondaryLabel: String? = null

    /**
     * Room ignores it, but it is still parcelled, so it survives copies and counts in equals.
     */
    @Ignore
    var location: String? = null

    /**
     * Neither Room nor the parcel keeps this flag, so copies and parcelled items come back with
     * false and equals ignores it.
     */
    @Ignore
    var isHidden = false

    /**
     * A weak reference, so an item kept in a list does not hold a finished activity in memory; it
     * is not parcelled, so copies lose it.
     */
    @Ignore
    var activityRef: WeakReference<Activity>? = null

    constructor()

    /** A copy of another item's values (Album(ImageItem), Folder(VideoItem), copyItem()). */
    constructor(other: MediaItem) {
        copyFrom(other)
    }

    protected constructor(parcel: Parcel) {
        read(parcel)
    }

    /**
     * The order must match writeToParcel field for field; booleans come back from ints, where
     * non-zero means true.
     */
    private fun read(parcel: Parcel) {
        id = parcel.readInt()
        dateTaken = parcel.readLong()
        dateAdded = parcel.readLong()
        dateModified = parcel.readLong()
        title = parcel.readString()
        displayName = parcel.readString()
        mimeType = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        size = parcel.readLong()
        path = parcel.readString()
        albumId = parcel.readInt()
        albumDisplayName = parcel.readString()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        isFavorite = parcel.readInt() != 0
        isEncrypted = parcel.readInt() != 0
        encryptedPath = parcel.readString()
        isTrashed = parcel.readInt() != 0
        trashedDate = parcel.readLong()
        recyclePath = parcel.readString()
        addressLine = parcel.readString()
        adminArea = parcel.readString()
        locality = parcel.readString()
        thoroughfare = parcel.readString()
        countryName = parcel.readString()
        clickTimes = parcel.readInt()
        orientation = parcel.readInt()
        caption = parcel.readString()
        primaryLabel = parcel.readString()
        monthLabel = parcel.readString()
        dateLabel = parcel.readString()
        secondaryLabel = parcel.readString()
        location = parcel.readString()
    }

    /**
     * Folder and AlbumItem call this first and append their own fields, so read can take the base
     * block from the start of their parcels.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeLong(dateTaken)
        dest.writeLong(dateAdded)
        dest.writeLong(dateModified)
        dest.writeString(title)
        dest.writeString(displayName)
        dest.writeString(mimeType)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(size)
        dest.writeString(path)
        dest.writeInt(albumId)
        dest.writeString(albumDisplayName)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeInt(if (isEncrypted) 1 else 0)
        dest.writeString(encryptedPath)
        dest.writeInt(if (isTrashed) 1 else 0)
        dest.writeLong(trashedDate)
        dest.writeString(recyclePath)
        dest.writeString(addressLine)
        dest.writeString(adminArea)
        dest.writeString(locality)
        dest.writeString(thoroughfare)
        dest.writeString(countryName)
        dest.writeInt(clickTimes)
        dest.writeInt(orientation)
        dest.writeString(caption)
        dest.writeString(primaryLabel)
        dest.writeString(monthLabel)
        dest.writeString(dateLabel)
        dest.writeString(secondaryLabel)
        dest.writeString(location)
    }

    override fun describeContents() = 0

    fun copyFrom(other: MediaItem) {
        // The other item's own writeToParcel runs, so a subclass's extra fields land after the
        // base block. read stops at the end of that block, so only base fields are copied. The
        // parcel is rewound before reading and recycled afterwards.
        val parcel = Parcel.obtain()
        other.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        read(parcel)
        parcel.recycle()
    }

    /** 1 for a picture, 2 for a video (the media-type bits of the picker are 2 and 4). */
    abstract val type: Int

    /** The item's MediaStore content URI. */
    abstract fun getContentUri(): Uri

    /**
     * uri, getUri, contentUri, toUri and getShareUri each return the same URI as getContentUri.
     */
    fun uri(): Uri = getContentUri()

    fun getUri(): Uri = getContentUri()

    fun contentUri(): Uri = getContentUri()

    fun toUri(context: Context): Uri = getContentUri()

    fun getShareUri(context: Context): Uri = getContentUri()

    /** What Glide loads: the content URI. */
    fun loadModel(): Any = getContentUri()

    /** Glide's signature key: changes when the file does. */
    fun cacheKey(): String = "$path-$dateModified-$size-$orientation"

    /**
     * Type then id, for example 1-42 for picture 42, so a picture and a video with the same id get
     * different keys.
     */
    val key: String
        get() = "$type-$id"

    /** The shared-element name of the item's picture, in the grid and the viewer: its id. */
    val transitionName: String
        get() = id.toString()

    /**
     * False when the column was missing or held 0. In that case time uses dateModified times 1000,
     * so 1600000000 seconds becomes 1600000000000 ms.
     */
    val isTimeAvailable: Boolean
        get() = dateTaken > 0

    /** The time the item is sorted and labelled by, in milliseconds. */
    val time: Long
        get() = if (dateTaken > 0) dateTaken else dateModified * 1000

    val date: Long
        get() = time

    val isRecycled: Boolean
        get() = isTrashed

    val address: String?
        get() = addressLine

    val country: String?
        get() = countryName

    val state: String?
        get() = adminArea

    val city: String?
        get() = locality

    val street: String?
        get() = thoroughfare

    /**
     * The trash path and the private path count as present whenever they are not null, even when
     * empty.
     */
    val hasAlternatePath: Boolean
        get() = recyclePath != null

    val alternatePath: String?
        get() = recyclePath

    val hasSecondaryPath: Boolean
        get() = encryptedPath != null

    val secondaryPath: String?
        get() = encryptedPath

    /**
     * Falls back to the path's last segment, for example IMG_1.jpg from /sdcard/DCIM/IMG_1.jpg;
     * the result is null when both are null.
     */
    fun getDisplayName(context: Context): String? =
        displayName ?: path?.let { File(it).name }

    /**
     * Unlike copyFrom, the subclass's creator reads the parcel here, so subclass fields such as a
     * Folder's duration are copied too.
     */
    fun copyItem(): MediaItem {
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = creatorOf(this).createFromParcel(parcel)
        parcel.recycle()
        return copy
    }

    protected abstract fun creatorOf(item: MediaItem): Parcelable.Creator<out MediaItem>

    /** Deletes the item's MediaStore row (and with it the file); true when a row went. */
    fun deleteFrom(resolver: ContentResolver): Boolean =
        resolver.delete(getContentUri(), null, null) > 0

    fun bindActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /**
     * Equal only when both items have the same class and every parcelled field matches byte for
     * byte, including fields a subclass appends; isHidden and activityRef do not count.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaItem || other.javaClass != javaClass) return false
        val a = Parcel.obtain()
        val b = Parcel.obtain()
        writeToParcel(a, 0)
        other.writeToParcel(b, 0)
        val same = a.marshall().contentEquals(b.marshall())
        a.recycle()
        b.recycle()
        return same
    }

    /**
     * Uses only id and type, so items that are equal by their parcels share a hash; items that
     * differ only in other fields share it too.
     */
    override fun hashCode() = id * 31 + type

    override fun toString() = "${javaClass.simpleName}(id=$id, path=$path)"

    companion object {
        /** Newest first; equal times by id, newest first. */
        @JvmField
        val comparator: Comparator<MediaItem> = Comparator { a, b ->
            val byTime = b.time.compareTo(a.time)
            // For example, two items with the same time and ids 7 and 9 sort 9 before 7.
            if (byTime != 0) byTime else b.id.compareTo(a.id)
        }

        @JvmField
        val COMPARATOR = comparator

        /**
         * Orders by time alone, so items with equal times keep their input order under a stable
         * sort such as List.sort.
         */
        @JvmField
        val dateComparator: Comparator<MediaItem> = Comparator { a, b -> b.time.compareTo(a.time) }

        /**
         * The cache maps a column name to its index, including -1 for a missing column, so each
         * name is looked up once. A cursor with another column layout needs a cleared cache
         * (ImageItem.resetColumnIndices); otherwise stale indices are read.
         */
        internal fun index(cursor: Cursor, cache: HashMap<String, Int>, column: String): Int =
            cache.getOrPut(column) { cursor.getColumnIndex(column) }

        /** Reads the MediaStore columns both item kinds share. */
        internal fun readCommon(item: MediaItem, cursor: Cursor, cache: HashMap<String, Int>, trashed: Boolean) {
            fun i(c: String) = index(cursor, cache, c)
            // Only date taken and orientation are checked for -1; the other columns are read
            // without that check, so the projection must hold all of them. _id and bucket_id
            // arrive as longs and are narrowed to int.
            item.id = cursor.getLong(i(MediaStore.MediaColumns._ID)).toInt()
            i(MediaStore.MediaColumns.DATE_TAKEN).let { if (it >= 0) item.dateTaken = cursor.getLong(it) }
            item.dateAdded = cursor.getLong(i(MediaStore.MediaColumns.DATE_ADDED))
            item.dateModified = cursor.getLong(i(MediaStore.MediaColumns.DATE_MODIFIED))
            item.title = cursor.getString(i(MediaStore.MediaColumns.TITLE))
            item.displayName = cursor.getString(i(MediaStore.MediaColumns.DISPLAY_NAME))
            item.mimeType = cursor.getString(i(MediaStore.MediaColumns.MIME_TYPE))
            item.width = cursor.getInt(i(MediaStore.MediaColumns.WIDTH))
            item.height = cursor.getInt(i(MediaStore.MediaColumns.HEIGHT))
            item.size = cursor.getLong(i(MediaStore.MediaColumns.SIZE))
            item.path = cursor.getString(i(MediaStore.MediaColumns.DATA))
            item.albumId = cursor.getLong(i(MediaStore.MediaColumns.BUCKET_ID)).toInt()
            item.albumDisplayName = cursor.getString(i(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME))
            i(MediaStore.MediaColumns.ORIENTATION).let { if (it >= 0) item.orientation = cursor.getInt(it) }
            // The flag comes from the caller, not the cursor, so the same reader serves both trash
            // rows and normal rows.
            item.isTrashed = trashed
        }

        /**
         * readCommon looks these columns up by name, so this array and readCommon must list the
         * same columns; ImageItem uses this array as its projection.
         */
        internal val COMMON_PROJECTION = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.ORIENTATION
        )
    }
}
