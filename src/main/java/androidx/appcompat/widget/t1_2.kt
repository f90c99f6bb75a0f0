package androidx.appcompat.widget

import android.view.View
import app.gallery.ui.CameraDetailFragment

/**
 * The camera viewer's delayed task 4 (the app's own, under the name its caller uses): a second
 * after the finger leaves the thumbnail strip, the scrub time hides again.
 */
class t1_2(private val index: Int, private val target: Any) : Runnable {
    override fun run() {
        when (index) {
            4 -> (target as CameraDetailFragment).videoTimeLayout.visibility = View.GONE
        }
    }
}
