package app.solsarex;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import app.cutout.dialog.CutoutCancelDialog;

/**
 * What the cancel dialog's OK closes: the cutout screen and the cancel dialog itself.
 */
public final class FragmentDialogCallback implements CutoutCancelDialog.CancelListener {
    public final DialogFragment fragment;
    public final Dialog dialog;

    public FragmentDialogCallback(DialogFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
