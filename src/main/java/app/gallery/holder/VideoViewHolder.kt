/*
 * A video cell that loads a video badge once at creation. After the shared binding, it writes the
 * formatted duration into its text view unless the listener hides durations.
 */
package app.gallery.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import selection.MediaHoldListener
import format.DurationFormatter
import model.MediaItem
import model.VideoItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class VideoViewHolder(itemView: View, listener: MediaHoldListener) :
    MediaViewHolder(itemView, listener) {

    private val mediaListener = listener
    private var durationText = itemView.findViewById<TextView>(R.id.cgallery_video_duration)

    init {
        val videoIcon = itemView.findViewById<ImageView>(R.id.cgallery_video_icon)
        listener.requestBuilder()
            .load(R.drawable.gallery_ic_video_icon)
            .into(videoIcon)
    }

    override fun bind(item: MediaItem) {
        super.bind(item)

        // Durations are written here in bind, not in bindDuration. If the item is not a VideoItem
        // or durations are hidden, the text is left untouched.
        if (item is VideoItem) {
            if (!mediaListener.isDurationHidden()) {
                durationText.text = DurationFormatter.formatDuration(item.duration)
            }
        }
    }
}
