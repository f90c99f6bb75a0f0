package app.gallery.task

import app.cutout.children.CutoutChildrenFragment

/**
 * Posted by the cut-out album when its selection is cancelled or a delete starts (kind 1): select
 * mode ends with nothing selected (Back goes to the screen again), and the album is read again.
 */
class RefreshTask(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        val fragment = target as CutoutChildrenFragment
        fragment.selectedItems.clear()
        fragment.postSelectModeEvent(false)
        fragment.mBackCallback.isEnabled = false
        fragment.adapter.notifySelectModeChanged()
        fragment.refresh()
    }
}
