package app.gallery.holder

import android.view.View

/**
 * A long press on a grid cell's picture: select mode and drag-select start there.
 */
class LongClickListenerAdapter(private val holder: MediaViewHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        holder.onLongClick(view)
        return true
    }
}
