package model

import android.content.ContentUris
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import androidx.room.Entity

/**
 * The record row the media database keeps of a picture besides its ImageItem row (same _id):
 * the album name it had and, once trashed, the trash flags. Table CacheImageItem.
 */
@Entity(tableName = "CacheImageItem")
open class Album : MediaItem {

    constructor()

    constructor(image: ImageItem) : super(image)

    internal constructor(parcel: Parcel) : super(parcel)

    override val type: Int
        get() = 1

    override fun getContentUri(): Uri =
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toLong())

    override fun creatorOf(item: MediaItem): Parcelable.Creator<out MediaItem> = CREATOR

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Album> {
            override fun createFromParcel(parcel: Parcel) = Album(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Album>(size)
        }
    }
}
