package app.gallery.process

import app.data.store.ItemStore
import model.Album
import model.ImageItem
import java.util.ArrayList

/**
 * The pictures' side of a MediaStore pass (PreloadDataCoroutine): the table it merges into.
 */
class ImageMediaStoreProcess(store: ItemStore) : MediaStorePass<ImageItem>() {
    val dao = Dao(store)

    /** The table ImageItem and the pictures' album records as the pass reads and writes them. */
    class Dao(private val store: ItemStore) {
        /** Every stored picture, by id. */
        val all: ArrayList<ImageItem>
            get() = ArrayList(store.getAllImages().sortedBy { it.id })

        fun insertAll(items: List<ImageItem>) = store.insertImages(items)

        fun getAlbumById(id: Int): Album? = store.getAlbum(id)

        fun updateItems(items: List<ImageItem>) = store.updateImages(ArrayList(items))

        fun updateAlbums(albums: List<Album>) = store.updateAlbums(ArrayList(albums))

        fun insertAlbums(albums: List<Album>) = store.saveAlbums(ArrayList(albums))

        fun getAllImages(): ArrayList<ImageItem> = store.getAllImages()

        fun deleteImages(items: List<ImageItem>) = store.deleteImages(ArrayList(items))

        fun deleteAlbums(albums: List<Album>) = store.deleteAlbums(ArrayList(albums))
    }
}
