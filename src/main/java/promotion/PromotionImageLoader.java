package promotion;

import android.graphics.Bitmap;

/**
 * Loads a promotion image from its address, cached in a file of the given path.
 */
public final class PromotionImageLoader {

    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private PromotionImageLoader() {
    }

    /** A cached image goes to the callback at once; otherwise it is downloaded first. */
    public static void load(String url, String cachePath, Callback callback) {
        Bitmap bitmap = ImageLoader.load(url, cachePath, callback::onBitmapLoaded);
        if (bitmap != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }
}
