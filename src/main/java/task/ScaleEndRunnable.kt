package task

import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView

/**
 * Run after a pinch's last finger is up: action 1 lets the grid scroll again.
 */
class ScaleEndRunnable(private val action: Int, private val view: ScaleRecyclerView) : Runnable {
    override fun run() {
        if (action == 1) {
            (view.layoutManager as? MediaLayoutManager)?.mScrollEnabled = true
        }
    }
}
