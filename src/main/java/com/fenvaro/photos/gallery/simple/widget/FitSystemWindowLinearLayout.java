/*
 * LinearLayout that lets its content draw behind the system bars and passes inset handling to a
 * listener. The constructor registers the listener. On API 30 and above with an Activity context
 * it switches the window to a full-screen layout; below API 30 it sets the legacy layout flags on
 * the view.
 */
package com.fenvaro.photos.gallery.simple.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.d1;

import java.util.WeakHashMap;

import insets.ViewEntry;
import insets.ViewHandle;
import insets.ViewHelper;
import insets.WindowController;

public class FitSystemWindowLinearLayout extends LinearLayout {
    /**
     * Passing zero as defStyleAttr applies no default style attribute.
     */
    public static final int defaultStyle;

    public FitSystemWindowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, defaultStyle);
        setupForInsets(context);
    }

    private void setupForInsets(Context context) {
        WeakHashMap<View, ViewEntry> viewEntries = ViewHelper.viewEntries;
        ViewHelper.Api21.setOnApplyWindowInsetsListener(this, new d1(this));
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and above a non-Activity context gets neither the window change nor the
            // legacy flags. Inside this branch the SDK check always selects Api30Impl.
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                ViewHandle viewHandle = new ViewHandle(this);
                int sdkInt = Build.VERSION.SDK_INT;
                (sdkInt >= 30 ? new WindowController.Api30Impl(window, viewHandle) : sdkInt >= 26 ? new WindowController.Api26Impl(window, viewHandle) : new WindowController.Api20Impl(window, viewHandle)).applyFullscreenLayout();
            }
        } else {
            // 1280: SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            setSystemUiVisibility(1280);
        }
    }

    static {
        defaultStyle = 0;
    }
}
