/*
 * Callback that reports progress as a current amount out of a total.
 */
package app.callbacks

interface ProgressListener {

    fun onProgress(current: Long, total: Long)
}
