/*
 * Lists the text fonts as rows of a name and a preview image. Each row also shows either a
 * download icon or a percentage for fonts that are not yet local. A tap passes the font and its
 * position to FontSelectListener, and the adapter does not move selectedPosition itself.
 * updateFontItem copies progress and location fields from a fresh Font onto the stored item and
 * rebinds that row, so download progress can be pushed in while the list is on screen.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import app.download.model.Font;
import app.storage.StorageDirs;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class FontAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public Context context;
    public FontSelectListener listener;
    public ArrayList<Font> items = new ArrayList<>();
    /**
     * The row at this position gets the selected background shape. The adapter changes it only
     * when outside code writes it and rebinds.
     */
    public int selectedPosition = 0;

    public interface FontSelectListener {
        void onFontSelected(Font font, int position);
    }

    public FontAdapter(FragmentActivity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView fontDownload;
        public AppCompatTextView fontName, fontValue;
        public AppCompatImageView fontImage;

        public FontViewHolder(View itemView) {
            super(itemView);
            this.fontImage =  itemView.findViewById(R.id.iv_text_adapter_font);
            this.fontName =  itemView.findViewById(R.id.tv_text_adapter_font_name);
            this.fontDownload =  itemView.findViewById(R.id.iv_text_adapter_font_download);
            this.fontValue =  itemView.findViewById(R.id.tv_text_adapter_font_value);
            ConstraintLayout constraintLayout =  itemView.findViewById(R.id.bg_text_adapter_font_main);
            // Only the main ConstraintLayout takes clicks, not the whole item view.
            constraintLayout.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // A position of -1 means the holder is no longer bound, and the check stops items.get
            // from throwing.
            int position = getAdapterPosition();
            if (position != -1) {
                if (FontAdapter.this.listener != null) {
                    FontAdapter.this.listener.onFontSelected(FontAdapter.this.items.get(position), position);
                }
            }
        }
    }

    public final void updateFontItem(Font font, int position) {
        // A null font or an index past the end is ignored. A negative index still reaches
        // items.get, so callers must pass a valid position.
        if (font != null && this.items != null && position < this.items.size()) {
            // Fields are copied onto the stored item instead of replacing it, so the listed object
            // keeps its other fields, such as name, resId and fileName.
            Font item = this.items.get(position);
            item.progress = font.progress;
            item.downloading = font.downloading;
            item.url = font.url;
            item.location = font.location;
            // The view id is passed as a payload. This adapter only overrides the two-argument
            // onBindViewHolder, so the row is fully rebound.
            notifyItemChanged(position, R.id.tv_text_adapter_font_value);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new FontViewHolder(this.inflater.inflate(R.layout.bg_adapter_font_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder viewHolder = (FontViewHolder) holder;
        Font item = this.items.get(position);
        if (position != -1) {
            viewHolder.fontName.setText(item.name);
            if (position == this.selectedPosition) {
                viewHolder.fontImage.setBackgroundResource(R.drawable.background_text_font_bg_select_shape);
            } else {
                viewHolder.fontImage.setBackgroundResource(R.drawable.background_text_font_bg_shape);
            }
            // A non-zero resId means a font preview bundled as a resource. Otherwise the preview
            // is read from a file named fileName in StorageDirs.getDirectory(). Both paths use the
            // same placeholder and error drawable.
            if (item.resId != 0) {
                ((RequestBuilder) ((RequestBuilder)
                        Glide.with(this.context).asDrawable().load(item.resId)
                                .placeholder((int) R.drawable.ic_background_text_font_default_loading))
                        .error((int) R.drawable.ic_background_text_font_default_loading)).into(viewHolder.fontImage);
            } else {
                ((RequestBuilder) ((RequestBuilder)
                        Glide.with(this.context).asDrawable().load(StorageDirs.getDirectory() + item.fileName)
                                .placeholder((int) R.drawable.ic_background_text_font_default_loading))
                        .error((int) R.drawable.ic_background_text_font_default_loading)).into(viewHolder.fontImage);
            }
            // The preview is tinted with the same color in every row, so selection shows only
            // through the background shape.
            viewHolder.fontImage.setColorFilter(ContextCompat.getColor(this.context, R.color.bg_text_font_icon_color));
            // A location of 1 marks a font that is not local yet. With downloading 1 the row shows
            // the percentage, so progress 35 reads "35%"; otherwise it shows the download icon.
            // Fonts at any other location hide both.
            if (item.location == 1) {
                viewHolder.fontValue.setText(item.progress + "%");
                if (item.downloading == 1) {
                    viewHolder.fontValue.setVisibility(View.VISIBLE);
                    viewHolder.fontDownload.setVisibility(View.GONE);
                    return;
                }
                viewHolder.fontValue.setVisibility(View.GONE);
                viewHolder.fontDownload.setVisibility(View.VISIBLE);
                return;
            }
            viewHolder.fontDownload.setVisibility(View.GONE);
            viewHolder.fontValue.setVisibility(View.GONE);
        }
    }
}
