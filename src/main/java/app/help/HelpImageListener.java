package app.help;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import load.LoadException;

import request.GlideTargetCallback;

public final class HelpImageListener implements GlideTargetCallback<Drawable> {

    public final HelpDialog dialog;

    public HelpImageListener(HelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLoadFailed(LoadException glideException) {
        // Fall back to the bundled help pages.
        Handler h = this.dialog.messageHandler;
        if (h != null) {
            // Dropping a pending message 1 first keeps repeated failures from queueing duplicates.
            // messageHandler is null after dismiss, so later failures do nothing.
            h.removeMessages(1);
            this.dialog.messageHandler.sendEmptyMessageDelayed(1, 10L);
        }
    }

    @Override
    public final void onResourceReady(Drawable resource, boolean isFirstResource) {}
}
