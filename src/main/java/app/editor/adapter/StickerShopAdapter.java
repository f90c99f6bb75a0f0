package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.storage.StorageDirs;
import app.download.model.StickerGroup;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class StickerShopAdapter extends RecyclerView.e_2 {
    public com.bumptech.glide.o_2 glide;
    public LayoutInflater inflater;
    public List<StickerGroup> items;
    public ShopItemListener listener;

    public interface ShopItemListener {
        void onItemClick(StickerGroup group, int position);
    }

    public final class ShopViewHolder extends RecyclerView.b0_2 implements View.OnClickListener {
        public AppCompatImageView image;
        public AppCompatTextView name;

        public ShopViewHolder(View view) {
            super(view);
            this.image = (AppCompatImageView) view.findViewById(R.id.sticker_adapter_shop_img);
            this.name = (AppCompatTextView) view.findViewById(R.id.sticker_adapter_shop_name);
            view.setOnClickListener(this);
            // The root view and the ripple view share one handler, so a tap on either reports the
            // same position.
            view.findViewById(R.id.sticker_adapter_ripple).setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // Nothing happens for position -1, with no listener set, or for a null group.
            int c = c();
            if (c != -1 && StickerShopAdapter.this.listener != null) {
                StickerGroup group = StickerShopAdapter.this.items.get(c);
                if (group != null) {
                    StickerShopAdapter.this.listener.onItemClick(group, c);
                }
            }
        }
    }

    public StickerShopAdapter(androidx.fragment.app.u_2 activity, com.bumptech.glide.p requestManager) {
        this.inflater = LayoutInflater.from(activity);
        this.glide = ((com.bumptech.glide.o_2) ((com.bumptech.glide.o_2) ((com.bumptech.glide.o_2) requestManager.f().B(u4.h_2.A()).h(R.drawable.ic_not_loaded)).v(false)).f(f4.l_2.a)).B(u4.h_2.C());
    }

    @Override
    public final int k() {
        List<StickerGroup> list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public final RecyclerView.b0_2 t(int i, RecyclerView view) {
        return new ShopViewHolder(this.inflater.inflate(R.layout.adapter_sticker_shop, view, false));
    }

    @Override
    public final void s(RecyclerView.b0_2 viewHolder, int i) {
        ShopViewHolder holder = (ShopViewHolder) viewHolder;
        StickerGroup group = this.items.get(i);
        if (group != null) {
            // iconPath is relative to StorageDirs.getBasePath().
            this.glide.J(StorageDirs.getBasePath() + group.iconPath).F(holder.image);
            // The title is a key into androidx.activity.SharedHelpers.cache, filled after the SharedHelpers.getInstance call. A null
            // title, a null map or no entry falls back to group.name.
            androidx.activity.SharedHelpers.getInstance(androidx.activity.SharedHelpers.appContext, b0.a_2.F);
            String title = group.title;
            String translatedName = null;
            if (!(title == null || androidx.activity.SharedHelpers.cache == null)) {
                translatedName = (String) androidx.activity.SharedHelpers.cache.get(title);
            }
            if (translatedName != null) {
                holder.name.setText(translatedName);
            } else {
                holder.name.setText(group.name);
            }
        }
    }
}
