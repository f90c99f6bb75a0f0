/*
 * Resolves addresses for images and videos that carry coordinates, then reports the changed items.
 * updateLocations first tries to read each image's coordinates from the original file's EXIF on
 * Android Q and later. It then reverse-geocodes images and videos that have nonzero coordinates
 * but no addressLine, saves each updated group through the store and hands all of them to the sink
 * in one onRemoved call. onAddressesDecoded sends items decoded elsewhere down the same sink path.
 */
package app.location

import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import app.data.store.ItemStore
import app.gallery.datasync.SyncListener
import androidx.exifinterface.media.ExifInterface
import geo.AddressResolver
import model.ImageItem
import model.MediaItem
import model.VideoItem
import util.ExifUtils

/**
 * 为带有经纬度的图片和视频补全地址信息。
 *
 * 图片的经纬度会先尝试从原始文件的 EXIF 中读取（Android Q 及以上）。
 */
class GeoProcessor(
    val context: Context,
    val store: ItemStore,
    val contentResolver: ContentResolver,
    val sink: SyncListener
) {

    /**
     * It mutates the given items in place and returns nothing, and it never calls the sink when no
     * item got an address.
     */
    fun updateLocations(
        imageItems: List<ImageItem>,
        videoItems: List<VideoItem>
    ) {
        val mandatoryItems = mutableListOf<MediaItem>()
        // Starts as true on each call. The first UnsupportedOperationException switches the EXIF
        // read off for the remaining images of this call.
        var canAccessOriginal = true

        // Images
        val removedImages = mutableListOf<ImageItem>()
        for (image in imageItems) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                canAccessOriginal &&
                ExifUtils.supportsExif(image.mimeType)
            ) {
                val uri = image.uri()
                if (uri != null) {
                    try {
                        // Asks MediaStore for the unredacted original so that the EXIF location is
                        // not stripped. Without the needed permission, opening it throws, and the
                        // catch below handles that.
                        val originalUri = MediaStore.setRequireOriginal(uri)
                        // A null stream skips the EXIF read, and use closes the stream even if
                        // parsing throws.
                        contentResolver.openInputStream(originalUri)?.use { exifInputStream ->
                            val latLng = ExifInterface(exifInputStream, 0).latLong
                            exifInputStream.close()
                            if (latLng != null) {
                                image.latitude = latLng[0]
                                image.longitude = latLng[1]
                                // The coordinates are saved at once, so an image whose geocoding
                                // later fails keeps them but is not reported to the sink.
                                store.insertImage(image)
                            }
                        }
                    } catch (e: Exception) {
                        // 没有读取原始文件位置的权限时，后续图片不再尝试
                        if (e is UnsupportedOperationException) {
                            // Any other exception is swallowed and only skips this image's EXIF
                            // read.
                            Log.i("GeoProcessor", "没有后台读取位置的权限")
                            canAccessOriginal = false
                        }
                    }
                }
            }

            val lat = image.latitude
            val lon = image.longitude
            // An exact 0.0 in either coordinate counts as no location, and a set addressLine means
            // the item is already resolved, so both cases are skipped.
            if (lat != 0.0 && lon != 0.0 && image.addressLine == null) {
                val addressResult = AddressResolver.getAddress(
                    this.context, lat, lon
                )
                // A null result leaves the item untouched, so it stays eligible on the next call.
                if (addressResult != null) {
                    image.addressLine = addressResult.getAddressLine(0)
                    image.adminArea = addressResult.adminArea
                    // A null locality falls back to adminArea, while videos below keep a null
                    // locality.
                    image.locality = addressResult.locality ?: image.adminArea
                    image.thoroughfare = addressResult.thoroughfare
                    image.countryName = addressResult.countryName
                    removedImages += image
                }
            }
        }

        if (removedImages.isNotEmpty()) {
            store.updateImages(ArrayList(removedImages))
            mandatoryItems.addAll(removedImages)
        }

        // Videos
        val removedVideos = mutableListOf<VideoItem>()
        for (video in videoItems) {
            val lat = video.latitude
            val lon = video.longitude
            if (lat != 0.0 && lon != 0.0 && video.addressLine == null) {
                val addressResult = AddressResolver.getAddress(
                    this.context, lat, lon
                )
                if (addressResult != null) {
                    video.addressLine = addressResult.getAddressLine(0)
                    video.adminArea = addressResult.adminArea
                    video.locality = addressResult.locality
                    video.thoroughfare = addressResult.thoroughfare
                    video.countryName = addressResult.countryName
                    removedVideos += video
                }
            }
        }

        if (removedVideos.isNotEmpty()) {
            store.updateVideos(ArrayList(removedVideos))
            mandatoryItems.addAll(removedVideos)
        }

        if (mandatoryItems.isNotEmpty()) {
            // This single call carries all updated images followed by all updated videos.
            this.sink.onRemoved(ArrayList(mandatoryItems))
        }
    }

    // The names DecodeAddressCoroutine uses: the store, and this processor as the listener told of
    // the items whose addresses it decoded.
    val mediaDao: ItemStore
        get() = store

    val listener: GeoProcessor
        get() = this

    /**
     * Forwards to the same sink call as updateLocations, without writing to the store here.
     */
    fun onAddressesDecoded(items: List<MediaItem>) {
        sink.onRemoved(ArrayList(items))
    }
}
