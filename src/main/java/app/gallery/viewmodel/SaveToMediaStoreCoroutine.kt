/*
 * Saves a cached file for the given media item into the gallery under fileName on the IO
 * dispatcher, and passes ml through to SaveCacheFileToGalleryCoroutine; this function itself
 * returns nothing.
 */
package app.gallery.viewmodel

import android.app.Application
import app.gallery.data.GalleryRepositoryGetCoroutine
import app.gallery.data.SaveCacheFileToGalleryCoroutine
import app.gallery.datasync.StateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.MediaItem

suspend fun SimpleDetailViewModel.saveToMediaStoreCoroutine(
    model: MediaItem,
    fileName: String,
    ml: StateListener
) {
    val context = getApplication<Application>()
    val repository = withContext(Dispatchers.IO) { GalleryRepositoryGetCoroutine(context) }
    // Unlike the load functions, this does not check isDataPreloading first.
    withContext(Dispatchers.IO) {
        SaveCacheFileToGalleryCoroutine(repository, model, fileName, ml)
    }
}
