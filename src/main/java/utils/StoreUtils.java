/*
 * Small device checks: the layout direction, and whether the store app is installed, asked through
 * PromotionUtils.
 */
package utils;

import android.app.Application;
import android.content.Context;
import android.view.View;

import promoutils.PromotionUtils;

public final class StoreUtils {
    private StoreUtils() {
    }

    /**
     * Reads the resources' current configuration, so it follows the direction in force at call
     * time.
     */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** True when the Play Store app is installed. */
    public static boolean isStoreAvailable(Application application) {
        return PromotionUtils.isAppInstalled(application, "com.android.vending");
    }
}
