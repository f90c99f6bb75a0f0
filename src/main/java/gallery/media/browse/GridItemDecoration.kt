package gallery.media.browse

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between the grid's cells: each cell of a row gives up its share of the gaps, so cells of
 * itemSize stay equal and rows are spacing apart. Full-width rows get no gap at their sides.
 */
class GridItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    var itemSize = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val spanCount = layoutManager.spanCount
        if (params.spanSize == spanCount) return
        val column = params.spanIndex
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        outRect.bottom = spacing
    }
}
