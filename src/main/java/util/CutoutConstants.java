package util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes and tap guards of the cutout screen.
 */
public final class CutoutConstants {
    private CutoutConstants() {
    }

    /** The side, in pixels, a picture is loaded at when its own size is unknown. */
    public static int value = 1080;

    private static long lastAllowedTime;

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** False when the previous allowed tap was less than the given milliseconds ago. */
    public static boolean allowClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastAllowedTime < interval) {
            return false;
        }
        lastAllowedTime = now;
        return true;
    }
}
