/*
 * Permanently deletes a batch of image and video items and keeps the item store in step with the
 * provider. For each item, the matching album (for an image) or folder (for a video) with the same
 * id is looked up first. The item then deletes itself through the given ContentResolver. Only
 * after that succeeds are the item and its album or folder removed from the store. The optional
 * SyncCallback brackets the whole run with start and end calls.
 */
package app.media.process

import android.content.ContentResolver
import android.util.Log
import app.data.store.ItemStore
import app.gallery.datasync.SyncCallback
import model.Album
import model.Folder
import model.ImageItem
import model.MediaItem
import model.VideoItem
import java.util.ConcurrentModificationException

class DeleteProcessor(val itemStore: ItemStore, resolver: ContentResolver) {
    fun deleteMediaForever(
        deletingMediaItems: List<MediaItem>,
        syncCallback: SyncCallback?,
        contentResolver: ContentResolver
    ): ArrayList<MediaItem> {
        // Only items whose own delete succeeded are collected and returned.
        val deletedItems = ArrayList<MediaItem>()
        syncCallback?.let {
            it.onSyncStart()
        }
        try {
            for (item in deletingMediaItems) {
                var subItem: MediaItem? = null
                if (item is ImageItem) {
                    subItem = itemStore.getAlbum(item.id)
                } else if (item is VideoItem) {
                    subItem = itemStore.getFolder(item.id)
                }
                // A failed delete calls onSyncFailed once for that item and the loop continues, so
                // the callback can get several failures before onSyncEnd.
                if (item.deleteFrom(contentResolver)) {
                    if (item is ImageItem) {
                        itemStore.deleteImage(item)
                    } else if (item is VideoItem) {
                        itemStore.deleteVideo(item)
                    }
                    subItem?.let {
                        if (subItem is Album) {
                            itemStore.deleteAlbum(subItem as Album)
                        } else if (subItem is Folder) {
                            itemStore.deleteFolders(arrayListOf(subItem as Folder))
                        }
                    }
                    deletedItems.add(item)
                } else {
                    syncCallback?.onSyncFailed()
                }
            }
        }catch(e : ConcurrentModificationException){
            // A ConcurrentModificationException ends the loop early, but items already deleted
            // stay in the result and onSyncEnd below still runs.
            Log.e("DeleteProcessor", "deleteMediaForever: $e")
        }
        syncCallback?.let {
            it.onSyncEnd()
        }
        return deletedItems
    }
}
