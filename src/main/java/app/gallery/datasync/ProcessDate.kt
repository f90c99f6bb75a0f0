/*
 * Runs the six image and video year, month and day syncs concurrently over the in-memory lists and
 * returns only once all have finished; the top-level function exposes this private extension to
 * the package.
 */
package app.gallery.datasync

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

private suspend fun DataSourceSync.processDate() {
    coroutineScope {
        val imageYearProcess = async { imageYearSync.sync(imageList) }
        val imageMonthProcess = async { imageMonthSync.sync(imageList) }
        val imageDayProcess = async { imageDaySync.sync(imageList) }
        val videoYearProcess = async { videoYearSync.sync(videoList) }
        val videoMonthProcess = async { videoMonthSync.sync(videoList) }
        val videoDayProcess = async { videoDaySync.sync(videoList) }

        // Awaiting inside coroutineScope means a failure in any one pass cancels the rest and is
        // rethrown here.
        imageYearProcess.await()
        imageMonthProcess.await()
        imageDayProcess.await()
        videoYearProcess.await()
        videoMonthProcess.await()
        videoDayProcess.await()
    }
}

/** The six label fillers run over the in-memory lists. */
internal suspend fun ProcessDateContinuation(dataSource: DataSourceSync) = dataSource.processDate()
