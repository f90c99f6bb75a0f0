package app.gallery.listener

import android.view.View

/**
 * A tap on a row of a list (the picker's album card, its picked strip).
 */
interface OnItemClickListener {
    fun onItemClick(view: View, index: Int)

    fun onItemsChanged()
}
