package model

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import androidx.room.Entity

/**
 * A picture of the device's gallery (MediaStore.Images), a row of table ImageItem.
 */
@Entity(tableName = "ImageItem")
open class ImageItem : MediaItem {

    constructor()

    constructor(other: MediaItem) : super(other)

    internal constructor(parcel: Parcel) : super(parcel)

    override val type: Int
        get() = 1

    override fun getContentUri(): Uri =
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toLong())

    override fun creatorOf(item: MediaItem): Parcelable.Creator<out MediaItem> = CREATOR

    class Creator : Parcelable.Creator<ImageItem> {
        override fun createFromParcel(parcel: Parcel) = ImageItem(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ImageItem>(size)

        /** The item of the cursor's current MediaStore row; trashed marks a row of the trash. */
        fun fromCursor(cursor: Cursor, trashed: Boolean): ImageItem? {
            val item = ImageItem()
            readCommon(item, cursor, columnIndices, trashed)
            return item
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        @JvmField
        val PROJECTION: Array<String> = COMMON_PROJECTION

        val projection: Array<String>
            get() = PROJECTION

        /** Column indices of the cursor being read, kept until resetColumnIndices(). */
        private val columnIndices = HashMap<String, Int>()

        fun fromCursor(cursor: Cursor, trashed: Boolean): ImageItem? = CREATOR.fromCursor(cursor, trashed)

        fun resetColumnIndices() {
            columnIndices.clear()
        }
    }
}
