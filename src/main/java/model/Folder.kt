package model

import android.content.ContentUris
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import androidx.room.Entity

/**
 * The record row the media database keeps of a video besides its VideoItem row (same _id): the
 * folder name it had and, once trashed, the trash flags. Table CacheVideoItem.
 */
@Entity(tableName = "CacheVideoItem")
open class Folder : MediaItem {

    var duration = 0L

    var resolution: String? = null

    constructor()

    constructor(video: VideoItem) : super(video) {
        duration = video.duration
        resolution = video.resolution
    }

    internal constructor(parcel: Parcel) : super(parcel) {
        duration = parcel.readLong()
        resolution = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeLong(duration)
        dest.writeString(resolution)
    }

    /** The folder's name: the album (bucket) name column. */
    var folderDisplayName: String?
        get() = albumDisplayName
        set(value) {
            albumDisplayName = value
        }

    override val type: Int
        get() = 2

    override fun getContentUri(): Uri =
        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id.toLong())

    override fun creatorOf(item: MediaItem): Parcelable.Creator<out MediaItem> = CREATOR

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Folder> {
            override fun createFromParcel(parcel: Parcel) = Folder(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Folder>(size)
        }
    }
}
