// Stand-in for the maker's native portrait segmentation (a model run by a native library, neither
// served nor rebuildable here): no model is loaded and no native handle is made. process estimates
// the subject from the photo alone: the ground is the mean colour of the photo's border, and every
// pixel that differs clearly from it is the subject. The answer is a mask the size of the photo,
// opaque on the subject and transparent on the ground, which the cutout screen's AI path applies.
package segmentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.abs

class PortraitSegmentation {
    /** The native segmenter's handle; null while no model is loaded. */
    var handle: Long? = null

    fun prepare(context: Context) {
    }

    fun process(bitmap: Bitmap): Bitmap? {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        var red = 0L
        var green = 0L
        var blue = 0L
        var count = 0
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                    val pixel = pixels[y * width + x]
                    red += Color.red(pixel)
                    green += Color.green(pixel)
                    blue += Color.blue(pixel)
                    count++
                }
            }
        }
        if (count == 0) return null
        val groundRed = (red / count).toInt()
        val groundGreen = (green / count).toInt()
        val groundBlue = (blue / count).toInt()
        for (i in pixels.indices) {
            val pixel = pixels[i]
            val distance = abs(Color.red(pixel) - groundRed) + abs(Color.green(pixel) - groundGreen) +
                abs(Color.blue(pixel) - groundBlue)
            pixels[i] = if (distance > SUBJECT_DISTANCE) Color.BLACK else Color.TRANSPARENT
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        /** The summed channel difference from the ground colour above which a pixel is the subject. */
        const val SUBJECT_DISTANCE = 96
    }
}
