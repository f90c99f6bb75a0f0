/*
 * Backs a detail screen. Each method launches in viewModelScope, fetches the repository on the IO
 * dispatcher, skips the work while data is preloading, and runs the repository operation on IO.
 * Results come back through childrenResult or a listener the caller supplies, after control
 * returns to the scope's main dispatcher.
 */
package app.gallery.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.data.DeleteMediaForeverCoroutine
import app.gallery.data.GalleryRepositoryGetCoroutine
import app.gallery.data.RenameItemCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ItemChangeListener
import model.MediaItem

class SimpleDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This is set on the main thread by albumChildrenByPathCoroutine and stays empty until a load
     * finishes outside preloading.
     */
    val childrenResult = MutableLiveData<Pair<Int, List<MediaItem>>>()

    fun deleteForever(items: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = withContext(Dispatchers.IO) { GalleryRepositoryGetCoroutine(getApplication()) }
            if (repository.isDataPreloading) {
                // 数据正在预加载中...
                return@launch
            }
            withContext(Dispatchers.IO) {
                // The null third argument is passed as is, and completion is not reported to the
                // caller.
                DeleteMediaForeverCoroutine(repository, items, null)
            }
        }
    }

    fun renameItem(
        item: MediaItem,
        newName: String,
        newPath: String,
        itemChangeListener: ItemChangeListener,
    ) {
        viewModelScope.launch {
            val repository = withContext(Dispatchers.IO) { GalleryRepositoryGetCoroutine(getApplication()) }
            if (repository.isDataPreloading) {
                // 数据正在预加载中...
                return@launch
            }
            val outputItem = withContext(Dispatchers.IO) {
                RenameItemCoroutine(repository, item, newName, newPath)
            }
            // A null result from the rename leaves the listener uncalled, so the caller gets no
            // signal in that case.
            if (null != outputItem) {
                itemChangeListener.onItemUpdated(outputItem)
            }
        }
    }

    /** Publishes to childrenResult the opened item's index and its album (null path: the whole library). */
    fun albumChildrenByPath(uri: Uri, path: String?) {
        viewModelScope.launch { albumChildrenByPathCoroutine(uri, path) }
    }
}
