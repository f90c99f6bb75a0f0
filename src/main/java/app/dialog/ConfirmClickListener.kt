package app.dialog

import android.view.View

/**
 * The confirm button of a ConfirmDialog: reports the confirm, then closes the dialog.
 */
class ConfirmClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.onConfirm()
        dialog.dismiss()
    }
}
