/*
 * Makes Back on the fragment's dialog behave as a tap on its cancel button. The key is consumed so
 * the dialog's own back handling never runs.
 */
package app.solsarex;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the cutout screen does what its cancel button does.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    private final SolsaRexDialogFragment fragment;

    public DialogKeyListener(SolsaRexDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acting only on release means one press cancels once, while both the down and up events
        // are still consumed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            fragment.onClick(fragment.mCutoutCancel);
        }
        return true;
    }
}
