/*
 * Turns a positive answer in the permission dialog into a runtime request for the activity's
 * requiredPermissions array; a negative answer does nothing.
 */
package app.activity.callbacks;

import belbenor.cutout.paste.MainActivity;

import androidx.core.app.ActivityCompat;

import dialog.PermissionDialog;

public final class StoragePermissionCallback implements PermissionDialog.Listener {
    public final MainActivity activity;

    public StoragePermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onNegative() {
    }

    @Override
    public final void onPositive() {
        MainActivity mainActivity = this.activity;
        // Request code 1 lets the activity's result callback tell this storage request apart from
        // the camera request, which uses code 3.
        ActivityCompat.requestPermissions(mainActivity, mainActivity.requiredPermissions, 1);
    }
}
