package app.gallery.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.gallery.data.DeleteMediaForeverCoroutine
import app.gallery.data.GalleryRepositoryGetCoroutine
import app.gallery.datasync.SyncCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MediaItem
import java.util.Locale

/**
 * The cut-out album ("my works"): the items of one folder of the media index, and their delete.
 */
class CutoutViewModel(application: Application) : BaseViewModel(application) {

    /** Hands each loaded list to its observers (no lifecycle owner: the album fragment adds and removes its own). */
    class Dispatcher : MutableLiveData<List<MediaItem>>() {
        fun observe(observer: Observer<in List<MediaItem>>) = observeForever(observer)
    }

    val dispatcher = Dispatcher()

    /**
     * The items of the folder at path (a MediaStore bucket: its id is the hash of the lower-cased
     * path), newest first, of mediaType (1 or 0 all, 2 pictures, 4 videos). Nothing while the index
     * is still preloading.
     */
    fun loadMediaItems(path: String, mediaType: Int, fileSourceType: Int) {
        viewModelScope.launch {
            val repository = withContext(Dispatchers.IO) { GalleryRepositoryGetCoroutine(getApplication()) }
            if (repository.isDataPreloading) {
                return@launch
            }
            val items = withContext(Dispatchers.IO) {
                repository.mediaManager.createDataSnapshot()
                    .getAlbumChildList(path.lowercase(Locale.ROOT).hashCode(), mediaType)
            }
            dispatcher.value = items
        }
    }

    /** Deletes the items for good (file, MediaStore row, index), reporting to callback. */
    fun updateMediaItems(items: List<MediaItem>, callback: SyncCallback) {
        val deleting = ArrayList(items)
        viewModelScope.launch {
            val repository = withContext(Dispatchers.IO) { GalleryRepositoryGetCoroutine(getApplication()) }
            withContext(Dispatchers.IO) {
                DeleteMediaForeverCoroutine(repository, deleting, callback)
            }
        }
    }
}
