package app.sticker

import androidx.viewpager.widget.ViewPager

class StickerPageListener(private val owner: StickerFragment) : ViewPager.OnPageChangeListener {
    /**
     * Stores the page as current and as the adapter's selected position, passing both the old and
     * new positions to o.
     */
    override fun R(i: Int) {
        owner.currentPage = i
        val groupAdapter = owner.groupAdapter!!
        // The second condition lets every page but the last re-run this even when it is already
        // selected.
        if (groupAdapter.selectedPosition != i || i < groupAdapter.k() - 1) {
            val previousIndex = groupAdapter.selectedPosition
            groupAdapter.selectedPosition = i
            groupAdapter.o(previousIndex)
            groupAdapter.o(groupAdapter.selectedPosition)
        }
        owner.stickerRecycler.J0(i)
    }

    override fun G(i: Float, i1: Int) {
    }

    override fun N(i: Int) {
    }
}
