package resources;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resource helpers.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static final class ColorHelper {
        private ColorHelper() {
        }

        /** The colour of the resource, for the context's theme. */
        public static int getColor(Context context, int colorRes) {
            return ContextCompat.getColor(context, colorRes);
        }
    }
}
