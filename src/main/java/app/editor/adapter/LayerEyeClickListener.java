/*
 * Flips a layer's visible flag on both the canvas tool and the list item, redraws the canvas, and
 * refreshes only that row of the sheet.
 */
package app.editor.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dialog.LayerEffectSheet;
import model.LayerItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import app.zoom.ZoomController;
import tools.CanvasTool;

/**
 * Toggles the visibility of the layer in the holder's row. The listener must be a
 * LayerEffectSheet and its zoom a ZoomController (the canvas).
 */
public final class LayerEyeClickListener implements View.OnClickListener {
    public final LayerAdapter layerAdapter;
    public final LayerAdapter.LayerViewHolder holder;

    @Override
    public final void onClick(View view) {
        LayerAdapter layerAdapter = this.layerAdapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        LayerAdapter.OnLayerActionListener onLayerActionListener = layerAdapter.listener;
        // With no listener set, the tap changes neither the canvas nor the row.
        if (onLayerActionListener == null) {
            return;
        }
        // The old state is read from the list item, and the new state is always its opposite, for
        // both the tool and the item.
        boolean wasVisible = layerAdapter.layerItems.get(viewHolder.getBindingAdapterPosition()).visible;
        LayerItem<Object> layerItem = layerAdapter.layerItems.get(viewHolder.getBindingAdapterPosition());
        int adapterPosition = viewHolder.getBindingAdapterPosition();
        LayerEffectSheet layerEffectSheet = (LayerEffectSheet) onLayerActionListener;
        ((CanvasTool)layerItem.tool).visible = !wasVisible;
        ((CanvasTool)layerItem.tool).refresh();
        ((ZoomController)layerItem.zoom).invalidate(16);
        layerItem.tool.refresh();
        layerEffectSheet.layerAdapter.layerItems.get(adapterPosition).visible = !wasVisible;
        // The eye view's id is passed as a payload, which RecyclerView hands to the payload-aware
        // onBindViewHolder for a partial rebind of this row.
        layerEffectSheet.layerAdapter.notifyItemChanged(adapterPosition, R.id.bg_adapter_layer_eye);
    }

    public LayerEyeClickListener(LayerAdapter.LayerViewHolder holder, LayerAdapter layerAdapter) {
        this.layerAdapter = layerAdapter;
        this.holder = holder;
    }
}
