/*
 * Binds a list of Sticker objects to image cells and passes taps on some of them to a StickerHost.
 * The downloadable flag picks the cell layout when holders are created. On bind, mode and each
 * sticker's type pick the image source: the Sticker itself for type 0, its localPath when mode is
 * 4, otherwise the server base URL plus thumbPath. A tap reaches the host only for type-0 stickers
 * or in mode 4.
 */
package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.storage.StorageDirs;
import app.download.model.Sticker;
import app.callback.StickerHost;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class StickerDetailAdapter extends RecyclerView.Adapter {
    public int mode = 0;
    public LayoutInflater inflater;
    public ArrayList items = new ArrayList();
    public StickerHost clickListener;
    public RequestBuilder glide;
    public int itemSize;
    public boolean downloadable = false;

    public StickerDetailAdapter(FragmentActivity activity, RequestManager requestManager) {
        this.inflater = LayoutInflater.from(activity);
        // Images are fit inside the cell, bypass the memory cache, show ic_not_loaded while
        // loading or on failure, and appear without a fade.
        this.glide = ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestManager.asDrawable().apply(RequestOptions.centerInsideTransform()).skipMemoryCache(true)).placeholder(R.drawable.ic_not_loaded)).error(R.drawable.ic_not_loaded)).apply(RequestOptions.noAnimation());
    }

    /** Each item keeps its id (its position) across changes of the list. */
    public final void setup() {
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public final long getItemId(int i) {
        // Because the id is the position, a sticker's id follows its index, not the sticker.
        return (long) i;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int i) {
        View inflate;
        // downloadable and itemSize must be set before holders are created; holders made earlier
        // keep the other layout. An itemSize left at 0 gives a zero-sized cell.
        if (this.downloadable) {
            inflate = this.inflater.inflate(R.layout.adapter_sticker_shop_download, view, false);
            inflate.getLayoutParams().width = this.itemSize;
            inflate.getLayoutParams().height = this.itemSize;
        } else {
            inflate = this.inflater.inflate(R.layout.adapter_sticker_detial, view, false);
        }
        return new StickerDetailViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StickerDetailViewHolder holder = (StickerDetailViewHolder) viewHolder;
        Sticker sticker = (Sticker) this.items.get(i);
        // A null entry skips loading, so the recycled cell keeps its previous image.
        if (sticker != null) {
            if (sticker.type == 0) {
                this.glide.load(sticker).into(holder.image);
            } else if (this.mode == 4) {
                this.glide.load(sticker.localPath).into(holder.image);
            } else {
                this.glide.load(StorageDirs.getBaseUrl() + sticker.thumbPath).into(holder.image);
            }
        }
    }

    public final class StickerDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView image;

        public StickerDetailViewHolder(View view) {
            super(view);
            this.image = (AppCompatImageView) view.findViewById(R.id.iv_sticker_detail_img);
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // A tap that arrives while the holder has no adapter position returns -1 and is
            // ignored.
            int c = getBindingAdapterPosition();
            if (c != -1 && StickerDetailAdapter.this.clickListener != null) {
                Sticker sticker = (Sticker) StickerDetailAdapter.this.items.get(c);
                // Only type-0 stickers, or any sticker while mode is 4, are passed on; other taps
                // do nothing.
                if (sticker != null && (StickerDetailAdapter.this.mode == 4 || sticker.type == 0)) {
                    StickerDetailAdapter.this.clickListener.onStickerSelected(sticker);
                }
            }
        }
    }
}
