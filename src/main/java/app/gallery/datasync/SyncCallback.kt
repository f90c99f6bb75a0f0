/*
 * Callbacks for the start, end and failure of a sync run.
 */
package app.gallery.datasync

interface SyncCallback {
    fun onSyncStart()
    fun onSyncEnd()
    fun onSyncFailed()
}
