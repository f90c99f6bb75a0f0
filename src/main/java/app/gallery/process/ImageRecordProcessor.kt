package app.gallery.process

import app.data.store.ItemStore
import model.Album
import model.ImageItem
import java.util.ArrayList

/**
 * Gives each picture its album record (table CacheImageItem, same _id) where it has none yet: the
 * row that keeps the album name and, once trashed, the trash flags.
 */
class ImageRecordProcessor(val database: ItemStore) {
    fun process(images: List<ImageItem>) {
        val known = database.getAllAlbums().mapTo(HashSet()) { it.id }
        val records = ArrayList<Album>()
        for (image in ArrayList(images)) {
            if (image.id !in known) {
                records.add(Album(image))
            }
        }
        if (records.isNotEmpty()) {
            database.saveAlbums(records)
        }
    }
}
