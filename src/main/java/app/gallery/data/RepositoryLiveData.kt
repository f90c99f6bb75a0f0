package app.gallery.data

import androidx.lifecycle.MutableLiveData
import model.MediaItem

object RepositoryLiveData {
    @JvmField
    val albumCountLiveData = MutableLiveData<Int>()
    @JvmField
    val imageListLiveData = MutableLiveData<List<MediaItem>>()
    @JvmField
    val albumChildLiveData = MutableLiveData<List<MediaItem>>()
    @JvmField
    val selectionCountLiveData = MutableLiveData<Int>()
    @JvmField
    val listLiveData = MutableLiveData<List<MediaItem>>()

    // What a grid hands the detail screen it opens: the grid's items (selectMediaList in select
    // mode), the picked items, and the opened item's place (positionSelected in select mode;
    // currentPosition its index among the media).
    @JvmField
    val mediaList = MutableLiveData<List<MediaItem>>()
    @JvmField
    val selectMediaList = MutableLiveData<List<MediaItem>>()
    @JvmField
    val selectedList = MutableLiveData<List<MediaItem>>()
    @JvmField
    val position = MutableLiveData<Int>()
    @JvmField
    val positionSelected = MutableLiveData<Int>()
    @JvmField
    val currentPosition = MutableLiveData<Int>()
}
