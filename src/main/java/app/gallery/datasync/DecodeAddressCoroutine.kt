/*
 * Fills in image coordinates from EXIF, then reverse-geocodes located images and videos and stores
 * their address fields. Coordinates are read only on API 29 and up and are written to the database
 * in batches of 100. Next, each located item gets its address, and the updated rows are saved.
 * After that a preference flag is set so later unforced runs are skipped. Finally the listener
 * receives every item that gained an address.
 */
package app.gallery.datasync

import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import prefs.PreferencesHolder
import util.ExifUtils
import geo.AddressResolver
import model.ImageItem
import model.MediaItem
import model.VideoItem

/**
 * 解析图片地址
 */
suspend fun DataSourceSync.decodeAddress(forceRefresh: Boolean) {
    val preferences = prefs
    // Runs when no preferences are loaded yet, when the success flag is not set, or when
    // forceRefresh asks for a full redo.
    if (preferences == null || !preferences.sharedPreferences.getBoolean("key_geo_process_success", false) || forceRefresh) {
        val processor = geoProcessor
        // On API 29 and up, location metadata is read from the original stream requested through
        // MediaStore.setRequireOriginal.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                val images = processor.mediaDao.getImagesToLocate()
                val batch = ArrayList<ImageItem>()
                var count = 0
                for (image in images) {
                    // Images whose MIME type carries no EXIF are skipped and never counted.
                    if (!ExifUtils.supportsExif(image.mimeType)) {
                        continue
                    }
                    val uri = image.contentUri()
                    if (uri != null) {
                        try {
                            val originalUri = MediaStore.setRequireOriginal(uri)
                            val stream = processor.contentResolver.openInputStream(originalUri)
                            stream?.use {
                                val latLong = ExifInterface(it, ExifInterface.STREAM_TYPE_FULL_IMAGE_DATA).latLong
                                if (latLong != null) {
                                    image.latitude = latLong[0]
                                    image.longitude = latLong[1]
                                    batch.add(image)
                                    count++
                                }
                            }
                        } catch (e: Exception) {
                            // Only UnsupportedOperationException is logged, but any exception ends
                            // the whole function. The unwritten batch, the address lookup and the
                            // success flag are then all skipped.
                            if (e is UnsupportedOperationException) {
                                Log.i("GeoProcessor", "\u6ca1\u6709\u540e\u53f0\u8bfb\u53d6\u4f4d\u7f6e\u7684\u6743\u9650")
                            }
                            return
                        }
                    }
                    // 每 100 条写入一次数据库
                    if (count == 100) {
                        // The write happens only when the counter reaches exactly 100, and the
                        // counter rises only for images that gained coordinates.
                        processor.mediaDao.updateImages(batch)
                        batch.clear()
                        count = 0
                    }
                }
                // Flushes the remainder: 250 located images give writes of 100, 100 and then 50.
                if (count > 0) {
                    processor.mediaDao.updateImages(batch)
                    batch.clear()
                }
            } catch (e: IllegalStateException) {
                // 读取位置失败时继续解析地址
            }
        }

        // A forced run re-geocodes every located image, while a normal run handles only images
        // still lacking an address.
        val images = if (forceRefresh) processor.mediaDao.getLocatedImages() else processor.mediaDao.getImagesWithoutAddress()
        val updatedImages = ArrayList<ImageItem>()
        val updatedItems = ArrayList<MediaItem>()
        for (image in images) {
            val address = AddressResolver.getAddress(processor.context, image.latitude, image.longitude)
            if (address != null) {
                image.addressLine = address.getAddressLine(0)
                image.adminArea = address.adminArea
                // For images, a missing locality falls back to the admin area; videos keep a null
                // locality.
                image.locality = address.locality ?: image.adminArea
                image.thoroughfare = address.thoroughfare
                image.countryName = address.countryName
                updatedImages.add(image)
            }
        }
        if (updatedImages.isNotEmpty()) {
            processor.mediaDao.updateImages(updatedImages)
            updatedItems.addAll(updatedImages)
        }

        val videos = if (forceRefresh) processor.mediaDao.getLocatedVideos() else processor.mediaDao.getVideosWithoutAddress()
        val updatedVideos = ArrayList<VideoItem>()
        for (video in videos) {
            val address = AddressResolver.getAddress(processor.context, video.latitude, video.longitude)
            if (address != null) {
                video.addressLine = address.getAddressLine(0)
                video.adminArea = address.adminArea
                video.locality = address.locality
                video.thoroughfare = address.thoroughfare
                video.countryName = address.countryName
                updatedVideos.add(video)
            }
        }
        if (updatedVideos.isNotEmpty()) {
            processor.mediaDao.updateVideos(updatedVideos)
            updatedItems.addAll(updatedVideos)
        }

        // The flag is set even when nothing was updated, so later unforced calls return at once.
        val editor = PreferencesHolder.getInstance(processor.context).sharedPreferences.edit()
        editor.putBoolean("key_geo_process_success", true)
        editor.apply()
        // Updated images come first, followed by videos, in one list.
        if (updatedItems.isNotEmpty()) {
            processor.listener.onAddressesDecoded(updatedItems)
        }
    }
}
