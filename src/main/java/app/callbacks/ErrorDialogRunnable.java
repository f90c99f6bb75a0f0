/*
 * Shows a playback error dialog for a video view as a posted task, using the view, error code and
 * context captured at construction. The dialog is built once and cached on the view. It is shown
 * only while the view has a window token and is not already showing, and its window background is
 * then set for the light or dark theme. Failures while showing or theming are logged and dropped.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import prefs.PreferencesHolder;

import theme.ThemeManager;

public final class ErrorDialogRunnable implements Runnable {
    public final GalleryVideoView videoView;
    public final int errorCode;
    public final Context context;

    public ErrorDialogRunnable(GalleryVideoView videoView, int errorCode, Context context) {
        this.videoView = videoView;
        this.errorCode = errorCode;
        this.context = context;
    }

    @Override
    public final void run() {
        GalleryVideoView view = this.videoView;
        int code = this.errorCode;
        Context ctx = this.context;
        Intrinsics.checkNotNullParameter(view, "this$0");
        Intrinsics.checkNotNullParameter(ctx, "$context");
        // No window token means the view is not attached to a window, so nothing is built or
        // shown.
        if (view.getWindowToken() != null) {
            if (view.mErrorDialog == null) {
                // The message is chosen only when the dialog is first built: code 200 gives the
                // progressive-playback text and any other code gives the unknown text. Later
                // errors reuse the cached dialog and its first message.
                int mErrorMessageId = code == 200 ? R.string.cgallery_VideoView_error_text_invalid_progressive_playback : R.string.cgallery_VideoView_error_text_unknown;
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                // The dialog is not cancelable, so only the positive button, through a kind-0
                // listener, closes it.
                builder.setMessage(mErrorMessageId).setPositiveButton(17039370, new DismissClickListener(0)).setCancelable(false);
                view.mErrorDialog = builder.create();
            }

            Dialog dialog = view.mErrorDialog;
            // A dialog already on screen is left alone, so repeated errors neither re-show nor
            // re-tint it.
            boolean canShow = dialog != null && !dialog.isShowing();
            if (canShow) {
                try {
                    Dialog shownDialog = view.mErrorDialog;
                    Intrinsics.checkNotNull(shownDialog);
                    shownDialog.show();
                    ThemeManager themeManager;
                    // The theme singleton is created on first use with the stored key_theme value,
                    // which is -1 when unset. Either way, its context reference becomes this
                    // context, held weakly.
                    if (ThemeManager.instance == null) {
                        themeManager = new ThemeManager();
                        themeManager.prefsHolder = PreferencesHolder.getInstance(ctx);
                        PreferencesHolder holder = themeManager.prefsHolder;
                        themeManager.theme = holder.preferences.getInt("key_theme", -1);
                        themeManager.contextRef = new WeakReference<>(ctx);
                        ThemeManager.instance = themeManager;
                    } else {
                        themeManager = ThemeManager.instance;
                        themeManager.contextRef = new WeakReference<>(ctx);
                    }

                    themeManager = ThemeManager.instance;
                    Intrinsics.checkNotNull(themeManager);
                    // Dark mode picks the dark dialog background colour. A null window leaves the
                    // dialog untinted.
                    int mColorId = themeManager.isDarkMode() ? R.color.dark_dialog_bg : R.color.dialog_bg;
                    Dialog themedDialog = view.mErrorDialog;
                    Intrinsics.checkNotNull(themedDialog);
                    Window window = themedDialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawableResource(mColorId);
                    }
                } catch (Exception e) {
                    Log.e("GalleryVideoView", "mErrorDialog show error", e);
                }
            }

        }
    }
}
