/*
 * Image grid cell built on the shared media holder that shows a selection order number instead of
 * a checkbox. It loads the zoom icon drawable with Glide when it is constructed.
 */
package app.media.ui

import android.view.View
import android.widget.TextView
import app.gallery.holder.MediaViewHolder
import com.bumptech.glide.Glide
import selection.MediaHoldListener
import selection.SelectionCallback
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import model.MediaItem

internal open class MediaItemHolder(itemView: View, mediaHoldListener: MediaHoldListener, val  selector: SelectionCallback?) :
    MediaViewHolder(itemView, mediaHoldListener) {
    val holdListener: MediaHoldListener = mediaHoldListener

    override fun bind(item: MediaItem) {
        super.bind(item)
        selectCheckBox.visibility = View.GONE
        // Numbering runs only for a selected position whose overlay is a TextView; otherwise the
        // overlay stays as the base bind left it. The number is one-based, so index 0 shows 1 and
        // an index of -1 shows empty text. A filtered selector or a missing selector hides the
        // overlay.
        if (selectOverlay is TextView&&holdListener.isSelectedAt(bindingAdapterPosition) ) {
            selector?.apply {
                if (isFiltered()) {
                    selectOverlay.visibility = View.GONE
                } else {
                    val ind = holdListener.selectionIndexOf(item)
                    (selectOverlay as TextView).text = if (ind == -1) "" else (ind + 1).toString()
                }
            } ?: run { selectOverlay.visibility = View.GONE }
        }
    }
    init {
      Glide.with(itemView.context).asDrawable().load(R.drawable.ic_select_zoom).into(zoomIcon)
    }
}
