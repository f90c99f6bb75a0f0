package promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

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
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
                bitmap = BitmapFactory.decodeFile(cachePath);
            } catch (Exception e) {
                file.delete();
            }
            final Bitmap result = bitmap;
            handler.post(() -> callback.onBitmapLoaded(result));
        }).start();
        return null;
    }
}
