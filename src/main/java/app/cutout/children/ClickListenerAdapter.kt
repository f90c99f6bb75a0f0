package app.cutout.children

import android.app.Dialog
import android.view.View
import app.gallery.holder.MediaViewHolder

/**
 * One click listener class for several owners (action 1: a grid cell, whose zoom icon opens the
 * preview and whose picture toggles the pick; action 2: a dialog's cancel, which closes it).
 */
class ClickListenerAdapter(private val action: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            1 -> (owner as MediaViewHolder).onClick(view)
            2 -> (owner as Dialog).dismiss()
        }
    }
}
