/*
 * Button listener that does nothing itself, leaving the dialog's own handling of the button press.
 */
package promotion.dialog;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
