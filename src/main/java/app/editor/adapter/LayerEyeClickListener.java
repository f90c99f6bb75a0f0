package app.editor.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import canvas.CanvasEditor;
import dialog.LayerEffectSheet;
import model.LayerItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import app.zoom.ZoomController;

/**
 * Toggles the visibility of the layer in the holder's row. The listener must be a
 * LayerEffectSheet, the layer's tool a CanvasEditor and its zoom a ZoomController.
 */
public final class LayerEyeClickListener implements View.OnClickListener {
    public final LayerAdapter layerAdapter;
    public final LayerAdapter.LayerViewHolder holder;

    @Override
    public final void onClick(View view) {
        LayerAdapter layerAdapter = this.layerAdapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        LayerAdapter.OnLayerActionListener onLayerActionListener = layerAdapter.listener;
        if (onLayerActionListener == null) {
            return;
        }
        // The old flag is read once, so the tool and the list entry both receive its inverse.
        boolean z = layerAdapter.layers.get(viewHolder.c()).visible;
        LayerItem<Object> layerItem = layerAdapter.layers.get(viewHolder.c());
        int adapterPosition = viewHolder.c();
        LayerEffectSheet layerEffectSheet = (LayerEffectSheet) onLayerActionListener;
        ((CanvasEditor)layerItem.tool).visible = !z;
        ((CanvasEditor)layerItem.tool).refresh();
        ((ZoomController)layerItem.zoom).invalidate(16);
        layerItem.tool.refresh();
        layerEffectSheet.layerAdapter.layers.get(adapterPosition).visible = !z;
        // Passes the eye view id along with the row position.
        layerEffectSheet.layerAdapter.p(adapterPosition, R.id.bg_adapter_layer_eye);
    }

    public LayerEyeClickListener(LayerAdapter.LayerViewHolder holder, LayerAdapter layerAdapter) {
        this.layerAdapter = layerAdapter;
        this.holder = holder;
    }
}
