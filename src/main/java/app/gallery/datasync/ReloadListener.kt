package app.gallery.datasync

/**
 * Told when the media index's in-memory lists changed. The sync jobs call it by the stage they are at
 * (onSyncStart after a reload or sync, onStart after additions, onComplete after an update); each
 * means the same to the listener.
 */
interface ReloadListener {
    fun onReloaded()

    fun onSyncStart() = onReloaded()

    fun onStart() = onReloaded()

    fun onComplete() = onReloaded()
}
