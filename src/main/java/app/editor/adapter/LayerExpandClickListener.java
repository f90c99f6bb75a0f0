/*
 * Deletes a layer when its row's button is tapped. The tool is removed from the CanvasGroup's
 * layer list and the canvas is redrawn. The item is removed from the LayerEffectSheet's list and
 * the adapter is told about the removed row. If the list becomes short, the recycler's height goes
 * back to wrap_content.
 */
package app.editor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import dialog.LayerEffectSheet;
import model.LayerItem;
import tools.CanvasGroup;

public final class LayerExpandClickListener implements View.OnClickListener {
    public final LayerAdapter layerAdapter;
    public final LayerAdapter.LayerViewHolder holder;

    @Override
    public final void onClick(View view) {
        LayerAdapter layerAdapter = this.layerAdapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        LayerAdapter.OnLayerActionListener onLayerActionListener = layerAdapter.listener;
        // With no listener set, the tap does nothing and both the canvas and the list stay
        // unchanged.
        if (onLayerActionListener == null) {
            return;
        }
        // The position is read before anything is removed. The item supplies both the canvas
        // (zoom) and the layer tool.
        LayerItem<Object> layerItem = layerAdapter.layerItems.get(viewHolder.getBindingAdapterPosition());
        int adapterPosition = viewHolder.getBindingAdapterPosition();
        // The row's layer leaves the canvas and the list.
        ((CanvasGroup) layerItem.zoom).layers.remove(layerItem.tool);
        ((CanvasGroup) layerItem.zoom).invalidate(16);
        ((LayerEffectSheet) onLayerActionListener).layerItems.remove(adapterPosition);
        // This tells the adapter to animate away the row at the position the holder had before
        // removal.
        layerAdapter.notifyItemRemoved(adapterPosition);
        // The height resets only when the sheet has a host, fewer than 5 items remain and
        // visibleCount was above 5. For example, visibleCount 6 with 4 items left makes
        // visibleCount 4 and the height WRAP_CONTENT.
        if (((LayerEffectSheet)onLayerActionListener).layerHost != null && ((LayerEffectSheet)onLayerActionListener).layerItems.size() < 5 && ((LayerEffectSheet)onLayerActionListener).visibleCount > 5) {
            ((LayerEffectSheet)onLayerActionListener).visibleCount = ((LayerEffectSheet)onLayerActionListener).layerItems.size();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LayerEffectSheet)onLayerActionListener).layerRecycler.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LayerEffectSheet)onLayerActionListener).layerRecycler.setLayoutParams(layoutParams);
        }
    }

    public LayerExpandClickListener(LayerAdapter.LayerViewHolder holder, LayerAdapter layerAdapter) {
        this.layerAdapter = layerAdapter;
        this.holder = holder;
    }
}
