package app.listener

/**
 * What a confirm dialog reports: its confirm button, and for the delete dialog whether the
 * original is deleted too (a plain confirmation unless overridden).
 */
interface DialogCallback {
    fun onConfirm()

    fun onDeleteConfirm(deleteOriginal: Boolean) = onConfirm()
}
