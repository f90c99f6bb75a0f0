package app.detail

import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView

class DetailImageReadyListener(val fragmentX: DetailItemFragment) : SubsamplingScaleImageView.k_2 {
    override fun a() {
        if (fragmentX.callback != null) {
            // A null result from isPaused counts as not paused. A paused callback never gets
            // onReady.
            if (!(fragmentX.callback?.isPaused() ?: false)) {
                fragmentX.callback?.onReady()
            }
        }
    }
}
