package app.gallery.videoprocess

import app.data.store.ItemStore
import app.gallery.process.MediaStorePass
import model.Folder
import model.VideoItem
import java.util.ArrayList

/**
 * The videos' side of a MediaStore pass (PreloadDataCoroutine): the table it merges into.
 */
class VideoMediaStoreProcessor(store: ItemStore) : MediaStorePass<VideoItem>() {
    val dao = Dao(store)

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
