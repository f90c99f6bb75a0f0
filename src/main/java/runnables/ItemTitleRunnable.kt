package runnables

import app.gallery.ui.CameraDetailFragment
import datetime.DateFormatter
import model.MediaItem

/** The camera viewer's toolbar shows the item's name and its date. */
class ItemTitleRunnable(private val fragment: CameraDetailFragment, private val index: Int, private val mediaItem: MediaItem) : Runnable {
    override fun run() {
        when (index) {
            2 -> {
                fragment.title.text = mediaItem.getDisplayName(fragment.title.context)
                fragment.subtitle.text = DateFormatter.format("yyyy/MM/dd HH:mm", mediaItem.time)
            }
        }
    }
}
