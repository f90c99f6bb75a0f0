/*
 * Shows one saved image full screen with a shared-element zoom animation. onCreate makes the
 * window edge-to-edge with transparent system bars, installs SharedElementTransition for entering
 * and exiting, and postpones the enter animation. It then uses Glide to load the image named by
 * the intent's "savePath" into a plain placeholder ImageView, while a SubsamplingScaleImageView
 * serves as the zoomable view. The two views swap visibility: when the enter animation ends, the
 * zoomable view replaces the placeholder, and before any exit the placeholder is shown again so
 * the return animation runs on it. Tapping the image closes the screen through
 * supportFinishAfterTransition.
 */
package com.fenvaro.cutoutbackgroud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.util.SharedElementTransition;
import base.EditorActivity;
import app.cutout.ui.BitmapLoadCallback;
import app.cutout.ui.ZoomCloseListener;
import app.cutout.ui.ZoomImageListener;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public class ZoomImageActivity extends EditorActivity implements View.OnClickListener {
    public ImageView placeholderImageView;
    public SubsamplingScaleImageView imageView;
    public AppCompatImageView backButton;
    public String savePath;

    public Transition enterTransition;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView below, because requesting a window feature after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        Window navigationWindow = getWindow();
        // Clearing translucent navigation, together with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS below,
        // is what lets the transparent navigation bar colour take effect.
        navigationWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // This call replaces the flags set above and adds HIDE_NAVIGATION layout, so content is
        // laid out behind the navigation bar as well as the status bar.
        navigationWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        navigationWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        navigationWindow.setNavigationBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);

        Window windows = getWindow();
        if (windows != null) {

            // Both directions use the same transition class, so zooming in and zooming back out
            // share one animation.
            windows.setSharedElementEnterTransition(new SharedElementTransition());
            windows.setSharedElementExitTransition(new SharedElementTransition());
            windows.setAllowReturnTransitionOverlap(true);
            windows.setAllowEnterTransitionOverlap(true);

            // Kept in a field so finishAfterTransition and onBackPressed can detach the listener.
            // With no explicit return transition, the window reuses the enter transition for the
            // return, and the listener would otherwise hide the placeholder again when that
            // animation ends.
            enterTransition = windows.getEnterTransition();
            if (enterTransition != null) {
                enterTransition.addListener(transitionListener);
            }

        }

        setContentView(R.layout.activity_zoom_image);
        placeholderImageView = findViewById(R.id.iv_anim);
        imageView = findViewById(R.id.zoom_image_view);
        imageView.setOnClickListener(this);
        backButton = findViewById(R.id.editor_zoom_back);
        // This listener is replaced further down by a ZoomCloseListener, so back-button clicks go
        // to that object rather than to onClick.
        backButton.setOnClickListener(this);
        RelativeLayout rl_main = findViewById(R.id.rl_zoom_main);
        // Holds the shared-element enter animation until startPostponedEnterTransition is called,
        // which this method does not do itself.
        postponeEnterTransition();
        // 设置 SubsamplingScaleImageView 的一些属性
        imageView.setMinimumTileDpi(160);
        imageView.setMinimumDpi(80);

        // 获取状态栏的高度
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system has no such dimen, which leaves the margin at 0
        // and the back button at the very top.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // 设置顶部间距为状态栏高度
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Needed because the fullscreen layout flags above let content draw under the status bar.
        topLayoutParams.topMargin = statusBarHeight;
        backButton.setLayoutParams(topLayoutParams);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves savePath null, and that value is passed unchanged to Glide's
            // load.
            savePath = intent.getStringExtra("savePath");
        }

        int padding = getResources().getDimensionPixelOffset(R.dimen.bg_zoom_image_padding_left);
        backButton.setOnClickListener(new ZoomCloseListener(this));
        // The image-event callback and the Glide callback below both receive this activity and can
        // reach its public view fields.
        imageView.setOnImageEventListener(new ZoomImageListener(this));
        // 显示原始图像
        Glide.with(placeholderImageView)
                .asBitmap()
                .load(savePath)
                .listener(new BitmapLoadCallback(this))
                .into(placeholderImageView);

    }

    /**
     * Only onTransitionEnd does any work: once the enter animation finishes, the placeholder
     * leaves layout and the zoomable view takes its place.
     */
    public final Transition.TransitionListener transitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {

        }

        @Override
        public void onTransitionEnd(Transition transition) {
            placeholderImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editor_zoom_back) {
            // Both branches switch back to the placeholder before finishing, so the return
            // animation runs on the plain ImageView. On platforms with transitions,
            // supportFinishAfterTransition ends in the finishAfterTransition override below.
            imageView.setVisibility(View.INVISIBLE);
            placeholderImageView.setVisibility(View.VISIBLE);
            supportFinishAfterTransition();
        } else if (v.getId() == R.id.zoom_image_view) {
            imageView.setVisibility(View.INVISIBLE);
            placeholderImageView.setVisibility(View.VISIBLE);
            supportFinishAfterTransition();
        }
    }

    @Override
    public final void finishAfterTransition() {
        // Detaching first stops the enter listener, which is reused for the return, from hiding
        // the placeholder when the return animation ends.
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        placeholderImageView.setVisibility(View.VISIBLE);
        // GONE here, unlike the INVISIBLE used in onClick, so the zoomable view also leaves
        // layout.
        imageView.setVisibility(View.GONE);

        super.finishAfterTransition();
    }

    @Override
    public final void onBackPressed() {
        // Detaches the listener before default back handling, which on transition-capable
        // platforms goes through finishAfterTransition and so also swaps the views there.
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        super.onBackPressed();
    }

}
