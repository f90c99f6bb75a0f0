/*
 * Base giving each instance its own memory cache and listener registry.
 */
package app.gallery.datasync

abstract class SyncHelperBase<T : Comparable<T>>{
    @JvmField
    val cache = MemoryCache()

    @JvmField
    val listeners = ListenerRegistry()
}
