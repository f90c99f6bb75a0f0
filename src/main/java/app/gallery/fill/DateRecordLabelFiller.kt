/*
 * Fills each video's month label (pattern yyyy.MM) and date label from its time, keeping labels
 * already set unless refresh is on.
 */
package app.gallery.fill

import datetime.DateFormatter
import format.DurationFormatter
import model.VideoItem

class DateRecordLabelFiller : BatchFiller<VideoItem>() {

    override fun fill(items: MutableList<VideoItem>) {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val i = iterator.next()
            // Only the month formatting runs while holding the DurationFormatter lock.
            if (i.monthLabel == null || refresh) i.monthLabel = synchronized(DurationFormatter) { DateFormatter.format("yyyy.MM", i.time) }
            if (i.dateLabel == null || refresh) i.dateLabel = DurationFormatter.formatDateLabel(i.time)
        }
    }
}
