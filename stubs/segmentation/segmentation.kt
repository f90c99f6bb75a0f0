// Stand-in for the maker's native portrait segmentation (a model run by a native library, neither
// served nor rebuildable here): no model is loaded, so no native handle is made and process finds
// no portrait (null); the cutout screen then takes its no-AI path.
package segmentation

import android.content.Context
import android.graphics.Bitmap

class PortraitSegmentation {
    /** The native segmenter's handle; null while no model is loaded. */
    var handle: Long? = null

    fun prepare(context: Context) {
    }

    fun process(bitmap: Bitmap): Bitmap? = null
}
