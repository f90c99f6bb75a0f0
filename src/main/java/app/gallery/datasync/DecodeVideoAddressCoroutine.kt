package app.gallery.datasync

import model.VideoItem

/**
 * 解析视频地址
 */
suspend fun DataSourceSync.decodeVideoAddress(videos: List<VideoItem>) {
    // An empty image list means only the given videos are updated.
    geoProcessor.updateLocations(emptyList(), videos)
}

/** The job DataSourceSync launches for the items a processor added: their addresses decoded. */
internal class DecodeVideoAddressCoroutine(private val dataSource: DataSourceSync, private val items: List<*>?) {
    suspend operator fun invoke() = dataSource.decodeVideoAddress(items.orEmpty().filterIsInstance<VideoItem>())
}
