/*
 * Puts a loaded bitmap into the image view it was built with, and returns that same view as its
 * tag for any target.
 */
package app.splash;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import promotion.ImageLoader;
import target.Target;
import target.TargetHolder;

public final class ImageBitmapTarget implements ImageLoader.BitmapCallback, TargetHolder {
    public final Object imageView;

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The stored Object must be an AppCompatImageView for this cast to succeed; a null bitmap
        // leaves the current image in place.
        AppCompatImageView appCompatImageView = (AppCompatImageView) this.imageView;
        if (bitmap != null) {
            appCompatImageView.setImageBitmap(bitmap);
        }
    }

    @Override // target.TargetHolder
    public Object getTag(Target target) {
        return this.imageView;
    }

    public ImageBitmapTarget(Object obj) {
        this.imageView = obj;
    }
}
