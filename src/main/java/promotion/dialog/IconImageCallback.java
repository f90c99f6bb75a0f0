/*
 * A callback for ImageLoader that puts a loaded bitmap into the given image view and skips null
 * results, leaving the current image in place.
 */
package promotion.dialog;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import promotion.ImageLoader;

public final class IconImageCallback implements ImageLoader.BitmapCallback {

    public final AppCompatImageView imageView;

    public IconImageCallback(AppCompatImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
