/*
 * Colors an AlertDialog's positive button once the dialog is shown, using a fixed hex color parsed
 * each time.
 */
package promotion.dialog;

import android.content.DialogInterface;
import android.graphics.Color;

public final class ButtonColorShowListener implements DialogInterface.OnShowListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public ButtonColorShowListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Buttons exist only after the dialog is shown, so this cannot run before onShow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2C72FF"));
    }
}
