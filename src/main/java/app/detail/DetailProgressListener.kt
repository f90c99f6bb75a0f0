/*
 * Forwards the downloaded and total counts to the fragment's callback, if one is set.
 */
package app.detail

import app.callbacks.ProgressListener

class DetailProgressListener(val fragmentX: DetailItemFragment) : ProgressListener {
    override fun onProgress(downloaded: Long, total: Long) {
         fragmentX.callback?.onVideoProgress(downloaded, total)
    }
}
