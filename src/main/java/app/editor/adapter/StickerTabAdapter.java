package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.storage.StorageDirs;
import app.download.model.StickerGroup;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class StickerTabAdapter extends RecyclerView.e_2 {
    public Context context;
    public LayoutInflater inflater;
    public List<StickerGroup> tabs;
    public com.bumptech.glide.o_2 glide;
    public int selectedPosition;
    public TabSelectListener listener;

    public StickerTabAdapter(Context context, com.bumptech.glide.p requestManager, List<StickerGroup> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so later changes by the caller appear on the next bind.
        this.tabs = list;
        this.glide = ((com.bumptech.glide.o_2) ((com.bumptech.glide.o_2) ((com.bumptech.glide.o_2) requestManager.f()
                .n(R.drawable.ic_not_loaded)).h(R.drawable.ic_not_loaded)).f(f4.l_2.b)).B(u4.h_2.C());
        // The second tab starts highlighted before any click; with fewer than two tabs no tab is
        // highlighted.
        this.selectedPosition = 1;
    }

    @Override
    public final RecyclerView.b0_2 t(int i, RecyclerView view) {
        return new TabViewHolder(this.inflater.inflate(R.layout.adapter_sticker_title, view, false));
    }

    @Override
    public final void s(RecyclerView.b0_2 viewHolder, int i) {
        TabViewHolder holder = (TabViewHolder) viewHolder;
        if (i != -1 && this.tabs != null) {
            StickerGroup group = this.tabs.get(i);
            if (group != null) {
                int type = group.type;
                // Type 1 paths are relative to StorageDirs.getBasePath() and type 0 paths are
                // loaded as given. Other types load nothing, so a recycled holder keeps its
                // previous image.
                if (type == 1) {
                    this.glide.J(StorageDirs.getBasePath() + group.path).F(holder.image);
                } else if (type == 0) {
                    this.glide.J(group.path).F(holder.image);
                }
            }
            // Every bind sets one of the two colours, so recycled holders never keep a stale
            // highlight.
            if (this.selectedPosition == i) {
                RelativeLayout relativeLayout = holder.layout;
                Context context = this.context;
                relativeLayout.setBackgroundColor(d0.a_2.d_2.a(context, R.color.bg_sticker_color_tab_select_bg));
                return;
            }
            RelativeLayout relativeLayout = holder.layout;
            Context context = this.context;
            relativeLayout.setBackgroundColor(d0.a_2.d_2.a(context, R.color.bg_sticker_color_tab_no_select_bg));
        }
    }

    @Override
    public final int k() {
        List<StickerGroup> list = this.tabs;
        return list != null ? list.size() : 0;
    }

    public final class TabViewHolder extends RecyclerView.b0_2 implements View.OnClickListener {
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
            int c = c();
            if (c != -1) {
                // A click on the tab that is already selected does nothing and never reaches the
                // listener. The old index is kept in i so both the old and new positions go to o()
                // before onTabSelected runs.
                int i = StickerTabAdapter.this.selectedPosition;
                if (i != c) {
                    StickerTabAdapter.this.selectedPosition = c;
                    StickerTabAdapter.this.o(i);
                    StickerTabAdapter stickerTabAdapter = StickerTabAdapter.this;
                    stickerTabAdapter.o(stickerTabAdapter.selectedPosition);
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
