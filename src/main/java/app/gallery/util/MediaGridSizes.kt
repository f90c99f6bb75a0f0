package app.gallery.util

import android.content.res.Resources
import java.util.HashMap
import kotlin.math.max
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

    /** The grid's name for maxItemCounts: span count to the landscape count of columns. */
    @JvmStatic
    val map: Map<Int, Int> get() = maxItemCounts

    /** The columns across the longer side that give items of the size of columnCount across the shorter. */
    @JvmStatic
    fun landscapeCount(columnCount: Int): Int {
        val metrics = Resources.getSystem().displayMetrics
        return max(metrics.widthPixels, metrics.heightPixels) / getItemSize(columnCount, 0)
    }

    /** The width of one of columnCount items across the screen, in portrait (0) or landscape (1). */
    @JvmStatic
    fun size(columnCount: Int, orientation: Int): Int {
        val metrics = Resources.getSystem().displayMetrics
        val width = if (orientation == 1) max(metrics.widthPixels, metrics.heightPixels) else min(metrics.widthPixels, metrics.heightPixels)
        return (width - itemSpacing * (columnCount - 1)) / columnCount
    }

    /** How many items of itemSize fit across the screen in that orientation. */
    @JvmStatic
    fun span(itemSize: Int, orientation: Int): Int {
        val metrics = Resources.getSystem().displayMetrics
        val width = if (orientation == 1) max(metrics.widthPixels, metrics.heightPixels) else min(metrics.widthPixels, metrics.heightPixels)
        return (width + itemSpacing) / (itemSize + itemSpacing)
    }
}
