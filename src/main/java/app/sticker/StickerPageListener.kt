/*
 * Keeps StickerFragment's tab list in step with its pager: each page selection updates
 * `currentPage`, moves the tab highlight and scrolls to that tab.
 */
package app.sticker

import androidx.viewpager.widget.ViewPager

class StickerPageListener(private val owner: StickerFragment) : ViewPager.OnPageChangeListener {
    override fun onPageSelected(i: Int) {
        owner.currentPage = i
        val groupAdapter = owner.groupAdapter!!
        // Redraws unless `i` is already selected and is the last tab. With 5 tabs, selected 4 and
        // `i` 4 it is skipped; with selected 2 and `i` 2 it still redraws.
        if (groupAdapter.selectedPosition != i || i < groupAdapter.itemCount - 1) {
            val previousIndex = groupAdapter.selectedPosition
            groupAdapter.selectedPosition = i
            // Both the old and the new tab are redrawn, so the highlight moves.
            groupAdapter.notifyItemChanged(previousIndex)
            groupAdapter.notifyItemChanged(groupAdapter.selectedPosition)
        }
        owner.stickerRecycler.smoothScrollToPosition(i)
    }

    override fun onPageScrolled(position: Int, i: Float, i1: Int) {
    }

    override fun onPageScrollStateChanged(i: Int) {
    }
}
