/*
 * Wraps one DataSourceSync built from the given context, resolver, store and reload callback;
 * GalleryRepository fills the companion's instance slot once while locking on the companion, then
 * shares it.
 */
package app.gallery.data

import android.content.ContentResolver
import android.content.Context

import app.data.store.ItemStore
import app.gallery.datasync.DataSourceSync

class GalleryDataSourceHolder (context: Context,
                   resolver: ContentResolver,
                   mediaDao: ItemStore,
                   reloadCallback: GalleryRepository.ReloadCallback)
{
    val dataSource: DataSourceSync

    init {
        dataSource =
            DataSourceSync(context, resolver, mediaDao, reloadCallback)
    }

    companion object{
        var instance: GalleryDataSourceHolder? = null

    }


}
