package app.gallery.datasync

/**
 * Lists are untyped, so implementations must cast their elements.
 */
interface SyncListener {
    fun onStart()
    fun onAdded(photos: ArrayList<*>?)
    fun onRemoved(photos: ArrayList<*>)

    /** The MediaStore changed: everything is read again. */
    fun onReloadAll() {}
}
