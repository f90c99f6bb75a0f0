/*
 * Shows a row of shop titles in which the one at selectedPosition is drawn as selected. Taps only
 * report the tapped position to callback; the selection changes through setSelectedPosition, which
 * redraws the old and the new row. Binding styles rows by theme: "Dark" uses background shapes and
 * text colors, with styleType "default" picking the unselected shape, while any other theme shows
 * an underline under the selected title only.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import model.ShopTitle;

public final class ShopTitleAdapter extends RecyclerView.Adapter {


    /**
     * Raw list of ShopTitle, empty at start and filled from outside, since no constructor argument
     * supplies it.
     */
    public ArrayList items = new ArrayList();
    public String styleType;
    public String theme;
    public Context context;

    /**
     * Starts at 0, so the first title is drawn selected before any call to setSelectedPosition.
     */
    public int selectedPosition = 0;

    public final class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout container;
        public AppCompatTextView titleText;
        public AppCompatTextView lineView;

        public TitleViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.tv_shop_title_adapter);
            lineView = v.findViewById(R.id.tv_shop_line_adapter);
            container = v.findViewById(R.id.ll_shop_title_adapter);
            v.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getBindingAdapterPosition();
            // NO_POSITION means the holder no longer maps to an item.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The tap does not move the highlight itself; the listener decides whether to call
            // setSelectedPosition.
            if (callback != null) {
                callback.onTitleSelected(position);
            }
        }
    }

    public LayoutInflater inflater;
    public TitleSelectListener callback;


    public interface TitleSelectListener {
        void onTitleSelected(int position);
    }


    public ShopTitleAdapter(Context context, String styleType, String theme) {
        this.context = context;
        this.styleType = styleType;
        this.theme = theme;

        inflater = LayoutInflater.from(context);
    }

    public final void setSelectedPosition(int position) {
        // Both the old and the new row are rebound, e.g. moving from 0 to 2 redraws rows 0 and 2;
        // choosing the current position notifies that row twice.
        int lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public final int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_shop_title, parent, false);
        return new TitleViewHolder(view);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        ShopTitle shopActivityTitle = (ShopTitle) items.get(position);
        viewHolder.titleText.setText(shopActivityTitle.title);
        // Comparing from the literal handles a null theme, which falls into the non-dark branch.
        if ("Dark".equals(theme)) {
            viewHolder.lineView.setVisibility(View.GONE);
            // Holders are recycled between positions, so every branch sets both background and
            // text color to undo a previous selected look.
            if (position == selectedPosition) {
                viewHolder.container.setBackgroundResource(R.drawable.ic_shop_bg_shape);
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.bg_shop_adapter_text_select_color));
            } else {
                // A null styleType likewise counts as not "default" and gets the white shape.
                if ("default".equals(styleType)) {
                    viewHolder.container.setBackgroundResource(R.drawable.ic_shop_default_bg_shape);
                    viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.cutout_shape_text_color));
                } else {
                    viewHolder.container.setBackgroundResource(R.drawable.ic_shop_default_bg_white_shape);
                    viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.bg_shop_adapter_text_white_color));
                }
            }
        } else {
            // Outside the dark theme no row has a background; selection shows only through the
            // text color and the line view.
            viewHolder.container.setBackground(null);
            if (position == selectedPosition) {
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.cutout_shop_title_color));
                viewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lineView.setVisibility(View.GONE);
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.cutout_shape_text_color));
            }
        }


    }
}
