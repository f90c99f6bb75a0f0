package promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Loads a promoted app's icon: from the cache folder when it is there, otherwise downloaded into it on a
 * background thread and handed to the callback on the main thread.
 */
public class ImageLoader {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /** Returns the cached icon at once, or null while it is being downloaded for the callback. */
    public Bitmap loadBitmap(String cacheDir, GiftItem gift, BitmapCallback callback) {
        return load(gift.iconUrl, cacheDir + gift.packageName, callback);
    }

    static Bitmap load(String url, String cachePath, BitmapCallback callback) {
        File file = new File(cachePath);
        if (file.length() > 0) {
            return BitmapFactory.decodeFile(cachePath);
        }
        if (url == null || url.isEmpty()) {
            return null;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            GiftManager.download(url, file);
            final Bitmap result = file.length() > 0 ? BitmapFactory.decodeFile(cachePath) : null;
            handler.post(() -> callback.onBitmapLoaded(result));
        }).start();
        return null;
    }
}
