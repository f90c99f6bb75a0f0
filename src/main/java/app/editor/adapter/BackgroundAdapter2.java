/*
 * Shows background groups as a vertical list in which each row is a title plus its own horizontal
 * list of thumbnails, backed by a BackgroundAdapter created for each row holder. The outer adapter
 * owns the selection and progress state. selectItem and setItemState change the BackgroundGroup
 * models and then call notifyItemChanged on the affected group rows. onBindViewHolder pushes the
 * group's items, the selected item, the scroll position and any pending progress into that row's
 * inner adapter. Every inner adapter shares the one thumbnail request built in the constructor.
 */
package app.editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;
import model.BackgroundGroup;
import model.BackgroundItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class BackgroundAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Left inset used when scrolling a row, so the thumbnail at the group's scrollPosition lands
     * in the middle of the screen. It is half the screen width minus half a thumbnail: a 1080 px
     * screen with 200 px thumbnails gives 540 − 100 = 440.
     */
    public int leftOffset;
    public LayoutInflater inflater;
    public Context context;
    public RequestBuilder glide;
    /** The rows' thumbnails: rounded, square, with a placeholder. */
    public RequestBuilder thumbRequest;
    /**
     * Holds one BackgroundGroup per row; each entry is cast to BackgroundGroup wherever it is
     * read.
     */
    public ArrayList items = new ArrayList();
    public int thumbWidth;
    /**
     * Group and item of the current selection. previousGroup keeps the group selected before the
     * last selectItem call, so that row can be redrawn without its mark.
     */
    public int selectedGroup = 0;
    public int previousGroup = 0;
    public int selectedItem = 0;
    /**
     * Group and item whose download progress is shown; -1 matches no row. progress and
     * stateProgress carry the value copied into that item the next time that row is bound.
     */
    public int progressGroup = -1;
    public int progressItem = -1;
    public CutoutBackgroundEntity progress;
    public CutoutStencil stateProgress;
    public BackgroundListener listener;

    public BackgroundAdapter2(Context activity, RequestBuilder glide2) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width3 = displayMetrics.widthPixels / 5;
        this.glide = glide2;
        this.thumbWidth = activity.getResources().getDimensionPixelSize(R.dimen.bg_background_size);
        this.leftOffset = (displayMetrics.widthPixels / 2) - (this.thumbWidth / 2);
        int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.bg_radius);
        RequestOptions options = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(dimensionPixelSize)));
        // Thumbnails are center-cropped, then rounded by bg_radius, and requested as thumbWidth ×
        // thumbWidth squares; the same shape drawable is shown while loading and on error.
        thumbRequest = Glide.with(activity).asDrawable().apply(options).override(this.thumbWidth, this.thumbWidth).placeholder(R.drawable.ic_background_shape).error(R.drawable.ic_background_shape);
    }


    /**
     * Writes absorbColor and absorbing onto one item of a group, then rebinds that group's row so
     * the change is drawn. The caller must pass an itemIndex inside that group's items.
     */
    public final void setItemState(int state, int itemIndex, int groupIndex, boolean progressing) {
        ArrayList arrayList = this.items;
        if (arrayList != null && groupIndex < arrayList.size()) {
            ((BackgroundGroup) this.items.get(groupIndex)).items.get(itemIndex).absorbColor = state;
            ((BackgroundGroup) this.items.get(groupIndex)).items.get(itemIndex).absorbing = progressing;
            notifyItemChanged(groupIndex);
        }
    }

    /**
     * Clears the selected flag on every item of the given group. When the first group has items,
     * its first item is cleared too, whichever group was passed. Nothing is redrawn here; callers
     * notify the rows.
     */
    public final void clearSelection(int groupIndex) {
        ArrayList arrayList = this.items;
        if (arrayList != null && groupIndex < arrayList.size()) {
            for (BackgroundItem item : ((BackgroundGroup) this.items.get(groupIndex)).items) {
                item.selected = false;
            }
            if (this.items.size() > 0) {
                List<BackgroundItem> list = ((BackgroundGroup) this.items.get(0)).items;
                if (list != null && list.size() > 0) {
                    ((BackgroundGroup) this.items.get(0)).items.get(0).selected = false;
                }
            }
        }
    }

    public final void selectItem(int itemIndex, int groupIndex) {
        ArrayList arrayList = this.items;
        if (arrayList != null && groupIndex < arrayList.size()) {
            // The old group is cleared before the new mark is set, so re-choosing an item in the
            // same group still leaves that item flagged.
            clearSelection(this.selectedGroup);
            if (groupIndex >= 0 && groupIndex < this.items.size()) {
                ((BackgroundGroup) this.items.get(groupIndex)).scrollPosition = itemIndex;
            }
            List<BackgroundItem> list = ((BackgroundGroup) this.items.get(groupIndex)).items;
            if (groupIndex >= 0 && itemIndex >= 0 && itemIndex < list.size()) {
                ((BackgroundGroup) this.items.get(groupIndex)).items.get(itemIndex).selected = true;
            }
        }
        // Example: with group 2 selected, selectItem(3, 1) clears group 2, saves 3 as group 1's
        // scrollPosition, marks its item 3, sets previousGroup to 2 and selectedGroup to 1, then
        // rebinds rows 1 and 2.
        this.selectedItem = itemIndex;
        this.previousGroup = this.selectedGroup;
        this.selectedGroup = groupIndex;
        notifyItemChanged(this.selectedGroup);
        notifyItemChanged(this.previousGroup);
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup view, int i) {
        return new BackgroundViewHolder(this.inflater.inflate(R.layout.adapter_background_new, view, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
        BackgroundGroup group = (BackgroundGroup) this.items.get(i);
        // The first group's row has no title; every other row shows its group name.
        if (i == 0) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
        }
        holder.title.setText(group.nameRes);
        BackgroundAdapter thumbAdapter = holder.thumbAdapter;
        List<BackgroundItem> list = group.items;
        if (list != null) {
            // The inner list is replaced whole on every bind, because a recycled holder may have
            // been showing another group.
            thumbAdapter.items.clear();
            thumbAdapter.items.addAll(list);
            thumbAdapter.notifyDataSetChanged();
        }
        if (this.selectedGroup == i) {
            BackgroundAdapter backgroundAdapter = holder.thumbAdapter;
            int position = this.selectedItem;
            // The inner adapter's old selectedPosition is kept in its mode field, so both the old
            // and the new thumbnail cells are redrawn.
            backgroundAdapter.mode = backgroundAdapter.selectedPosition;
            backgroundAdapter.selectedPosition = position;
            backgroundAdapter.notifyItemChanged(position);
            backgroundAdapter.notifyItemChanged(backgroundAdapter.mode);
        }
        ((LinearLayoutManager) holder.thumbList.getLayoutManager()).scrollToPositionWithOffset(group.scrollPosition, this.leftOffset);
        // Progress is copied only while this row is the progress group. The cell is notified with
        // R.id.circle_progress as payload rather than with a full change.
        if (i == this.progressGroup) {
            CutoutBackgroundEntity backgroundProgress = this.progress;
            if (backgroundProgress != null) {
                BackgroundAdapter backgroundAdapter = holder.thumbAdapter;
                int position = this.progressItem;
                ArrayList arrayList = backgroundAdapter.items;
                if (arrayList != null && position < arrayList.size()) {
                    int value = backgroundProgress.progress;
                    CutoutBackgroundEntity background = ((BackgroundItem) backgroundAdapter.items.get(position)).background;
                    if (background != null) {
                        background.progress = value;
                        backgroundAdapter.notifyItemChanged(position, R.id.circle_progress);
                    }
                }
            }
            CutoutStencil stencilProgress = this.stateProgress;
            if (stencilProgress != null) {
                BackgroundAdapter backgroundAdapter = holder.thumbAdapter;
                int position = this.progressItem;
                ArrayList arrayList = backgroundAdapter.items;
                if (arrayList != null && position < arrayList.size()) {
                    int value = stencilProgress.progress;
                    CutoutStencil stencil = ((BackgroundItem) backgroundAdapter.items.get(position)).stencil;
                    if (stencil != null) {
                        stencil.progress = value;
                    }
                    // Unlike the background branch, the cell is notified even when the item has no
                    // stencil.
                    backgroundAdapter.notifyItemChanged(position, R.id.circle_progress);
                }
            }
        }
    }

    public final class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView title;
        public RecyclerView thumbList;
        public BackgroundAdapter thumbAdapter;

        public BackgroundViewHolder(View view) {
            super(view);
            this.title = (AppCompatTextView) view.findViewById(R.id.adapter_new_background_title);
            this.thumbList = (RecyclerView) view.findViewById(R.id.adapter_new_background_recycler);
            // Each row holder gets its own inner adapter, all sharing thumbRequest; the horizontal
            // layout is set once here, not on each bind.
            this.thumbAdapter = new BackgroundAdapter(BackgroundAdapter2.this.context, thumbRequest);
            this.thumbList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            this.thumbList.setAdapter(this.thumbAdapter);
            // ItemListener links the inner adapter's callbacks back to this outer adapter.
            this.thumbAdapter.listener = new ItemListener();
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {

        }
    }

    public interface BackgroundListener {

    }

    /** A row's taps reach the sheet that listens to this adapter. */
    public final class ItemListener implements BackgroundAdapter.BackgroundListener {
        public final BackgroundAdapter2 owner = BackgroundAdapter2.this;
    }
}
