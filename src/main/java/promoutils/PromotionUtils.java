/*
 * Answers two promotion questions: whether a package is installed on the device, and whether the
 * running application is one that promotion runs in.
 */
package promoutils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PromotionUtils {
    private PromotionUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, which is read as
            // not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPromotionAllowed(Context context) {
        return PromotionState.isEnabled((Application) context.getApplicationContext());
    }
}
