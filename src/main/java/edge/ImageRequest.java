package edge;

import android.graphics.Bitmap;

/** A picture to filter, with the position of the filter in its list and the picture's file. */
public class ImageRequest {
    public final Bitmap bitmap;
    public final int position;
    public final String path;

    public ImageRequest(Bitmap bitmap, int position, String path) {
        this.bitmap = bitmap;
        this.position = position;
        this.path = path;
    }
}
