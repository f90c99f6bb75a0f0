/*
 * Turns media store change notifications into one delayed message on a main-looper handler, so a
 * burst of changes yields one message a second after the last.
 */
package app.gallery.datasync

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

class MediaStoreObserver constructor(
    val dataSourceContract: SyncListener,
    handler: Handler,
) : ContentObserver(handler) {

    /**
     * Separate from the constructor handler, which only ContentObserver gets.
     */
    private val handler: Handler =
        Handler(Looper.getMainLooper(), MediaStoreMessageCallback(this))

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)

        // Debounce bursts of media store changes into one delayed message
        handler.removeMessages(134)
        handler.sendEmptyMessageDelayed(134, 1000L)
    }

    companion object {
        @JvmField
        var selfChange = false
    }
}
