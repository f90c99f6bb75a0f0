/*
 * Gives each picture a secondary label formatted from its time, leaving labels already set alone
 * unless refresh is true.
 */
package app.gallery.fill

import format.DurationFormatter
import model.ImageItem

class SecondaryLabelFiller : BatchFiller<ImageItem>() {

    override fun fill(items: MutableList<ImageItem>) {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val i = iterator.next()
            if (i.secondaryLabel == null || refresh) i.secondaryLabel = DurationFormatter.formatSecondaryLabel(i.time)
        }
    }
}
