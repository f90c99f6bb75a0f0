/*
 * Draws a strip of sticker-group tabs, each an icon on a background colour that marks the selected
 * tab, with the selection kept in selectedPosition. A tap on another tab moves the selection and
 * rebinds the old and new tabs so their colours swap. It then tells the TabSelectListener the new
 * position. Selection starts at index 1, so the second tab is marked before any tap.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.storage.StorageDirs;
import app.download.model.StickerGroup;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class StickerTabAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    public List<StickerGroup> tabs;
    public RequestBuilder glide;
    public int selectedPosition;
    public TabSelectListener listener;

    public StickerTabAdapter(Context context, RequestManager requestManager, List<StickerGroup> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tabs = list;
        // Icons are never written to the disk cache, show ic_not_loaded while loading or on error,
        // and appear without a fade.
        this.glide = ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestManager.asDrawable()
                .placeholder(R.drawable.ic_not_loaded)).error(R.drawable.ic_not_loaded)).diskCacheStrategy(DiskCacheStrategy.NONE)).apply(RequestOptions.noAnimation());
        // With fewer than two tabs, no tab is drawn as selected until one is tapped.
        this.selectedPosition = 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int i) {
        return new TabViewHolder(this.inflater.inflate(R.layout.adapter_sticker_title, view, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TabViewHolder holder = (TabViewHolder) viewHolder;
        if (i != -1 && this.tabs != null) {
            StickerGroup group = this.tabs.get(i);
            if (group != null) {
                int type = group.type;
                // Type 1 icons come from the server (base URL plus thumbPath), and type 0 uses
                // thumbPath as given. For any other type no load starts and the recycled view
                // keeps its previous icon.
                if (type == 1) {
                    this.glide.load(StorageDirs.getBaseUrl() + group.thumbPath).into(holder.image);
                } else if (type == 0) {
                    this.glide.load(group.thumbPath).into(holder.image);
                }
            }
            // Each branch sets a colour, so a recycled tab never keeps the selected look by
            // accident.
            if (this.selectedPosition == i) {
                RelativeLayout relativeLayout = holder.layout;
                Context context = this.context;
                relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_sticker_color_tab_select_bg));
                return;
            }
            RelativeLayout relativeLayout = holder.layout;
            Context context = this.context;
            relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_sticker_color_tab_no_select_bg));
        }
    }

    @Override
    public final int getItemCount() {
        List<StickerGroup> list = this.tabs;
        return list != null ? list.size() : 0;
    }

    public final class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView image;
        public RelativeLayout layout;

        public TabViewHolder(View view) {
            super(view);
            this.image = (AppCompatImageView) view.findViewById(R.id.sticker_tab_item_img);
            this.layout = (RelativeLayout) view.findViewById(R.id.sticker_tab_item_layout);
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int c = getBindingAdapterPosition();
            // Taps with no adapter position are ignored, as are taps on the tab already selected,
            // so the listener fires only on a real change.
            if (c != -1) {
                int i = StickerTabAdapter.this.selectedPosition;
                if (i != c) {
                    StickerTabAdapter.this.selectedPosition = c;
                    // Both rebinds run after selectedPosition is updated, so the old tab draws as
                    // unselected and the new one as selected.
                    StickerTabAdapter.this.notifyItemChanged(i);
                    StickerTabAdapter stickerTabAdapter = StickerTabAdapter.this;
                    stickerTabAdapter.notifyItemChanged(stickerTabAdapter.selectedPosition);
                    TabSelectListener tabListener = StickerTabAdapter.this.listener;
                    if (tabListener != null) {
                        tabListener.onTabSelected(c);
                    }
                }
            }
        }
    }

    public interface TabSelectListener {
        void onTabSelected(int position);
    }
}
