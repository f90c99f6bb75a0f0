/*
 * Specializes ConfirmDialog with a delete layout and an optional check box. Confirmation is
 * reported through the callback's onDeleteConfirm with deleteOriginal instead of onConfirm.
 * Because showTrashOption is fixed at false, onCreate always sets the fenvaro_delete title and the
 * free_delete_item text and hides the check box.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class DeleteDialog(context: Context) : ConfirmDialog(context, 0) {
    var deleteCheckBox: CheckBox? = null
    /**
     * This value is passed to onDeleteConfirm on confirm. CheckChangeListener is given this
     * dialog.
     */
    var deleteOriginal: Boolean = true
    val showTrashOption: Boolean = false

    override fun onConfirm() {
        if (callback != null) {
            callback!!.onDeleteConfirm(deleteOriginal)
        }
    }

    /**
     * ConfirmDialog's init calls this override, so it runs before this class's own property
     * initializers.
     */
    override fun setContentView(view: View) {
        deleteCheckBox = view.findViewById(R.id.delete_check)
        if (deleteCheckBox != null) {
            deleteCheckBox!!.setOnCheckedChangeListener(CheckChangeListener(this))
        }
        super.setContentView(view)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(if (showTrashOption) R.string.free_delete_item else R.string.fenvaro_delete)

        val resId = if (showTrashOption)
            R.string.other_project_photos_selection_cabmode_menu_move_photos_to_trash
        else
            R.string.free_delete_item

        setContentText(resId)

        if (deleteCheckBox != null) {
            deleteCheckBox!!.visibility = if (showTrashOption) View.VISIBLE else View.GONE
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.dialog_delete
    }
}
