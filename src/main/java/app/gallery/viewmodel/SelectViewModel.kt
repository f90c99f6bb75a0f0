package app.gallery.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.gallery.data.GalleryRepositoryGetCoroutine
import app.gallery.data.ProvideSelectAlbumDataCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import app.media.model.MediaData
import app.gallery.select.SelectItem
import model.AlbumItem
import app.gallery.model.ListItem
import app.gallery.model.SampleMediaItem
import model.MediaItem

/**
 * 媒体选择 ViewModel
 */
class SelectViewModel(application: Application) : BaseViewModel(application) {

	/**
	 * Written by selectAlbumChildrenCoroutine. Each value is a full replacement list that already
	 * includes header, footer and spacer items.
	 */
	val pagedItems = MutableLiveData<MediaData<ListItem>>()
	val albums = MutableLiveData<List<AlbumItem>>()
	val mediaItems = MutableLiveData<List<MediaItem>>()
	val folders = MutableLiveData<List<SelectItem>>()

	/** The items the grid has selected, kept across a recreation of the screen. */
	val selectedItems = MutableLiveData<List<MediaItem>>()

	/** Publishes to albums the album list of the media type (1 all, 2 pictures, 4 videos), whole library first. */
	fun loadAlbums(mediaType: Int) {
		viewModelScope.launch {
			val repository = withContext(Dispatchers.IO) { GalleryRepositoryGetCoroutine(getApplication()) }
			if (repository.isDataPreloading) {
				return@launch
			}
			val list = withContext(Dispatchers.IO) { ProvideSelectAlbumDataCoroutine(repository, mediaType) }
			albums.value = list.filterIsInstance<AlbumItem>()
		}
	}

	/** Publishes to pagedItems the grid of one album (null: the whole library); see selectAlbumChildrenCoroutine. */
	suspend fun loadMediaCoroutine(
		model: AlbumItem?, filterType: Int, topList: List<SampleMediaItem>, includeHead: Boolean,
		includeFooter: Boolean, rowSize: Int, maxGroup: Int, filterGif: Boolean
	) = selectAlbumChildrenCoroutine(model, filterType, topList, includeHead, includeFooter, rowSize, maxGroup, filterGif)

}
