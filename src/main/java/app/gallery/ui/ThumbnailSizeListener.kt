/*
 * Saves width times total, such as 100 × 20 = 2000, as the fragment's thumbTotalWidth when the
 * strip is measured.
 */
package app.gallery.ui

import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView

class ThumbnailSizeListener(val fragment: CameraDetailFragment) :
    VideoThumbnailView.OnSizeMeasuredListener {

    override fun onSizeMeasured(width: Int, total: Int) {
        fragment.thumbTotalWidth = width * total
    }
}
