package app.gallery.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.media.model.MediaData
import app.gallery.select.SelectItem
import app.gallery.model.AlbumItem
import app.gallery.model.ListItem
import app.gallery.model.MediaItem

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

}
