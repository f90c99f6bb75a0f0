/*
 * Glide listener for a bitmap load shown on the zoom screen. On success or failure it resumes the
 * activity's postponed enter transition. On success it also passes the bitmap to the activity's
 * subsampling image view.
 */
package app.cutout.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.fenvaro.cutoutbackgroud.activity.ZoomImageActivity;

public final class BitmapLoadCallback implements RequestListener<Bitmap> {
    public final ZoomImageActivity activity;

    public BitmapLoadCallback(ZoomImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        ZoomImageActivity activity = this.activity;
        activity.startPostponedEnterTransition();
        // Returning false lets Glide go on with its normal failure handling for the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        ZoomImageActivity activity = this.activity;
        activity.startPostponedEnterTransition();

        // The bitmap goes straight to the zoom view; returning false below still lets Glide
        // deliver it to the target as well.
        activity.imageView.setImage(ImageSource.bitmap(resource));
        return false;
    }
}
