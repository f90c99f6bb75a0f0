/*
 * Shows a custom "saved" toast near the top of the screen when it is posted as a Runnable,
 * inflated from toast_view with a fixed success icon and message. It is positioned from the
 * drawable's height and the save fragment's top offset.
 */
package app.sticker;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.solsarex.ContextHolder;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class ShowSaveToast implements Runnable {
    public final SaveFragment.SaveListener owner;

    public final Drawable drawable;

    /**
     * When true, or when drawable is null, run shows nothing.
     */
    public final boolean suppressed;

    public ShowSaveToast(SaveFragment.SaveListener owner, Drawable drawable, boolean suppressed) {
        this.owner = owner;
        this.drawable = drawable;
        this.suppressed = suppressed;
    }

    @Override
    public final void run() {
        Drawable d = this.drawable;
        if (d != null && !suppressed) {
            // A drawable 200 pixels tall with a fragment offset of 100 places the toast 200 pixels
            // from the top.
            int topOffset = d.getIntrinsicHeight() / 2 + owner.saveFragment.topOffset;
            String resString = owner.saveFragment.getResources().getString(R.string.background_save_successfully);
            // The fragment's activity is also stored in ContextHolder.context, and that same
            // context then builds the Toast.
            View contentView = LayoutInflater.from(ContextHolder.context = owner.saveFragment.getActivity()).inflate(R.layout.toast_view, null);
            ((ImageView) contentView.findViewById(R.id.toast_image)).setBackgroundResource(R.drawable.ic_save_success);
            ((TextView) contentView.findViewById(R.id.toast_text)).setText(resString);
            Toast toast = new Toast(ContextHolder.context);
            // 0 equals Toast.LENGTH_SHORT.
            toast.setDuration(0);
            toast.setGravity(Gravity.TOP, 0, topOffset);
            toast.setView(contentView);
            toast.show();
        }
    }
}
