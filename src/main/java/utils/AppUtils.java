/*
 * Opens store pages for an app, trying the store app first and falling back to a browser.
 */
package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import promoutils.PromotionUtils;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        return PromotionUtils.isAppInstalled(activity, packageName);
    }

    /** Opens this app's page in the Play Store app. */
    public static void rateInStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // Tying the intent to the store app's package makes startActivity throw when that app is
        // absent, which sends the call on to the web page.
        intent.setPackage("com.android.vending");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openStorePage(activity, activity.getPackageName());
        }
    }

    /** Opens the app's store page in a browser. */
    public static void openStorePage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // With no browser either, nothing opens and the error is only printed.
            e.printStackTrace();
        }
    }
}
