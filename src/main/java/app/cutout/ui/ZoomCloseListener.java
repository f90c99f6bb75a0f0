/*
 * Click listener that closes the zoom image screen through finishAfterTransition, so the exit
 * transition can run before the activity finishes.
 */
package app.cutout.ui;

import android.view.View;

import com.fenvaro.cutoutbackgroud.activity.ZoomImageActivity;

public final class ZoomCloseListener implements View.OnClickListener {
    public final ZoomImageActivity activity;

    public ZoomCloseListener(ZoomImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishAfterTransition();
    }
}
