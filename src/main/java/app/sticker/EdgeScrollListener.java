/*
 * Keeps a FilterFragment's title strip in step with its content list. onScrolled stores in
 * autoApply whether the last scroll had positive dx. onScrollStateChanged maps the visible
 * positions to a group index, then selects and scrolls to it in titleAdapter and titleRecycler.
 * Nothing happens unless the layout manager is linear and groupItems is set.
 */
package app.sticker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class EdgeScrollListener extends RecyclerView.OnScrollListener {
    public final FilterFragment fragment;

    public EdgeScrollListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    // Keeps the group title list in step with the first and last visible items.
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if ((layoutManager instanceof LinearLayoutManager) && this.fragment.groupItems != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            // The first group whose firstPosition is at or after lastVisible makes the group before
            // it current and ends the scan. For example, firsts 0, 10, 20 with lastVisible 15 select
            // group 1.
            for (int group = 1; group < this.fragment.groupItems.size(); group++) {
                int groupStart = this.fragment.groupItems.get(group).startIndex;
                FilterFragment filterFragment = this.fragment;
                // The two branches differ only when lastVisible passes a group's start. Forward
                // scrolling then selects only the last group, while other scrolling selects each
                // such group in turn. For example, with starts 0, 10, 20 and lastVisible 25,
                // backward scrolling selects 1 then 2, and forward scrolling selects just 2.
                if (filterFragment.autoApply) {
                    // With firstVisible 0 every pass lands here, so group 0 stays selected through
                    // the whole loop. With one group or fewer the loop never runs and nothing is
                    // selected.
                    if (firstVisible == 0) {
                        filterFragment.titleAdapter.setSelectedPosition(0);
                        this.fragment.titleRecycler.scrollToPosition(0);
                    } else if (lastVisible <= groupStart) {
                        filterFragment.titleAdapter.setSelectedPosition(group - 1);
                        this.fragment.titleRecycler.scrollToPosition(group - 1);
                        return;
                    } else if (lastVisible > groupStart && group == filterFragment.groupItems.size() - 1) {
                        filterFragment.titleAdapter.setSelectedPosition(group);
                        this.fragment.titleRecycler.scrollToPosition(group);
                    }
                } else if (firstVisible == 0) {
                    filterFragment.titleAdapter.setSelectedPosition(0);
                    this.fragment.titleRecycler.scrollToPosition(0);
                } else if (lastVisible <= groupStart) {
                    filterFragment.titleAdapter.setSelectedPosition(group - 1);
                    this.fragment.titleRecycler.scrollToPosition(group - 1);
                    return;
                } else {
                    filterFragment.titleAdapter.setSelectedPosition(group);
                    this.fragment.titleRecycler.scrollToPosition(group);
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // Zero or negative dx clears autoApply.
        if (i > 0) {
            this.fragment.autoApply = true;
        } else {
            this.fragment.autoApply = false;
        }
    }
}
