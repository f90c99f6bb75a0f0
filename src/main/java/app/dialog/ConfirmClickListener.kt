package app.dialog

import android.view.View

/** The confirm button: reports the confirmation, then closes the dialog. */
class ConfirmClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.onConfirm()
        dialog.dismiss()
    }
}
