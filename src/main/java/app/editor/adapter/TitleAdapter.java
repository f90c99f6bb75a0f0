/*
 * Shows the filter group tabs, colouring the selected one and showing its underline. Tapping a tab
 * scrolls FilterFragment's filter strip to that group and highlights the tab. FilterAdapter's
 * click handler also calls setSelectedPosition with the group of a chosen filter, so the two
 * strips stay in step in both directions.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.sticker.FilterFragment;
import model.FilterGroup;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class TitleAdapter extends RecyclerView.Adapter {
    /**
     * onClick casts this to FilterFragment, so only that fragment can serve as listener.
     */
    public TitleAdapterListener listener;

    public int selectedPosition = 0;
    public Context context;
    public ArrayList<FilterGroup> items = new ArrayList();
    public LayoutInflater inflater;

    public TitleAdapter(FragmentActivity fragmentActivity) {
        this.context = fragmentActivity;
        this.inflater = LayoutInflater.from(fragmentActivity);
    }

    /**
     * Saves the old index, stores the new one, and rebinds both rows so the highlight moves. If
     * the index is unchanged, the same row is simply notified twice.
     */
    public final void setSelectedPosition(int i) {
        int i2 = this.selectedPosition;
        this.selectedPosition = i;
        notifyItemChanged(i2);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public final int getItemCount() {
        ArrayList<FilterGroup> arrayList = this.items;
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }

        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TitleViewHolder adapterChooseViewHolder = (TitleViewHolder) viewHolder;
        adapterChooseViewHolder.titleText.setText(this.items.get(i).title);
        // Only the selected tab gets the theme colour and the visible underline. Every other tab
        // is reset, because rows are reused.
        if (i == this.selectedPosition) {
            adapterChooseViewHolder.titleText.setTextColor(this.context.getResources().getColor(R.color.cutout_theme_color));
            adapterChooseViewHolder.selectedLine.setVisibility(View.VISIBLE);
        } else {
            adapterChooseViewHolder.selectedLine.setVisibility(View.GONE);
            adapterChooseViewHolder.titleText.setTextColor(this.context.getResources().getColor(R.color.cutout_shape_text_color));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.adapter_filter_title, viewGroup, false);
        return new TitleViewHolder(inflate);
    }
    public interface TitleAdapterListener {

    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView selectedLine;
        public AppCompatTextView titleText;

        public TitleViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.tv_filter_adapter_title);
            this.selectedLine = view.findViewById(R.id.tv_filter_adapter_line);

            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int i;
            int adapterPosition = getBindingAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, which a row being removed or rebound reports.
            if (adapterPosition != -1 && TitleAdapter.this.listener != null) {
                FilterFragment imageFilterFragment = (FilterFragment) TitleAdapter.this.listener;
                // The direction is taken from the previous titlePosition before it is overwritten.
                // A lower tab gives 0; the same tab or a higher one gives 1.
                if (adapterPosition < imageFilterFragment.titlePosition) {
                    i = 0;
                } else {
                    i = 1;
                }
                imageFilterFragment.titlePosition = adapterPosition;
                // Without group data the strip does not scroll, but the tab is still highlighted
                // below.
                if (imageFilterFragment.groupItems != null) {
                    // The first group always starts the strip, so it scrolls to the very first
                    // filter.
                    if (adapterPosition == 0) {
                        imageFilterFragment.filterRecycler.scrollToPosition(0);
                    } else {
                        // Each group carries the index of its first filter in the filter strip.
                        int i3 = imageFilterFragment.groupItems.get(adapterPosition).startIndex;
                        // When moving to a later group, scroll a few items past its start
                        if (i != 0) {
                            // Forward moves, including a repeated tap on the current tab, target
                            // the start plus 5: startIndex 12 scrolls to 17. Backward moves target
                            // 12 itself.
                            imageFilterFragment.filterRecycler.scrollToPosition(i3 + 5);
                        } else {
                            imageFilterFragment.filterRecycler.scrollToPosition(i3);
                        }
                    }
                }
                // The highlight always moves, whether or not the strip scrolled.
                imageFilterFragment.titleAdapter.setSelectedPosition(adapterPosition);
            }
        }
    }
}
