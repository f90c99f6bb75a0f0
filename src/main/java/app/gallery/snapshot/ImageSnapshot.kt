package app.gallery.snapshot

import android.content.ContentResolver
import android.content.Context
import app.data.store.ItemStore
import app.gallery.extra.ExtraProcessor
import model.AlbumItem
import model.ImageItem
import model.MediaItem
import model.VideoItem
import java.io.File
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

    /** The albums appendItem has listed in this pass. */
    val addedKeys = HashSet<Int>()

    /**
     * Counts the item in its album's entry of the list, adding the entry (with the item as cover, the
     * newest since the lists are newest first) the first time the album is met.
     */
    fun appendItem(item: MediaItem, albums: MutableList<MediaItem>) {
        var album: AlbumItem? = null
        if (addedKeys.add(item.albumId)) {
            album = AlbumItem()
            album.albumId = item.albumId
            album.albumName = item.albumDisplayName
            album.albumPath = item.path?.let { File(it).parent }
            album.coverItem = item
            albums.add(album)
        } else {
            for (entry in albums) {
                if (entry is AlbumItem && entry.albumType != 6 && entry.albumId == item.albumId) {
                    album = entry
                    break
                }
            }
        }
        if (item is VideoItem) album?.videoCount?.incrementAndGet() else album?.imageCount?.incrementAndGet()
    }
}
