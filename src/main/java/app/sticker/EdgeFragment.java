/*
 * Shows a horizontal list of edge levels with cancel and OK buttons. onCreate adopts the hosting
 * activity as FilterHost when it implements that interface and asks it for the edit listener.
 * onViewCreated then builds one EdgeItem per entry of the edgeLevel integer array, feeds them to
 * an EdgeAdapter and highlights the position passed in the arguments. Both buttons only ask the
 * host to close this fragment.
 */
package app.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.EdgeAdapter;

import listener.FilterHost;
import app.editor.callback.OnEditListener;

import edge.EdgeItem;

import com.fenvaro.cutoutfilterlib.filter.FilterManager;
import com.fenvaro.cutoutfilterlib.filter.ImageFilter;

import java.util.ArrayList;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public class EdgeFragment extends Fragment implements View.OnClickListener, EdgeAdapter.OnEdgeClickListener {
    public AppCompatImageView cancelButton;
    public AppCompatImageView okButton;
    public RecyclerView recyclerView;
    public EdgeAdapter edgeAdapter;
    /**
     * Stays null when the activity is not a FilterHost; both buttons then do nothing and helper is
     * never set.
     */
    public FilterHost listener;
    public OnEditListener helper;
    public ArrayList<EdgeItem> edgeItems = new ArrayList();
    public ArrayList<ImageFilter.Builder> filterItems = new ArrayList();
    /**
     * Row to highlight, 0 unless the key_edge_select_position argument supplies another.
     */
    public int selectedPosition = 0;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.cancelButton = (AppCompatImageView) view.findViewById(R.id.iv_edge_cancel);
        this.okButton = (AppCompatImageView) view.findViewById(R.id.iv_edge_ok);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.edge_recycler);
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        if (this.getArguments() != null) {
            this.selectedPosition = this.getArguments().getInt("key_edge_select_position", 0);
        }
        this.filterItems = FilterManager.filters;
        int[] intArray = getResources().getIntArray(R.array.edgeLevel);
        // Each EdgeItem receives its index and the array value at that index; for example, levels
        // {10, 20} give (0, 10) and (1, 20).
        for (int i = 0; i < intArray.length; i++) {
            EdgeItem edgeItem = new EdgeItem(i, intArray[i]);
            this.edgeItems.add(edgeItem);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.edgeAdapter = new EdgeAdapter(getActivity());
        this.recyclerView.setAdapter(this.edgeAdapter);
        EdgeAdapter edgeAdapter = this.edgeAdapter;
        ArrayList arrayList = this.edgeItems;
        if (arrayList != null) {
            // The adapter's items are replaced by the contents of edgeItems, then the whole list
            // is rebound.
            edgeAdapter.items.clear();
            edgeAdapter.items.addAll(arrayList);
            edgeAdapter.notifyDataSetChanged();
        } else {
            edgeAdapter.getClass();
        }
        this.edgeAdapter.listener = this;
        EdgeAdapter edgeAdapter2 = this.edgeAdapter;
        int i2 = this.selectedPosition;
        // Keeps the old selection in previousPosition, stores the new one and rebinds both rows so
        // both redraw; for example, moving from 0 to 3 rebinds rows 3 and 0.
        edgeAdapter2.previousPosition = edgeAdapter2.selectedPosition;
        edgeAdapter2.selectedPosition = i2;
        edgeAdapter2.notifyItemChanged(i2);
        edgeAdapter2.notifyItemChanged(edgeAdapter2.previousPosition);
    }

    @Override
    public final void onClick(View view) {
        // OK and cancel both only ask the host to close this fragment; neither one applies or
        // reverts anything here.
        int id = view.getId();
        if (id == R.id.iv_edge_cancel) {
            FilterHost listener = this.listener;
            if (listener != null) {
                listener.closeFragment(this);
            }
        } else if (id == R.id.iv_edge_ok) {
            FilterHost listener = this.listener;
            if (listener != null) {
                listener.closeFragment(this);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = getActivity();
        if (activity instanceof FilterHost) {
            this.listener = (FilterHost) activity;
        }
        FilterHost listener = this.listener;
        if (listener != null) {
            this.helper = listener.getEditListener();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_edge, viewGroup, false);
    }
}
