/*
 * Asks the repository's media manager to reload all media on the IO dispatcher, and skips the
 * request while data is still preloading.
 */
package app.gallery.viewmodel

import android.app.Application
import app.gallery.data.GalleryRepositoryGetCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SelectViewModel.reloadAllCoroutine() {
    val context = getApplication<Application>()
    val repository = withContext(Dispatchers.IO) { GalleryRepositoryGetCoroutine(context) }
    if (repository.isDataPreloading) {
        // 数据正在预加载中...
        return
    }
    withContext(Dispatchers.IO) {
        repository.mediaManager.onReloadAll()
    }
}
