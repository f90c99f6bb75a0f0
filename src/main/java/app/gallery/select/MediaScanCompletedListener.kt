package app.gallery.select

import android.media.MediaScannerConnection
import android.net.Uri

/**
 * The camera's photo is in MediaStore: the picker's grid reloads on the main thread to show it.
 */
class MediaScanCompletedListener(private val fragment: SelectListFragment) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        fragment.activity?.runOnUiThread {
            if (fragment.isAdded) fragment.refresh()
        }
    }
}
