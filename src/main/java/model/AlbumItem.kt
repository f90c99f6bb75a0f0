/*
 * Adds album-list data to the shared media item and carries it through a Parcel. writeToParcel
 * writes this class's fields after the base fields, and the parcel constructor reads them back in
 * the same order. The counts travel as plain ints and are wrapped in new atomic counters on
 * arrival. The cover travels as a nested parcelable. displayName gives a localised label for the
 * whole-library type and the stored name otherwise.
 */
package model

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.atomic.AtomicInteger
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * An entry of the picker's album list: one MediaStore bucket (albumId) with its counts and newest
 * item as cover, or with albumType 6 the whole library.
 */
class AlbumItem : MediaItem {
    var albumType = 0
    var albumName: String? = null
    var albumPath: String? = null
    var imageCount = AtomicInteger(0)
    var videoCount = AtomicInteger(0)
    var coverItem: MediaItem? = null

    constructor()

    /**
     * The base constructor reads its block first, then these reads must follow writeToParcel's
     * order exactly; any mismatch shifts every later value.
     */
    internal constructor(parcel: Parcel) : super(parcel) {
        albumType = parcel.readInt()
        albumName = parcel.readString()
        albumPath = parcel.readString()
        imageCount = AtomicInteger(parcel.readInt())
        videoCount = AtomicInteger(parcel.readInt())
        coverItem = parcel.readParcelable(MediaItem::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(albumType)
        dest.writeString(albumName)
        dest.writeString(albumPath)
        dest.writeInt(imageCount.get())
        dest.writeInt(videoCount.get())
        dest.writeParcelable(coverItem, flags)
    }

    /**
     * Type 0 sets an album apart from pictures (1) and videos (2).
     */
    override val type: Int
        get() = 0

    /** The cover's URI. */
    override fun getContentUri(): Uri = coverItem?.getContentUri() ?: Uri.EMPTY

    override fun creatorOf(item: MediaItem): Parcelable.Creator<out MediaItem> = CREATOR

    /** The album's name; "All" for the whole library. */
    fun displayName(context: Context): String? =
        if (albumType == 6) context.getString(R.string.cgallery_all) else albumName

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlbumItem> {
            override fun createFromParcel(parcel: Parcel) = AlbumItem(parcel)

            override fun newArray(size: Int) = arrayOfNulls<AlbumItem>(size)
        }
    }
}
