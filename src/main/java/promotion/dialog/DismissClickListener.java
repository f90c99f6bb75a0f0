/*
 * Button listener that runs the callback's confirm action and then dismisses the dialog.
 */
package promotion.dialog;

import android.content.DialogInterface;

import callback.Callback;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final Callback callback;

    public DismissClickListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The callback runs before dismissal, so it still sees the dialog open.
        callback.onConfirm();
        dialog.dismiss();
    }
}
