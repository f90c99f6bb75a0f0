package permission

import app.listener.DialogCallback

/**
 * The confirm of the dialog shown for a permission denied for good: the lambda opens the app's
 * settings page.
 */
fun interface PermissionDenyListener : DialogCallback
