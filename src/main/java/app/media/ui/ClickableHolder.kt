/*
 * Row holder whose click passes its adapter position to the SelectionCallback through make. Only
 * rows of view type 0 react, and a null listener ignores clicks.
 */
package app.media.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import selection.SelectionCallback

internal class ClickableHolder(itemView: View, val listener: SelectionCallback?) :
    RecyclerView.ViewHolder(itemView) {
    companion object {
        const val VIEW_TYPE = 0
    }

    init {
        itemView.setOnClickListener {
            if (itemViewType == VIEW_TYPE) {
                listener?.make(adapterPosition)
            }
        }
    }
}
