/*
 * Shows each ShapeGroup as a centred, padded TextView built in code. Its text comes from the
 * group's iconId as a string resource, in the theme colour for the selected group and the plain
 * bottom-text colour otherwise. selectPosition moves the highlight by rebinding only the old and
 * new rows, and a tap calls it before telling the listener.
 */
package adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import bean.ShapeGroup;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The titles of the shape groups; the current group is highlighted, a tapped one is reported.
 */
public class CutoutShapeGroupAdapter extends RecyclerView.Adapter<CutoutShapeGroupAdapter.Holder> {

    public interface OnGroupClickListener {
        void onGroupClick(int index);
    }

    public List<ShapeGroup> groups = new ArrayList<>();
    public OnGroupClickListener groupClickListener;
    /**
     * Starts at 0, so the first group is highlighted before any tap or selectPosition call.
     */
    private int selected;
    private final Activity activity;

    public CutoutShapeGroupAdapter(Activity activity) {
        this.activity = activity;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /**
     * Rebinds every row; changes to the public groups list need this or a narrower notify to show.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        int last = selected;
        selected = position;
        notifyItemChanged(last);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.cutout_shape_title_padding);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(groups.get(position).iconId);
        view.setTextColor(ContextCompat.getColor(activity, position == selected ? R.color.ai_theme_color : R.color.cutout_bottom_text_color));
        view.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            // The highlight moves before the listener runs, even when the same row is tapped
            // again.
            selectPosition(clicked);
            if (groupClickListener != null) {
                groupClickListener.onGroupClick(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
