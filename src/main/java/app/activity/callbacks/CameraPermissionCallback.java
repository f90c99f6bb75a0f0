/*
 * Relays a positive answer in the permission dialog into a runtime request for the camera
 * permission; a negative answer does nothing.
 */
package app.activity.callbacks;

import android.Manifest;

import belbenor.cutout.paste.MainActivity;

import androidx.core.app.ActivityCompat;

import dialog.PermissionDialog;

public final class CameraPermissionCallback implements PermissionDialog.Listener {
    public final MainActivity activity;

    public CameraPermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onNegative() {
    }

    /**
     * Request code 3 is what the activity's permission-result callback receives, which keeps the
     * camera request apart from the storage request that uses code 1.
     */
    @Override
    public final void onPositive() {
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.CAMERA}, 3);
    }
}
