/*
 * Shows a promotion image once its bitmap has loaded, putting the bitmap in one image view and
 * making a second view visible.
 */
package app.splash;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import promotion.PromotionImageLoader;

public final class PromotionImageCallback implements PromotionImageLoader.Callback {
    public final AppCompatImageView imageView;
    public final AppCompatImageView contentView;

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // On a null bitmap nothing changes. imageView may be null, but contentView must not be,
        // because it is made visible without a check.
        if (bitmap != null) {
            AppCompatImageView imageView = this.imageView;
            View decorView = this.contentView;
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            decorView.setVisibility(View.VISIBLE);
        }
    }

    public PromotionImageCallback(AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2) {
        this.imageView = appCompatImageView;
        this.contentView = appCompatImageView2;
    }
}
