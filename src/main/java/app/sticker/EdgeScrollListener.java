package app.sticker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.FilterGroup;

public final class EdgeScrollListener extends RecyclerView.OnScrollListener {
    public final FilterFragment fragment;

    public EdgeScrollListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    // Keeps the group title list in step with the first and last visible items.
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Scroll events are ignored without a LinearLayoutManager or a group list; with fewer than
        // two groups the loop does nothing.
        if ((layoutManager instanceof LinearLayoutManager) && this.fragment.groupItems != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int s0 = linearLayoutManager.findLastVisibleItemPosition();
            int r0 = linearLayoutManager.findFirstVisibleItemPosition();
            // The first group whose firstPosition is at or after s0 makes the group before it
            // current and ends the scan. For example, firsts 0, 10, 20 with s0 15 select group 1.
            for (int i2 = 1; i2 < this.fragment.groupItems.size(); i2++) {
                int i3 = ((FilterGroup) this.fragment.groupItems.get(i2)).startIndex;
                FilterFragment filterFragment = this.fragment;
                // With autoApply, a position past every group start selects only the last group.
                // Without it, each passed group is selected in turn.
                if (filterFragment.autoApply) {
                    if (r0 == 0) {
                        filterFragment.titleAdapter.setSelectedPosition(0);
                        this.fragment.titleRecycler.scrollToPosition(0);
                        this.fragment.getClass();
                    } else if (s0 <= i3) {
                        filterFragment.titleAdapter.setSelectedPosition(i2 - 1);
                        this.fragment.titleRecycler.scrollToPosition(i2 - 1);
                        return;
                    } else if (s0 > i3 && i2 == filterFragment.groupItems.size() - 1) {
                        this.fragment.getClass();
                        filterFragment.titleAdapter.setSelectedPosition(i2);
                        this.fragment.titleRecycler.scrollToPosition(i2);
                    }
                } else if (r0 == 0) {
                    filterFragment.titleAdapter.setSelectedPosition(0);
                    this.fragment.titleRecycler.scrollToPosition(0);
                } else if (s0 <= i3) {
                    filterFragment.titleAdapter.setSelectedPosition(i2 - 1);
                    this.fragment.titleRecycler.scrollToPosition(i2 - 1);
                    return;
                } else {
                    filterFragment.titleAdapter.setSelectedPosition(i2);
                    this.fragment.titleRecycler.scrollToPosition(i2);
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // Only a positive horizontal delta sets autoApply; zero or negative clears it.
        if (i > 0) {
            this.fragment.autoApply = true;
        } else {
            this.fragment.autoApply = false;
        }
    }
}
