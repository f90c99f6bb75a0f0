package format

import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The gallery's texts from times: a video's duration and the grid's date labels, in the current
 * language (a language change makes the index relabel every item). Also serves as the lock around
 * DateFormatter, whose formats are shared.
 */
object DurationFormatter {

    /** 65 000 ms gives "01:05"; an hour or more "1:01:05". */
    @JvmStatic
    fun formatDuration(ms: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(ms)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms) % 60
        return if (hours > 0) String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
    }

    @JvmStatic
    fun format(ms: Long): String = formatDuration(ms)

    /** The day: "Nov 14, 2023" in English. */
    @JvmStatic
    fun formatDateLabel(time: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time))

    /** The year: "2023". */
    @JvmStatic
    fun formatPrimaryLabel(time: Long): String = SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(time))

    /** The month of the timeline: "November 2023" in English. */
    @JvmStatic
    fun formatSecondaryLabel(time: Long): String = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Date(time))

    /** The name a path ends in (a file's or a folder's). */
    @JvmStatic
    fun formatDate(path: String?): String? = path?.let { File(it).name }
}
