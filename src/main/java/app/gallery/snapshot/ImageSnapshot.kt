package app.gallery.snapshot

import android.content.ContentResolver
import android.content.Context
import app.data.store.ItemStore
import app.gallery.extra.ExtraProcessor
import model.ImageItem
import model.MediaItem
import model.VideoItem
import java.util.ArrayList
import java.util.Collections

/**
 * The media index as it stood when the snapshot was taken: copies of the in-memory lists, newest
 * first, that the picker and viewer filter by album and media type (1 all, 2 pictures, 4 videos).
 */
class ImageSnapshot(
    val context: Context,
    imageList: List<ImageItem>,
    videoList: List<VideoItem>,
    val database: ItemStore,
    val contentResolver: ContentResolver,
    val extraProcessor: ExtraProcessor
) {
    val images: List<ImageItem> = ArrayList(imageList)

    val videos: List<VideoItem> = ArrayList(videoList)

    /** Pictures and videos together. */
    val mediaItems: List<MediaItem>

    init {
        val all = ArrayList<MediaItem>(images.size + videos.size)
        all.addAll(images)
        all.addAll(videos)
        Collections.sort(all, MediaItem.comparator)
        mediaItems = all
    }

    /** The items of one album (MediaStore bucket id) of the given media type. */
    fun getAlbumChildren(albumId: Int, filterType: Int): ArrayList<MediaItem> {
        val source = when (filterType) {
            2 -> images
            4 -> videos
            else -> mediaItems
        }
        val children = ArrayList<MediaItem>()
        for (item in source) {
            if (item.albumId == albumId) {
                children.add(item)
            }
        }
        return children
    }

    fun getAlbumChildList(albumId: Int, filterType: Int): ArrayList<MediaItem> = getAlbumChildren(albumId, filterType)
}
