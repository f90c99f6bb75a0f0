/*
 * Builds each cell in code as a square ImageView sized from R.dimen.cutout_shape_item_size and
 * shows the ShapeItem's index as its drawable resource, with the selected colour behind it only at
 * selectedPosition. A tap moves the selection, redraws the old and new cells, then reports the
 * tapped position.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import bean.ShapeItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The strip of cut shapes; the chosen one is highlighted and reported to the listener.
 */
public class CutoutShapeAdapter extends RecyclerView.Adapter<CutoutShapeAdapter.Holder> {

    public interface OnShapeClickListener {
        void onShapeClick(int position);
    }

    public List<ShapeItem> items = new ArrayList<>();
    /**
     * -1 means no shape is chosen yet; lastPosition holds the selection from before the latest
     * tap.
     */
    public int selectedPosition = -1;
    public int lastPosition = -1;
    public OnShapeClickListener shapeClickListener;
    private final Activity activity;

    public CutoutShapeAdapter(Activity activity) {
        this.activity = activity;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(activity);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.cutout_shape_item_size);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // A sixth of the side on each edge; with a 60 px cell the picture gets the middle 40 px.
        view.setPadding(size / 6, size / 6, size / 6, size / 6);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(items.get(position).index);
        // Colour 0 is fully transparent, which clears a highlight that a recycled cell may still
        // carry.
        view.setBackgroundColor(position == selectedPosition ? ContextCompat.getColor(activity, R.color.cutout_selected_background_color) : 0);
        view.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            // The previous selection is kept before it is overwritten so that both cells can be
            // rebound with their new backgrounds.
            lastPosition = selectedPosition;
            selectedPosition = clicked;
            notifyItemChanged(lastPosition);
            notifyItemChanged(selectedPosition);
            if (shapeClickListener != null) {
                shapeClickListener.onShapeClick(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
