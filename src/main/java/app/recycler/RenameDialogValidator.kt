/*
 * Validates and applies a rename typed into a name dialog. Both methods build the same candidate
 * name by appending the extension held in nameRef, then prefixing the folder path from folderRef.
 * isNameValid shows a toast and refuses names that are empty, all whitespace or already taken on
 * disk. onNameEntered passes the file name and full path to onConfirm.
 */
package app.recycler

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import app.dialog.NameInputCallback
import kotlin.jvm.internal.Ref.ObjectRef
import app.storage.PathHelper
import java.io.File
import java.util.regex.Pattern
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class RenameDialogValidator(private val nameRef: ObjectRef<String>,
                            private val folderRef: ObjectRef<String>,
                            private val onConfirm: (String, String) -> Unit,
                            private val context: Context) : NameInputCallback {
    override fun onNameEntered(newName: String) {
        var fileNameToRename = newName

        val extension = nameRef.element
        if (extension != null) {
            fileNameToRename += ".$extension"
        }

        val folder = folderRef.element
        if (folder != null) {
            val newPath = PathHelper.folderPrefix(folder) + fileNameToRename
            onConfirm(fileNameToRename, newPath)
        }
    }

    override fun isNameValid(newName: String): Boolean {
        // matches() needs the whole string to fit, so this catches names made only of whitespace,
        // such as three spaces.
        if (TextUtils.isEmpty(newName) || Pattern.compile("^\\s{1,}").matcher(newName).matches()) {
            Toast.makeText(context, R.string.simple_gallery_filename_cannot_be_empty, Toast.LENGTH_SHORT).show()
            return false
        }

        var fileNameToRename = newName

        val extension = nameRef.element
        if (extension != null) {
            fileNameToRename += ".$extension"
        }

        val folder = folderRef.element
        if (folder != null) {
            val newPath = PathHelper.folderPrefix(folder) + fileNameToRename
            if (File(newPath).exists()) {
                Toast.makeText(context, R.string.input_name_dialog_message_name_exists, Toast.LENGTH_SHORT).show()
                return false
            }
            return true
        }

        // Without a folder no path can be checked, so the name is refused; onNameEntered likewise
        // skips onConfirm in this case.
        return false
    }

}
