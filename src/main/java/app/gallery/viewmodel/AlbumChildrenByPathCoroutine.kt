/*
 * Fetches the repository and the album's child list on the IO dispatcher, then publishes that
 * result into childrenResult.
 */
package app.gallery.viewmodel

import android.app.Application
import android.net.Uri
import app.gallery.data.GalleryRepositoryGetCoroutine
import app.gallery.data.ProvideCameraAlbumChildListCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SimpleDetailViewModel.albumChildrenByPathCoroutine(
    uri: Uri,
    path: String?,
) {
    val context = getApplication<Application>()
    val repository = withContext(Dispatchers.IO) { GalleryRepositoryGetCoroutine(context) }
    // Nothing is published in this case, so observers keep whatever childrenResult held before.
    if (repository.isDataPreloading) {
        // 数据正在预加载中...
        return
    }
    val mediaItems = withContext(Dispatchers.IO) {
        ProvideCameraAlbumChildListCoroutine(repository, uri, path)
    }
    // Direct value assignment needs the main thread.
    childrenResult.value = mediaItems
}
