/*
 * FrameLayout for a detail screen that draws behind the system bars and reacts to window insets
 * through DetailInsetsListener. Setup registers the listener and requests an insets pass. It then
 * makes the layout full-screen, through the Activity window on API 30 and above or with legacy
 * view flags below that. After inflation it keeps a reference to its content child.
 */
package com.fenvaro.photos.gallery.simple.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import listener.DetailInsetsListener;

import java.util.WeakHashMap;

import insets.ViewEntry;
import insets.ViewHandle;
import insets.ViewHelper;
import insets.WindowController;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public class SelectDetailFitSystemLayout extends FrameLayout {
    public static final int defaultStyle;

    /**
     * Null until onFinishInflate runs, and still null afterwards if the inflated layout has no
     * view with that id.
     */
    public ViewGroup detailContentLayout;

    public SelectDetailFitSystemLayout(Context context, AttributeSet attrs) {
        super(context, attrs, defaultStyle);
        setupForInsets(context);
    }

    private void setupForInsets(Context context) {
        WeakHashMap<View, ViewEntry> viewEntries = ViewHelper.viewEntries;
        ViewHelper.Api21.setOnApplyWindowInsetsListener(this, new DetailInsetsListener(this));
        // Requesting insets right after registering lets the new listener receive them on the next
        // pass.
        ViewHelper.Api20.requestApplyInsets(this);

        if (Build.VERSION.SDK_INT >= 30) {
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

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        detailContentLayout = findViewById(R.id.detail_content_layout);
    }

    static {
        defaultStyle = 0;
    }


}
