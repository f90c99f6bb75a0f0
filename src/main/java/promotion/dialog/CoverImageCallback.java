/*
 * Receives a bitmap from PromotionImageLoader and shows it in the given image view; a null bitmap
 * is ignored, so the view keeps the image it already had.
 */
package promotion.dialog;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import promotion.PromotionImageLoader;

public final class CoverImageCallback implements PromotionImageLoader.Callback {

    public final AppCompatImageView imageView;

    public CoverImageCallback(AppCompatImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
