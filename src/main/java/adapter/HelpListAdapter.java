/*
 * Inflates item_help_list cells that show each HelpItem's image resource, and marks the one at
 * selectedPosition through the view's selected state. Taps report the cell's current adapter
 * position and skip cells with no position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.HelpItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The row of help thumbnails under the pages; the page shown is marked, and a tap goes to the listener.
 */
public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.Holder> {

    public interface Listener {
        void onHelpItemClick(int position);
    }

    public final Context context;
    /**
     * Starts empty and is filled by the caller; it is raw, so each element is cast to HelpItem
     * when bound.
     */
    public final ArrayList items = new ArrayList();
    public Listener listener;
    /**
     * Defaults to 0; setting it rebinds nothing by itself, so the caller must notify the changed
     * rows.
     */
    public int selectedPosition;

    public HelpListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_help_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.imageView.setImageResource(((HelpItem) items.get(position)).imageRes);
        // Every bind sets the state, so a recycled cell never keeps another row's mark.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time so it stays right after the list changes.
            int adapterPosition = holder.getBindingAdapterPosition();
            if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                listener.onHelpItemClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_help_item);
        }
    }
}
