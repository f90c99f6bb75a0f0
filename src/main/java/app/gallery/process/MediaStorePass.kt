package app.gallery.process

import app.gallery.fill.BatchFiller
import model.MediaItem
import java.util.ArrayList

/**
 * What both sides of a MediaStore pass (PreloadDataCoroutine) share: the date-label fillers attached to
 * it, whether the pass relabels everything (a language change), and how the stored rows are searched and sorted.
 */
abstract class MediaStorePass<T : MediaItem> {
    val listeners = ArrayList<BatchFiller<T>>()

    var needsRefresh = false

    var busy = false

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
}
