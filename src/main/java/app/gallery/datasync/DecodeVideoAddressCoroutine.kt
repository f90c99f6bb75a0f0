package app.gallery.datasync

import media.VideoItem

/**
 * 解析视频地址
 */
suspend fun DataSourceSync.decodeVideoAddress(videos: List<VideoItem>) {
    // An empty image list means only the given videos are updated.
    geoProcessor.updateLocations(emptyList(), videos)
}
