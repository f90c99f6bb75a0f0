package app.cutout.ui;

import android.graphics.Bitmap;

import com.fenvaro.cutoutbackgroud.activity.ZoomImageActivity;

import engine.LoadException;
import imaging.ImageSource;
import navigation.AppNavigator;
import request.GlideTargetCallback;

/**
 * Resumes the postponed enter transition whether loading succeeds or fails, so the screen is never
 * left waiting.
 */
public final class BitmapLoadCallback implements GlideTargetCallback<Bitmap> {
    public final ZoomImageActivity activity;

    public BitmapLoadCallback(ZoomImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(LoadException e) {
        ZoomImageActivity activity = this.activity;
        AppNavigator.Transitions.startPostponed(activity);
    }

    @Override
    public final void onResourceReady(Bitmap resource, boolean cachedResult) {
        ZoomImageActivity activity = this.activity;
        AppNavigator.Transitions.startPostponed(activity);

        // Only a successful load sets the bitmap on the zoom view.
        activity.imageView.setImage(new ImageSource(resource));
    }
}
