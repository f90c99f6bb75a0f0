/*
 * Watches the secondary help image load and, if it fails, asks the dialog's handler to show the
 * bundled help pages instead.
 */
package app.help;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

public final class HelpImageListener implements RequestListener<Drawable> {

    public final HelpDialog dialog;

    public HelpImageListener(HelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Fall back to the bundled help pages.
        Handler h = this.dialog.messageHandler;
        // A null handler means the dialog was dismissed, so nothing is posted; removing a queued
        // message 1 first keeps one request pending.
        if (h != null) {
            h.removeMessages(1);
            this.dialog.messageHandler.sendEmptyMessageDelayed(1, 10L);
        }
        // false keeps Glide's default failure handling.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
