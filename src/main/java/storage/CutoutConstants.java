package storage;

import android.content.Context;
import android.os.Environment;

/**
 * Where the app keeps its pictures.
 */
public final class CutoutConstants {
    private CutoutConstants() {
    }

    /** The shared folder of the given type (e.g. Pictures). */
    public static String getDirectory(Context context, String type) {
        return Environment.getExternalStoragePublicDirectory(type).getPath();
    }
}
