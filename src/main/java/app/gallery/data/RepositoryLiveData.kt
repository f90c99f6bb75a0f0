package app.gallery.data

import androidx.lifecycle.v_2
import model.MediaItem

object RepositoryLiveData {
    @JvmField
    val albumCountLiveData = v_2<Int>()
    @JvmField
    val imageListLiveData = v_2<List<MediaItem>>()
    @JvmField
    val albumChildLiveData = v_2<List<MediaItem>>()
    @JvmField
    val selectionCountLiveData = v_2<Int>()
    @JvmField
    val listLiveData = v_2<List<MediaItem>>()
}
