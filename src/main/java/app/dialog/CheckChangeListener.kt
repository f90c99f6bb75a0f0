package app.dialog

import android.widget.CompoundButton

/** The delete dialog's check box: whether the original file goes too. */
class CheckChangeListener(private val dialog: DeleteDialog) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        dialog.deleteOriginal = isChecked
    }
}
