/*
 * Lists the sticker store's StickerGroup entries, each with a cover image fetched from the server
 * and a display name. Taps are reported to a ShopItemListener with the group and its position.
 * items and listener are set from outside; while items is null the list is empty.
 */
package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.storage.StorageDirs;
import app.download.model.StickerGroup;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class StickerShopAdapter extends RecyclerView.Adapter {
    public RequestBuilder glide;
    public LayoutInflater inflater;
    public List<StickerGroup> items;
    public ShopItemListener listener;

    public interface ShopItemListener {
        void onItemClick(StickerGroup group, int position);
    }

    public final class ShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView image;
        public AppCompatTextView name;

        public ShopViewHolder(View view) {
            super(view);
            this.image = (AppCompatImageView) view.findViewById(R.id.sticker_adapter_shop_img);
            this.name = (AppCompatTextView) view.findViewById(R.id.sticker_adapter_shop_name);
            view.setOnClickListener(this);
            // The ripple child takes clicks as well, so touches on it still reach onClick.
            view.findViewById(R.id.sticker_adapter_ripple).setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // Nothing happens for a row without a position, with no listener set, or for a null group.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && StickerShopAdapter.this.listener != null) {
                // items is indexed by the adapter position at tap time, so the list must still
                // match what was last bound.
                StickerGroup group = StickerShopAdapter.this.items.get(position);
                if (group != null) {
                    StickerShopAdapter.this.listener.onItemClick(group, position);
                }
            }
        }
    }

    public StickerShopAdapter(FragmentActivity activity, RequestManager requestManager) {
        this.inflater = LayoutInflater.from(activity);
        // Covers are fit inside the view, may enter the memory cache, are kept in the disk cache
        // in every form Glide stores, fall back to ic_not_loaded on failure, and appear without a
        // fade.
        this.glide = ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestManager.asDrawable().apply(RequestOptions.centerInsideTransform()).error(R.drawable.ic_not_loaded)).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL)).apply(RequestOptions.noAnimation());
    }

    @Override
    public final int getItemCount() {
        List<StickerGroup> list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int i) {
        return new ShopViewHolder(this.inflater.inflate(R.layout.adapter_sticker_shop, view, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ShopViewHolder holder = (ShopViewHolder) viewHolder;
        // A null group skips binding, so the recycled row keeps whatever image and name it showed
        // before.
        StickerGroup group = this.items.get(i);
        if (group != null) {
            // The cover URL is the server base URL followed by the group's storeImg path.
            this.glide.load(StorageDirs.getBaseUrl() + group.storeImg).into(holder.image);
            // The title is a key into androidx.activity.SharedHelpers.cache, filled after the SharedHelpers.getInstance call. A null
            // title, a null map or no entry falls back to group.name.
            androidx.activity.SharedHelpers.getInstance(androidx.activity.SharedHelpers.appContext, b0.a_2.F);
            String title = group.fileName;
            String translatedName = null;
            if (!(title == null || androidx.activity.SharedHelpers.cache == null)) {
                translatedName = (String) androidx.activity.SharedHelpers.cache.get(title);
            }
            if (translatedName != null) {
                holder.name.setText(translatedName);
            } else {
                holder.name.setText(group.getName());
            }
        }
    }
}
