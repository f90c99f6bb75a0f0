/*
 * A double tap only ever enters fullscreen through the fragment's callback; it never leaves
 * fullscreen, and it does nothing when there is no callback.
 */
package app.detail

import android.view.GestureDetector
import android.view.MotionEvent

class DetailImageReadyListener(val fragmentX: DetailItemFragment) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (fragmentX.callback != null) {
            if (!(fragmentX.callback?.isFullscreen() ?: false)) {
                fragmentX.callback?.onToggleFullscreen()
            }
        }
        // The scale view still zooms on the double tap.
        return false
    }
}
