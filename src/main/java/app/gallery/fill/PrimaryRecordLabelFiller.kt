/*
 * Gives each video a primary label formatted from its time, leaving labels already set alone
 * unless refresh is true.
 */
package app.gallery.fill

import format.DurationFormatter
import model.VideoItem

class PrimaryRecordLabelFiller : BatchFiller<VideoItem>() {

    override fun fill(items: MutableList<VideoItem>) {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val i = iterator.next()
            if (i.primaryLabel == null || refresh) i.primaryLabel = DurationFormatter.formatPrimaryLabel(i.time)
        }
    }
}
