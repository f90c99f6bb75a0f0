package app.cutout.ui;

import com.fenvaro.cutoutbackgroud.activity.ZoomImageActivity;
import com.fenvaro.cutoutbackgroud.scaleview.SubsamplingScaleImageView;

/**
 * Overrides no callbacks; it only keeps a reference to the activity.
 */
public final class ZoomImageListener implements SubsamplingScaleImageView.ImageEventListener {
    public final ZoomImageActivity activity;

    public ZoomImageListener(ZoomImageActivity activity) {
        this.activity = activity;
    }
}
