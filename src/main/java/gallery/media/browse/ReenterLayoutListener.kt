package gallery.media.browse

import android.view.ViewTreeObserver
import androidx.core.app.ActivityCompat

/**
 * Waits for the grid's next layout after it scrolled to the item coming back from the preview, then
 * lets the postponed return transition run (the item's view now exists to map).
 */
class ReenterLayoutListener(private val fragment: BaseMediaFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        fragment.activity?.let { ActivityCompat.startPostponedEnterTransition(it) }
    }
}
