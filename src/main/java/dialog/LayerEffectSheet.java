/*
 * Lists the host editor's canvas layers in a RecyclerView, topmost first, and closes itself
 * through the host. onCreate keeps the activity as host only when it is an EditorFragment.
 * onViewCreated then builds one LayerItem per layer above the background, copying the tool's
 * visibility and, for picture and text layers, their element, plus a picture's bitmap. With more
 * than MAX_ROWS items the list height is capped at MAX_ROWS row heights, so the rest scrolls. The
 * adapter gets this fragment as its listener.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.cutout.ui.EditorFragment;
import app.editor.adapter.LayerAdapter;
import model.LayerItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import tool.FilterEditor;
import tool.TextLayer;
import tools.CanvasTool;

/**
 * The layer panel: the canvas's picture and text layers from the top down, each with its eye (hide or show it on
 * the canvas). The list shows at most five rows at once; with more it scrolls.
 */
public class LayerEffectSheet extends Fragment implements LayerAdapter.OnLayerActionListener, View.OnClickListener {
    public static final int MAX_ROWS = 5;

    public EditorFragment layerHost;
    public ArrayList<LayerItem<Object>> layerItems = new ArrayList<>();
    public LayerAdapter layerAdapter;
    public RecyclerView layerRecycler;
    /** How many rows the list is sized for. */
    public int visibleCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With any other activity layerHost stays null, so the list is empty and the close button
        // does nothing.
        if (getActivity() instanceof EditorFragment) {
            layerHost = (EditorFragment) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_layer_effect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        layerRecycler = view.findViewById(R.id.rv_layer_list);
        view.findViewById(R.id.iv_layer_close).setOnClickListener(this);
        // layerItems belongs to the fragment, not its view, so clearing it keeps a recreated view
        // from showing every row twice.
        layerItems.clear();
        if (layerHost != null) {
            // layer 0 is the background, which the background sheet edits
            for (int i = layerHost.editor.layers.size() - 1; i > 0; i--) {
                CanvasTool tool = layerHost.editor.layers.getLayer(i);
                LayerItem<Object> item = new LayerItem<>();
                item.tool = tool;
                item.visible = tool.visible;
                item.zoom = layerHost.editor;
                // A tool of any other kind still gets a row, with no element.
                if (tool instanceof FilterEditor) {
                    item.element = ((FilterEditor) tool).element;
                    item.model = ((FilterEditor) tool).element.bitmap;
                } else if (tool instanceof TextLayer) {
                    item.element = ((TextLayer) tool).element;
                }
                layerItems.add(item);
            }
        }
        visibleCount = layerItems.size();
        // Up to MAX_ROWS the list keeps its layout height; eight layers above the background cap
        // it at five row heights.
        if (visibleCount > MAX_ROWS) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layerRecycler.getLayoutParams();
            params.height = MAX_ROWS * getResources().getDimensionPixelSize(R.dimen.layer_row_height);
            layerRecycler.setLayoutParams(params);
        }
        // The adapter is built after the height is set and holds the same list, so it shows every
        // row built above.
        layerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        layerAdapter = new LayerAdapter(requireActivity(), layerItems);
        layerAdapter.listener = this;
        layerRecycler.setAdapter(layerAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_layer_close && layerHost != null) {
            layerHost.closeFragment(this);
        }
    }
}
