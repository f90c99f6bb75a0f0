/*
 * Attaches the update click handler to the dialog's positive button when the dialog is shown.
 */
package promotion.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import net.fenvaro.android.xmlparser.update.UpdateResult;

public final class UpdateDialogShowListener implements DialogInterface.OnShowListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final UpdateResult updateResult;
    public final Activity activity;

    public UpdateDialogShowListener(Activity activity, androidx.appcompat.app.AlertDialog dialog, UpdateResult updateResult) {
        this.dialog = dialog;
        this.updateResult = updateResult;
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Setting the button's own listener replaces AlertDialog's default handling, so the dialog
        // no longer auto-dismisses on this button; buttons exist only after show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new UpdateButtonClickListener(activity, dialog, updateResult));
    }
}
