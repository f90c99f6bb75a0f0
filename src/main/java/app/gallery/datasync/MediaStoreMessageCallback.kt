package app.gallery.datasync

import android.os.Handler
import android.os.Message

/**
 * The debounced MediaStore change (message 134): the index reloads, unless the change was the app's
 * own (MediaStoreObserver.selfChange, set by a rename), which is only cleared.
 */
class MediaStoreMessageCallback(private val observer: MediaStoreObserver) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != 134) {
            return false
        }
        if (MediaStoreObserver.selfChange) {
            MediaStoreObserver.selfChange = false
        } else {
            observer.dataSourceContract.onReloadAll()
        }
        return true
    }
}
