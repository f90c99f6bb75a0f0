/*
 * Static UI helpers for color-to-hex formatting, per-character width measurement, system bar
 * styling and a network check, plus two static fields shared by all callers.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;


import result.CutoutResult;

import java.util.ArrayList;

public final class UiUtils {

    public static CutoutResult sHelper;
    public static ArrayList sItems;

    static {
        // Created empty once, when the class loads.
        sItems = new ArrayList();
    }

    /**
     * The four masks together cover all 32 bits, so color comes back unchanged; e.g. 0xFF3366CC
     * gives "#ff3366cc". Integer.toHexString writes no leading zeros.
     */
    public static String toHexColor(int color) {
        int alpha = color & -16777216;
        int red = color & 16711680;
        int green = color & 65280;
        int blue = color & 255;
        color = alpha | red | green | blue;
        return new StringBuilder("#").append(Integer.toHexString(color)).toString();
    }

    /**
     * Measures each character alone with getTextBounds and keeps the largest bounds width divided
     * by 3 with integer division; e.g. widths 12, 20 and 9 give 6. Empty text returns 0.
     */
    public static int maxCharWidth(CharSequence text, TextPaint textPaint) {
        int maxWidth = 0;

        for (int k = 0; k < text.length(); ++k) {
            String ch = text.subSequence(k, k + 1).toString();
            Rect rect = new Rect();
            textPaint.getTextBounds(ch, 0, ch.length(), rect);
            maxWidth = Math.max(rect.width() / 3, maxWidth);
        }

        return maxWidth;
    }

    public static void setSystemBars(Activity activity, int navigationBarColor, int statusBarColor) {
        Window window = activity.getWindow();
        // Clears fullscreen and translucent navigation, either of which would keep the bar colors
        // set below from showing as given.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor and setNavigationBarColor need it to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This assignment replaces the bits set above.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        // Colors are applied last, after the flags they depend on.
        window.setNavigationBarColor(navigationBarColor);
        window.setStatusBarColor(statusBarColor);
    }

    /**
     * Sets both bars to one color without changing any window flags, so the colors show only if
     * the window already draws system bar backgrounds.
     */
    public static void setBarColors(Activity activity, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network;
     * otherwise returns the active network's isAvailable result. The service is looked up on the
     * application context.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo == null ? false : activeNetworkInfo.isAvailable();
    }
}
