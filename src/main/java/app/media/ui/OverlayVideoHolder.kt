/*
 * Video cell variant that covers the item with a second overlay, select_overlay2, while the list
 * is not in select mode and this position is not selected. Otherwise it defers to
 * VideoItemHolder's numbered selection display. The zoom icon is enabled only in select mode or
 * when the position is selected.
 */
package app.media.ui

import android.view.View
import selection.MediaHoldListener
import selection.SelectionCallback
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import model.MediaItem

internal class OverlayVideoHolder(
    itemView: View,
    mediaHoldListener: MediaHoldListener,
    selector: SelectionCallback?
) :
    VideoItemHolder(itemView, mediaHoldListener, selector) {
    val overlayHoldListener: MediaHoldListener = mediaHoldListener

    override fun bind(item: MediaItem) {
        val isSelectMode = overlayHoldListener.isSelectMode(bindingAdapterPosition)

        // In the idle case super.bind is skipped, so neither VideoItemHolder's nor the base
        // holder's binding runs. Each visibility is changed only when it differs.
        if (!isSelectMode&&!overlayHoldListener.isSelectedAt(bindingAdapterPosition)) {
            if (selectCheckBox.visibility == View.VISIBLE) {
                selectCheckBox.visibility = View.GONE
            }
            if (selectOverlay.visibility == View.VISIBLE) {
                selectOverlay.visibility = View.GONE
            }
            if (mSelectEnabledOverlay.visibility != View.VISIBLE) {
                mSelectEnabledOverlay.visibility = View.VISIBLE
            }
        } else {
            if (mSelectEnabledOverlay.visibility == View.VISIBLE) {
                mSelectEnabledOverlay.visibility = View.GONE
            }
            // In select mode or when selected, the second overlay is hidden first so the numbered
            // overlay drawn by the parent bind is not covered.
            super.bind(item)
        }
    }

    val mSelectEnabledOverlay = itemView.findViewById<View>(R.id.select_overlay2)

    override fun updateZoomVisibility() {
        super.updateZoomVisibility()
        zoomIcon.isEnabled = overlayHoldListener.isSelectMode(bindingAdapterPosition)||overlayHoldListener.isSelectedAt(bindingAdapterPosition)
    }
}
