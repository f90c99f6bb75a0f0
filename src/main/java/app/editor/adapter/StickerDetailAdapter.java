package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.storage.StorageDirs;
import app.download.model.Sticker;
import p5.StickerHost;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class StickerDetailAdapter extends RecyclerView.e_2 {
    public int mode = 0;
    public LayoutInflater inflater;
    public ArrayList items = new ArrayList();
    public StickerHost clickListener;
    public com.bumptech.glide.o_2 glide;
    public int itemSize;
    public boolean downloadable = false;

    public StickerDetailAdapter(androidx.fragment.app.u_2 activity, com.bumptech.glide.p requestManager) {
        this.inflater = LayoutInflater.from(activity);
        this.glide = ((com.bumptech.glide.o_2) ((com.bumptech.glide.o_2) ((com.bumptech.glide.o_2) requestManager.f().B(u4.h_2.A()).v(true)).n(R.drawable.ic_not_loaded)).h(R.drawable.ic_not_loaded)).B(u4.h_2.C());
    }

    @Override
    public final int k() {
        ArrayList arrayList = this.items;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public final long l(int i) {
        // The position is the id, so ids move when items are inserted or removed.
        return (long) i;
    }

    @Override
    public final RecyclerView.b0_2 t(int i, RecyclerView view) {
        View inflate;
        // The download layout is forced to an itemSize square, so itemSize must be set before the
        // first holder is created. The other layout keeps its XML size.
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
    public final void s(RecyclerView.b0_2 viewHolder, int i) {
        StickerDetailViewHolder holder = (StickerDetailViewHolder) viewHolder;
        Sticker sticker = (Sticker) this.items.get(i);
        if (sticker != null) {
            // Local stickers load from the Sticker object itself; mode 4 loads previewUrl; any
            // other mode loads path under StorageDirs.getBasePath().
            if (sticker.local) {
                this.glide.J(sticker).F(holder.image);
            } else if (this.mode == 4) {
                this.glide.J(sticker.previewUrl).F(holder.image);
            } else {
                this.glide.J(StorageDirs.getBasePath() + sticker.path).F(holder.image);
            }
        }
    }

    public final class StickerDetailViewHolder extends RecyclerView.b0_2 implements View.OnClickListener {
        public AppCompatImageView image;

        public StickerDetailViewHolder(View view) {
            super(view);
            this.image = (AppCompatImageView) view.findViewById(R.id.iv_sticker_detail_img);
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int c = c();
            if (c != -1 && StickerDetailAdapter.this.clickListener != null) {
                Sticker sticker = (Sticker) StickerDetailAdapter.this.items.get(c);
                // Only mode 4 or stickers of type 0 reach the listener; other types ignore the
                // click. Position -1 is ignored too.
                if (sticker != null && (StickerDetailAdapter.this.mode == 4 || sticker.type == 0)) {
                    StickerDetailAdapter.this.clickListener.onStickerSelected(sticker);
                }
            }
        }
    }
}
