/*
 * Keeps the selected shape category in step with the shape list's scroll position. onScrolled
 * records whether the last scroll moved right. On each scroll-state change, the first visible item
 * is matched against each group's startPosition to update shapeTitleIndex, the title adapter and
 * the view.
 */
package app.solsarex

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ShapeScrollListener(private val fragment: SolsaRexDialogFragment) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager
        val groups = fragment.shapeGroups
        if (layoutManager is LinearLayoutManager && groups != null) {
            val first = layoutManager.findFirstVisibleItemPosition()
            // Group 0 starts at 0, so the walk starts at 1 and selects the group before the first
            // start beyond the first visible item.
            var i = 1
            val size = groups.size
            while (true) {
                if (i >= size) break
                val currentStart = groups[i].startPosition
                // Moving forward, a position past every start selects the last group only when
                // that is index 5; moving back, each passed group is selected in turn.
                if (fragment.isScrollingForward) {
                    if (first < currentStart) {
                        fragment.shapeTitleIndex = i - 1
                        fragment.titleAdapter!!.selectPosition(i - 1)
                        break
                    } else if (first >= currentStart && i == 5) {
                        fragment.shapeTitleIndex = i
                        fragment.titleAdapter!!.selectPosition(i)
                    }
                } else {
                    if (first < currentStart) {
                        fragment.shapeTitleIndex = i - 1
                        fragment.titleAdapter!!.selectPosition(i - 1)
                        break
                    } else {
                        fragment.shapeTitleIndex = i
                        fragment.titleAdapter!!.selectPosition(i)
                    }
                }
                i++
            }
            fragment.mSolsaRexView.setShapeTitlePosition(fragment.shapeTitleIndex)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A dx of 0 counts as not forward.
        fragment.isScrollingForward = dx > 0
    }
}
