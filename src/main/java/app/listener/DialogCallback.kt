package app.listener

/**
 * What a confirm dialog (ConfirmDialog, DeleteDialog) reports when its confirm button is pressed.
 */
interface DialogCallback {
    fun onConfirm()

    /** DeleteDialog's confirm, with whether the original file goes too. */
    fun onDeleteConfirm(deleteOriginal: Boolean) {
    }
}
