package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A time in milliseconds as text of the given SimpleDateFormat pattern, in the current language.
 */
object DateFormatter {
    @JvmStatic
    fun format(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
