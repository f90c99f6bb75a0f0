package app.gallery.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData

/**
 * The picker screen's state shared by its fragments: whether the grid is still loading, and the
 * user's request to grant access to more of the library (the "need more permission" tip).
 */
class GalleryViewModel(application: Application) : BaseViewModel(application) {
    val loading = MutableLiveData(true)

    val morePermissionRequested = MutableLiveData(false)

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    fun requestMorePermission(request: Boolean) {
        morePermissionRequested.value = request
    }
}
