/*
 * Thumbnail row holder that exposes the sample_img image view. Clicks on rows of view type 0 are
 * forwarded to MediaHoldListener.onThumbnailClick with the current adapter position.
 */
package app.media.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import selection.MediaHoldListener
import selection.SelectionCallback
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

internal class ThumbnailHolder(
    itemView: View,
    mediaHoldListener: MediaHoldListener,
    val selector: SelectionCallback?
) :
    RecyclerView.ViewHolder(itemView) {
    companion object {
        const val VIEW_TYPE = 0
    }

    val holdListener: MediaHoldListener = mediaHoldListener
    val thumbnail = itemView.findViewById<ImageView>(R.id.sample_img)
    init {
        itemView.setOnClickListener {
            // Clicks on rows of any other view type bound to this holder are ignored.
            if (itemViewType == ThumbnailHolder.VIEW_TYPE) {
                holdListener?.onThumbnailClick(adapterPosition)
            }
        }
    }
}
