package adapter

import adapters.SelectListAdapter
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Cells take one column; the picker grid's full-width rows (closing row, spacers) the whole row.
 */
class SpanSizeLookup(private val adapter: SelectAdapter, private val layoutManager: GridLayoutManager) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (adapter is SelectListAdapter && adapter.isFullSpan(position)) layoutManager.spanCount else 1
}
