/*
 * Dialog button listener that dismisses the dialog whose button was clicked, ignoring which button
 * it was.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 skips a null dialog; any other kind calls dismiss without that check.
        switch(this.kind) {
            case 0: {
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }

    }

    public final int kind;

    public DismissClickListener(int kind) {
        super();
        this.kind = kind;
    }
}
