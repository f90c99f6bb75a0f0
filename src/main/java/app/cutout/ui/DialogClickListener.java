/*
 * Dialog button handler whose behavior is fixed by the mode given at construction. Mode 0 finishes
 * the editor and dismisses the dialog. Any other mode runs the exit helper, finishes every
 * activity in the task and then ends the process.
 */
package app.cutout.ui;

import android.app.Activity;
import android.content.DialogInterface;

import appexit.ExitHelper;
import base.EditorActivity;

import net.fenvaro.android.xmlparser.activity.ReInstallActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EditorActivity owner;

    public DialogClickListener(EditorActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                EditorFragment fragment = (EditorFragment) (Object) owner;
                fragment.finish();
                dialog.dismiss();
                break;
            default:
                Activity activity = (ReInstallActivity) (Object) owner;
                // The exit helper runs before any activity is asked to finish.
                ExitHelper.prepareExit(activity);
                activity.finishAffinity();
                // The process is stopped only after finishAffinity has been requested.
                System.exit(0);
                break;
        }
    }
}
