/*
 * A picture cell that adds nothing to MediaViewHolder's shared binding.
 */
package app.gallery.holder

import android.view.View
import selection.MediaHoldListener

class ImageViewHolder(itemView: View, listener: MediaHoldListener) :
    MediaViewHolder(itemView, listener) {

}
