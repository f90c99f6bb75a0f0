/*
 * Hides mImageView once the scale view has loaded and, when scaling is allowed and both a drawable
 * and a callback exist, reports that the image is ready.
 */
package app.detail

import android.view.View
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class DetailImageEventListener(val fragmentX: DetailItemFragment) : SubsamplingScaleImageView.DefaultOnImageEventListener() {
    override fun onImageLoaded() {
        fragmentX.mImageView.visibility = View.GONE
        if (fragmentX.scaleAllowed()) {
            val drawable = fragmentX.mImageView.drawable
            if (drawable != null && fragmentX.callback != null) {
                fragmentX.callback?.onImageReady()
            }
        }
    }

    override fun onImageLoadError(e: Exception) {
        // A failed load only flags the fragment to skip restoring its scale.
        fragmentX.skipScaleRestore = true
    }
}
