/*
 * Scrolls the owner's RecyclerView by scrollSpeed pixels per run in the active direction, then
 * reposts itself with zero delay while that flag stays set; a height change only records the new
 * height and ends the chain.
 */
package app.dragselect

class AutoScrollRunnable(val owner: DragSelectTouchListener): Runnable
{
    override fun run() {
        val rv = owner.recyclerView
        // This handles the case where the layout changes while we are auto-scrolling.
        if (rv != null && rv.height != owner.recyclerHeight)
        {
            owner.recyclerHeight = rv.height
            return
        }

        if (owner.scrollingUp) {
            owner.recyclerView?.scrollBy(0, -owner.scrollSpeed)
            owner.handler.postDelayed(this, 0)
        } else if (owner.scrollingDown)
        {
            owner.recyclerView?.scrollBy(0, owner.scrollSpeed)
            owner.handler.postDelayed(this, 0)
        }
    }

}
