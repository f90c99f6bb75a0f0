package app.detail

import android.view.View
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView

class DetailImageEventListener(val fragmentX: DetailItemFragment) : SubsamplingScaleImageView.i_2() {
    override fun b() {
        // The plain image view is hidden every time. The displayed callback fires only when
        // scaling is allowed and a drawable is present.
        fragmentX.imageView.visibility = View.GONE
        if (fragmentX.scaleAllowed()) {
            val drawable = fragmentX.imageView.drawable
            if (drawable != null && fragmentX.callback != null) {
                fragmentX.callback?.onImageDisplayed()
            }
        }
    }

    override fun e() {
        // Sets the flag only. Nothing is reset here.
        fragmentX.skipScaleRestore = true
    }
}
