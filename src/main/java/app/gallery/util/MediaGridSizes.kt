package app.gallery.util

import android.content.res.Resources
import java.util.HashMap
import kotlin.math.min

/**
 * Sizes of the media grid: the spacing between items, and for each span count how many items fit
 * along the screen's longer side (GalleryRepository fills it).
 */
object MediaGridSizes {
    @JvmField
    var itemSpacing = 0

    @JvmField
    val maxItemCounts = HashMap<Int, Int>()

    /** The width of one item when span items and their spacing fill the screen's shorter side less padding. */
    @JvmStatic
    fun getItemSize(span: Int, padding: Int): Int {
        val metrics = Resources.getSystem().displayMetrics
        val width = min(metrics.widthPixels, metrics.heightPixels) - padding
        return (width - itemSpacing * (span - 1)) / span
    }
}
