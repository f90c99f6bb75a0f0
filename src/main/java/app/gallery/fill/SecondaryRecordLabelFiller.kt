/*
 * Gives each video a secondary label formatted from its time, leaving labels already set alone
 * unless refresh is true.
 */
package app.gallery.fill

import format.DurationFormatter
import model.VideoItem

class SecondaryRecordLabelFiller : BatchFiller<VideoItem>() {

    override fun fill(items: MutableList<VideoItem>) {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val i = iterator.next()
            if (i.secondaryLabel == null || refresh) i.secondaryLabel = DurationFormatter.formatSecondaryLabel(i.time)
        }
    }
}
