package app.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/** Asks for a new file name (shown without its extension); a valid name goes to the callback. */
class RenameDialog(context: Context, private val name: String, private val nameCallback: NameInputCallback) :
    ConfirmDialog(context, 0) {
    lateinit var input: EditText

    init {
        setTitle(R.string.cgallery_rename)
        input.setText(name)
    }

    override fun setContentView(view: View) {
        input = view.findViewById(R.id.input_name)
        super.setContentView(view)
    }

    override fun onConfirm() {
        val newName = input.text.toString()
        if (nameCallback.isNameValid(newName)) {
            nameCallback.onNameEntered(newName)
        }
    }

    override fun getLayoutResId(): Int = R.layout.dialog_rename
}
