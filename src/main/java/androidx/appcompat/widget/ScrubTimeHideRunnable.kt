package androidx.appcompat.widget

import android.view.View
import app.gallery.ui.CameraDetailFragment

/**
 * A second after the finger leaves the thumbnail strip, the scrub time hides again.
 */
class ScrubTimeHideRunnable(private val index: Int, private val target: Any) : Runnable {
    override fun run() {
        when (index) {
            4 -> (target as CameraDetailFragment).videoTimeLayout.visibility = View.GONE
        }
    }
}
