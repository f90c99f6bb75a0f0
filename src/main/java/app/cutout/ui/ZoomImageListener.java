/*
 * Image event listener for the zoom screen's subsampling view that keeps the activity but
 * overrides none of the default callbacks.
 */
package app.cutout.ui;

import com.fenvaro.cutoutbackgroud.activity.ZoomImageActivity;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class ZoomImageListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {
    public final ZoomImageActivity activity;

    public ZoomImageListener(ZoomImageActivity activity) {
        this.activity = activity;
    }
}
