package app.exit;

import android.widget.ImageView;

/**
 * Icons of the exit screen's promoted apps.
 */
public final class ExitRateLoader {
    private ExitRateLoader() {
    }

    /** One row: the icon an image loader fills. */
    public static final class ItemHolder {
        public ImageView imageView;
    }
}
