/*
 * Marks the given media items as trashed through the repository, with both the repository lookup
 * and the update running on the IO dispatcher.
 */
package app.gallery.viewmodel

import android.app.Application
import app.gallery.data.GalleryRepositoryGetCoroutine
import app.gallery.data.MarkMediaTrashedCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.MediaItem

suspend fun SimpleDetailViewModel.markTrashedCoroutine(
    items: List<MediaItem>,
) {
    val context = getApplication<Application>()
    val repository = withContext(Dispatchers.IO) { GalleryRepositoryGetCoroutine(context) }
    // There is no preloading check here, unlike the load paths.
    withContext(Dispatchers.IO) {
        MarkMediaTrashedCoroutine(repository, items)
    }
}
