package dialogs

import android.content.Context
import app.dialog.DeleteDialog
import app.functions.UnaryFunction
import app.recycler.BooleanCallbackAdapter

/**
 * Asks before a delete: the delete dialog, whose confirmation (and whether the original goes too)
 * reaches onResult. Cancel reports nothing.
 */
object FileActionHelper {
    @JvmStatic
    fun showDeleteDialog(context: Context, onResult: (Boolean) -> Unit) {
        val dialog = DeleteDialog(context)
        dialog.callback = BooleanCallbackAdapter(object : UnaryFunction<Boolean, Unit> {
            override fun apply(p1: Boolean) = onResult(p1)
        })
        dialog.show()
    }

    /** The cut-out album's name for the same question. */
    @JvmStatic
    fun confirmDelete(context: Context, onResult: (Boolean) -> Unit) = showDeleteDialog(context, onResult)
}
