/*
 * Dialog button handler for ReInstallActivity that, for any button, finishes every activity in the
 * task and then ends the process with System.exit(0).
 */
package app.splash;

import android.content.DialogInterface;

import net.fenvaro.android.xmlparser.activity.ReInstallActivity;

public final class ReInstallDialogListener implements DialogInterface.OnClickListener {
    public final ReInstallActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finishAffinity();
        System.exit(0);
    }

    public ReInstallDialogListener(ReInstallActivity reInstallActivity) {
        this.activity = reInstallActivity;
    }
}
