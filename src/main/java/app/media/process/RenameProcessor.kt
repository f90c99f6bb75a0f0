/*
 * Renames one image or video in the media provider and on disk, then copies the new path and
 * display name into the item store. Given an album or folder, it renames the image or video stored
 * under the same id. Given an image or video, it renames that item and then updates its matching
 * album or folder. MediaStoreObserver.selfChange is held true while the provider is updated and is
 * cleared afterwards.
 */
package app.media.process

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.MediaStore
import android.util.Log
import app.data.store.ItemStore
import app.gallery.datasync.MediaStoreObserver
import app.premium.PremiumChecker
import model.Album
import model.Folder
import model.ImageItem
import model.MediaItem
import model.VideoItem
import java.io.File

class RenameProcessor(val itemStore: ItemStore, val resolver: ContentResolver) {

    /**
     * Returns the renamed copy, or null in any of these cases: no backing item exists, its path is
     * null, the provider updates no row, the file cannot be moved, or an exception is thrown.
     */
    fun renameItem(mediaItem: MediaItem, newName: String, newPath: String): MediaItem? {
        var renamedItem: MediaItem? = null
        val subItem: MediaItem?
        val nexItemObj: MediaItem?
        // An album or folder renames its backing item; any other item is renamed itself and its album or folder follows
        if (mediaItem is Album) {
            subItem = itemStore.getImage(mediaItem.id)
            nexItemObj = mediaItem
        } else if (mediaItem is Folder) {
            subItem = itemStore.getVideo(mediaItem.id)
            nexItemObj = mediaItem
        } else {
            nexItemObj = if (mediaItem is ImageItem) {
                itemStore.getAlbum(mediaItem.id)
            } else if (mediaItem is VideoItem) {
                itemStore.getFolder(mediaItem.id)
            } else {
                null
            }
            subItem = mediaItem
        }
        var isSuccess = false
        subItem?.let {
            val currentPath = subItem.path
            currentPath?.let {
                val oldFile = File(currentPath)
                val newFile = File(newPath)
                // The rename works on a copy, so subItem keeps the old display name, which is used
                // if the provider row has to be set back; copyItem must return non-null here.
                val newItem = subItem.copyItem()!!
                newItem.path = newPath
                newItem.displayName = newName
                val cv = ContentValues()
                if (newItem is ImageItem) {
                    cv.put(MediaStore.Images.Media.DISPLAY_NAME, newName)
                } else {
                    cv.put(MediaStore.Video.Media.DISPLAY_NAME, newName)
                }
                // Before Android 10 the DATA column holds the file path and is written as well;
                // from Android 10 on, only the display name is sent.
                if (!PremiumChecker.isAndroidQOrLater) {
                    if (newItem is ImageItem) {
                        cv.put(MediaStore.Images.Media.DATA, newPath)
                    } else {
                        cv.put(MediaStore.Video.Media.DATA, newPath)
                    }
                }
                MediaStoreObserver.selfChange = true
                try {
                    isSuccess = resolver.update(newItem.contentUri()!!, cv, null, null) > 0
                    // The file is moved on disk only after the provider reports at least one
                    // updated row (which moves it itself on Android 10+); if the move fails, the provider
                    // row is set back.
                    if (isSuccess && !oldFile.renameTo(newFile) && !newFile.exists()) {
                        // This DISPLAY_NAME is the same column key as the image and video
                        // constants above, so it overwrites the new name with the old one in the
                        // same ContentValues.
                        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, subItem.displayName)
                        if (cv.containsKey(MediaStore.MediaColumns.DATA)) {
                            cv.put(MediaStore.MediaColumns.DATA, currentPath)
                        }
                        resolver.update(newItem.contentUri()!!, cv, null, null)
                        isSuccess = false
                    }
                    // Images are written through insertImage and videos through updateVideo. The
                    // album or folder then takes the same path and name: renaming an image to
                    // b.jpg at /x/b.jpg gives its album path /x/b.jpg and name b.jpg.
                    if (isSuccess) {
                        if (newItem is ImageItem) {
                            itemStore.insertImage(newItem as ImageItem)
                        } else if (newItem is VideoItem) {
                            itemStore.updateVideo(newItem as VideoItem)
                        }
                        nexItemObj?.let {
                            nexItemObj.let { newObj ->
                                newObj.path = newItem.path
                                newObj.displayName = newItem.displayName
                                if (newObj is Album) {
                                    itemStore.updateAlbum(newObj)
                                } else if (newObj is Folder) {
                                    itemStore.insertFolder(newObj)
                                }
                            }
                        }
                        renamedItem = newItem
                    }
                } catch (es: Exception) {
                    // Any exception inside the try, including one from a null content Uri, is only
                    // logged, and renamedItem stays null.
                    Log.i("RenameItemProcessor", "renameItem ${es.message}")
                }
                // Cleared after the try, so the flag is reset whether the update succeeded, failed
                // or threw an Exception.
                MediaStoreObserver.selfChange = false
            }
        }
        return renamedItem
    }

}
