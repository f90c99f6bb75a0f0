/*
 * Shows an alert with a title, an icon and the content title and text separated by a blank line,
 * passing OK and Cancel on to the listener.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Explains why a permission is needed before it is asked for; the positive button asks.
 */
public class PermissionDialog extends AlertDialog {

    public interface Listener {
        void onPositive();

        void onNegative();
    }

    public PermissionDialog(Context context, String title, String contentTitle, String content, int iconRes, Listener listener) {
        super(context);
        setTitle(title);
        setIcon(iconRes);
        setMessage(contentTitle + "\n\n" + content);
        // Each button calls the listener directly, so a null listener fails on press rather than
        // at construction.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> listener.onPositive());
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> listener.onNegative());
    }
}
