package listener

import android.view.View

/**
 * The viewers' bottom bar: each viewer answers the buttons its bar shows (the camera viewer Share,
 * Delete, Info, More; the cut-out viewer Share, Edit, Delete, More), and the cut-out album's select
 * bar.
 */
interface ActionListener {
    fun onShareClick() {}

    fun onEditClick() {}

    fun onDeleteClick() {}

    fun onInfoClick() {}

    fun onMoreClick(view: View) = showMoreMenu(view)

    fun showMoreMenu(view: View) {}

    // The cut-out album's select bar (CutoutSelectBottomControlBar): share and delete the picks.
    fun onShare() {}

    fun onDelete() {}

    fun onCancelClick() {}

    fun onClick(view: View) {}
}
