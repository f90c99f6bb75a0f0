/*
 * Describes a gallery video: its length and resolution on top of the shared MediaItem fields. It
 * is stored as a Room row, passed between screens as a Parcelable, and built from MediaStore
 * cursor rows. The companion holds one shared CREATOR and one column index map, and every cursor
 * read goes through that CREATOR.
 */
package model

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import androidx.room.Entity

/**
 * A video of the device's gallery (MediaStore.Video), a row of table VideoItem.
 */
@Entity(tableName = "VideoItem")
open class VideoItem : MediaItem {

    /** Length in milliseconds. */
    var duration = 0L

    var resolution: String? = null

    constructor()

    /**
     * Duration and resolution are copied only from another VideoItem or a Folder; any other
     * MediaItem leaves them at 0 and null.
     */
    constructor(other: MediaItem) : super(other) {
        if (other is VideoItem) {
            duration = other.duration
            resolution = other.resolution
        } else if (other is Folder) {
            duration = other.duration
            resolution = other.resolution
        }
    }

    /**
     * Must read in the order writeToParcel writes: superclass fields, then duration, then
     * resolution; any change on one side misreads the other.
     */
    internal constructor(parcel: Parcel) : super(parcel) {
        duration = parcel.readLong()
        resolution = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeLong(duration)
        dest.writeString(resolution)
    }

    override val type: Int
        get() = 2

    /**
     * Appends the row id to the external video collection, so id 42 gives that collection's URI
     * ending in /42.
     */
    override fun getContentUri(): Uri =
        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id.toLong())

    /**
     * Returns the shared CREATOR whatever item is passed.
     */
    override fun creatorOf(item: MediaItem): Parcelable.Creator<out MediaItem> = CREATOR

    class Creator : Parcelable.Creator<VideoItem> {
        override fun createFromParcel(parcel: Parcel) = VideoItem(parcel)

        override fun newArray(size: Int) = arrayOfNulls<VideoItem>(size)

        /** The item of the cursor's current MediaStore row; trashed marks a row of the trash. */
        fun fromCursor(cursor: Cursor, trashed: Boolean): VideoItem? {
            // Shared fields come first, then the two video columns, looked up through the
            // companion's shared index map.
            val item = VideoItem()
            readCommon(item, cursor, columnIndices, trashed)
            item.duration = cursor.getLong(index(cursor, columnIndices, MediaStore.Video.VideoColumns.DURATION))
            item.resolution = cursor.getString(index(cursor, columnIndices, MediaStore.Video.VideoColumns.RESOLUTION))
            return item
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        @JvmField
        val PROJECTION: Array<String> = COMMON_PROJECTION +
            arrayOf(MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.RESOLUTION)

        /**
         * Gives the same array as PROJECTION.
         */
        val projection: Array<String>
            get() = PROJECTION

        /** Column indices of the cursor being read, kept until resetColumnIndices(). */
        private val columnIndices = HashMap<String, Int>()

        /**
         * Delegates to the shared CREATOR, so every read uses the one index map.
         */
        fun fromCursor(cursor: Cursor, trashed: Boolean): VideoItem? = CREATOR.fromCursor(cursor, trashed)

        fun resetColumnIndices() {
            columnIndices.clear()
        }
    }
}
