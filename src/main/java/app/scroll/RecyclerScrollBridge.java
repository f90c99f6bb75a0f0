/*
 * Turns RecyclerView scroll callbacks into the calls ListPreloader expects, passing null for the
 * list view. Scroll states are mapped one to one, and scroll positions become first-visible, range
 * and item-count values that are sent only when one of them changes.
 */
package app.scroll;

import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;

/**
 * Forwards RecyclerView scroll events to an AbsListView scroll listener.
 */
public final class RecyclerScrollBridge extends RecyclerView.OnScrollListener {

    /**
     * Last values sent to onScroll; because range is never negative, the -1 start makes the first
     * onScrolled always report.
     */
    public int lastFirstPos = -1;
    public int lastRange = -1;
    public int lastItemCount = -1;
    /**
     * Holds a ListPreloader, the only type the constructor accepts.
     */
    public final AbsListView.OnScrollListener listener;

    public RecyclerScrollBridge(ListPreloader l) {
        this.listener = l;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView rv, int newState) {
        int mappedState;
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                mappedState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                mappedState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                mappedState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
                break;
            default:
                // Any other RecyclerView state is passed on as Integer.MIN_VALUE.
                mappedState = Integer.MIN_VALUE;
                break;
        }
        listener.onScrollStateChanged(null, mappedState);
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        // Throws ClassCastException unless the RecyclerView uses a LinearLayoutManager or a
        // subclass of it.
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        // Example: first 3 and last 7 give range 4, which is passed as the visible item count.
        int range = Math.abs(first - manager.findLastVisibleItemPosition());
        // The adapter must be set, or this call throws NullPointerException.
        int itemCount = rv.getAdapter().getItemCount();
        // Only report when the visible window or the item count changed.
        if (first != this.lastFirstPos || range != this.lastRange || itemCount != this.lastItemCount) {
            this.listener.onScroll(null, first, range, itemCount);
            this.lastFirstPos = first;
            this.lastRange = range;
            this.lastItemCount = itemCount;
        }
    }
}
