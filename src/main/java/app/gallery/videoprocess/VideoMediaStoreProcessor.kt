package app.gallery.videoprocess

import app.data.store.ItemStore
import app.gallery.fill.BatchFiller
import model.Folder
import model.MediaItem
import model.VideoItem
import java.util.ArrayList

/**
 * The videos' side of a MediaStore pass (PreloadDataCoroutine): the date-label fillers attached to
 * it, whether the pass relabels everything (a language change), and the table it merges into.
 */
class VideoMediaStoreProcessor(store: ItemStore) {
    val listeners = ArrayList<BatchFiller<VideoItem>>()

    var needsRefresh = false

    var busy = false

    val dao = Dao(store)

    /** The stored rows are searched by id. */
    val searchComparator: Comparator<MediaItem> = compareBy { it.id }

    val sortComparator: Comparator<MediaItem> = MediaItem.comparator

    /** Each pass starts the label fillers over; after a language change they relabel every item. */
    fun reset() {
        for (filler in listeners) {
            filler.ready = true
            if (needsRefresh) {
                filler.refresh = true
            }
        }
    }

    /** The table VideoItem and the videos' folder records as the pass reads and writes them. */
    class Dao(private val store: ItemStore) {
        /** Every stored video, by id. */
        val all: ArrayList<VideoItem>
            get() = ArrayList(store.getAllVideos().sortedBy { it.id })

        fun insertAll(items: List<VideoItem>) = store.insertVideos(items)

        fun getFolderById(id: Int): Folder? = store.getFolder(id)

        fun updateItems(items: List<VideoItem>) = store.updateVideos(ArrayList(items))

        fun updateAlbums(folders: List<Folder>) = store.updateFolders(ArrayList(folders))

        fun insertAlbums(folders: List<Folder>) = store.insertFolders(ArrayList(folders))

        fun getAllVideos(): ArrayList<VideoItem> = store.getAllVideos()

        fun deleteVideos(items: List<VideoItem>) = store.deleteVideos(ArrayList(items))

        fun deleteFolders(folders: List<Folder>) = store.deleteFolders(ArrayList(folders))
    }
}
