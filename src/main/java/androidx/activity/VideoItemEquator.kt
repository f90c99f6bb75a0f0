package androidx.activity

import app.diff.Equator
import model.VideoItem

/**
 * Videos are the same one when their MediaStore ids are; their other values may have changed.
 */
class VideoItemEquator : Equator<VideoItem> {
    override fun equate(a: VideoItem, b: VideoItem) = a.id == b.id
}
