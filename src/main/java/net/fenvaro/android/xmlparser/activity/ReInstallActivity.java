package net.fenvaro.android.xmlparser.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import app.splash.ReInstallDialogListener;
import base.EditorActivity;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/** Tells the user that the app has to be installed again; its one button closes the app. */
public class ReInstallActivity extends EditorActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.reinstall_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new ReInstallDialogListener(this))
                .show();
    }
}
