/*
 * Video grid cell built on the shared media holder: it adds a duration label, loads the zoom icon
 * drawable with Glide, and shows a selection order number on the overlay in place of the checkbox.
 * bind picks the overlay state from the select-mode and selected flags at this position.
 * bindDuration formats the video length unless the listener hides durations.
 */
package app.media.ui

import android.view.View
import android.widget.TextView
import app.gallery.holder.MediaViewHolder
import com.bumptech.glide.Glide
import format.DurationFormatter
import selection.MediaHoldListener
import selection.SelectionCallback
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import model.MediaItem
import model.VideoItem

internal open class VideoItemHolder(itemView: View, mediaHoldListener: MediaHoldListener, val  selector: SelectionCallback?) :
    MediaViewHolder(itemView, mediaHoldListener) {
    val holdListener: MediaHoldListener = mediaHoldListener
    var durationView: TextView
    init {
        durationView = itemView.findViewById(R.id.cgallery_video_duration)
        Glide.with(itemView.context).asDrawable().load(R.drawable.ic_select_zoom).into(zoomIcon)
    }
    override fun bind(item: MediaItem) {
        super.bind(item)
        selectCheckBox.visibility = View.GONE
        val isSelectMode = holdListener.isSelectMode(bindingAdapterPosition)
        val isSelected = holdListener.isSelectedAt(bindingAdapterPosition)
        // There are three cases. Selected with a TextView overlay: shows the one-based number
        // (index 2 shows 3, -1 shows empty), or hides it when filtered or when there is no
        // selector. In select mode but unselected: the overlay keeps the base bind's state.
        // Outside select mode and unselected: the overlay is shown.
        if (isSelectMode||isSelected) {
            if (selectOverlay is TextView&&isSelected ) {
                selector?.apply {
                    if (isFiltered()) {
                        selectOverlay.visibility = View.GONE
                    } else {
                        val ind = holdListener.selectionIndexOf(item)
                        (selectOverlay as TextView).text = if (ind == -1) "" else (ind + 1).toString()
                        selectOverlay.visibility=View.VISIBLE
                    }
                } ?: run { selectOverlay.visibility = View.GONE }
            }
        }else{
            if(selectCheckBox.visibility==View.VISIBLE) {
                selectCheckBox.visibility = View.GONE
            }
            if(selectOverlay.visibility!=View.VISIBLE){
                selectOverlay.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Final, so subclasses such as OverlayVideoHolder keep this duration logic. For a non-video
     * item, or when durations are hidden, durationView's text is left unchanged.
     */
    final override fun bindDuration(item: MediaItem) {
        super.bindDuration(item)
        if (item is VideoItem) {
            if (!holdListener.isDurationHidden()) {
                durationView.setText(DurationFormatter.format(item.duration))
            }
        }
    }
}
