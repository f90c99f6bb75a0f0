/*
 * Lists ratio entries by title and borders the selected one. It works as a pair with ScaleAdapter:
 * both lists belong to the same RadioFragment, and at most one of them shows a choice at a time. A
 * tap records the position on the fragment and sends the entry's ratio to the data source through
 * ScaleChangeListener. It then sets ScaleAdapter's selection to -1 and moves this adapter's own
 * selection, redrawing the affected rows.
 */
package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.cutout.ui.EditorFragment;
import app.sticker.RadioFragment;
import model.BackgroundItem2;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class RadioAdapter extends RecyclerView.Adapter {
    /**
     * onClick casts this to RadioFragment, so only that fragment can serve as listener.
     */
    public RadioAdapterListener listener;
    public ArrayList<BackgroundItem2> items = new ArrayList();
    public LayoutInflater inflater;
    public int previousPosition = 0;
    /**
     * -1 means this list has no selection. ScaleAdapter sets that when one of its entries is
     * tapped.
     */
    public int selectedPosition = 0;

    public RadioAdapter(FragmentActivity fragmentActivity) {
        this.inflater = LayoutInflater.from(fragmentActivity);
    }

    @Override
    public final int getItemCount() {
        ArrayList<BackgroundItem2> arrayList = this.items;
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }

        return this.items.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RadioViewHolder radioViewHolder = (RadioViewHolder) viewHolder;
        radioViewHolder.titleText.setText(this.items.get(i).title);
        // Only the row equal to selectedPosition shows the border. A value of -1 matches no row,
        // so every border is hidden.
        if (i == this.selectedPosition) {
            radioViewHolder.borderImage.setVisibility(View.VISIBLE);
        } else {
            radioViewHolder.borderImage.setVisibility(View.GONE);
        }
        // Overwritten on every bind. onClick sets it again before use, so this value is not relied
        // on.
        this.previousPosition = this.selectedPosition;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.adapter_radio_id_photo, viewGroup, false);
        return new RadioViewHolder(inflate);
    }
    public interface RadioAdapterListener {
    }


    public final class RadioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView borderImage;
        public AppCompatTextView titleText;

        public RadioViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.adapter_radio_id_image);
            this.borderImage = view.findViewById(R.id.adapter_radio_id_border);
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int adapterPosition = getBindingAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, which a row being removed or rebound reports.
            if (adapterPosition != -1 && RadioAdapter.this.listener != null) {
                RadioFragment radioFragment = (RadioFragment) RadioAdapter.this.listener;
                radioFragment.radioIdPosition = adapterPosition;
                // Setting radioPosition to -1 records on the fragment that no entry of the other
                // list is chosen now.
                radioFragment.radioPosition = -1;
                if (radioFragment.dataSource != null) {
                    // The ratio comes from the fragment's backgroundItems at the same position, so
                    // that list must line up with this adapter's items.
                    radioFragment.ratio = radioFragment.backgroundItems.get(adapterPosition).ratio;
                    ((EditorFragment.ScaleChangeListener) radioFragment.dataSource).onScaleChanged(radioFragment.ratio);
                }
                ScaleAdapter scaleAdapter = radioFragment.scaleAdapter;
                // The scale list's selected row is saved as previous and then cleared, so it is
                // redrawn without the highlight.
                scaleAdapter.previousPosition = scaleAdapter.selectedPosition;
                scaleAdapter.selectedPosition = -1;
                scaleAdapter.notifyItemChanged(scaleAdapter.selectedPosition);
                scaleAdapter.notifyItemChanged(scaleAdapter.previousPosition);
                RadioAdapter idAdapter = radioFragment.idAdapter;
                // The old selection is saved before it moves, so that both the new row and the old
                // row are rebound and their borders change.
                idAdapter.previousPosition = idAdapter.selectedPosition;
                idAdapter.selectedPosition = adapterPosition;
                idAdapter.notifyItemChanged(adapterPosition);
                idAdapter.notifyItemChanged(idAdapter.previousPosition);
            }
        }
    }
}
