/*
 * Shows ratio options as an icon with a title, drawing the selected one with its selected icon and
 * colour. It works as a pair with RadioAdapter through the same RadioFragment. A tap on an entry
 * of type 1 opens CustomRatioDialog, while any other entry sends its ratio to the data source
 * through ScaleChangeListener. Either way, this adapter's selection moves to the tapped row, and
 * RadioAdapter's selection is set to -1 so only one list shows a choice.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dialog.CustomRatioDialog;
import app.cutout.ui.EditorFragment.ScaleChangeListener;
import fragment.CustomRatioListener;
import app.sticker.RadioFragment;
import model.RadioItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class ScaleAdapter extends RecyclerView.Adapter {
    /**
     * onClick casts this to RadioFragment, so only that fragment can serve as listener.
     */
    public ScaleAdapterListener listener;
    public ArrayList<RadioItem> items = new ArrayList();
    public LayoutInflater inflater;
    public int previousPosition = 0;
    /**
     * -1 means no entry is chosen here. RadioAdapter sets that when one of its entries is tapped.
     */
    public int selectedPosition = 0;

    /**
     * Kept only to resolve the two text colours in onBindViewHolder.
     */
    public Context context;

    public ScaleAdapter(FragmentActivity fragmentActivity) {
        this.context = fragmentActivity;
        this.inflater = LayoutInflater.from(fragmentActivity);
    }

    @Override
    public final int getItemCount() {
        ArrayList<RadioItem> arrayList = this.items;
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }

        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.adapter_scale, viewGroup, false);

        return new ScaleViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ScaleViewHolder radioViewHolder = (ScaleViewHolder) viewHolder;
        radioViewHolder.titleText.setText(this.items.get(i).title);
        // Each item carries two icon resources, and the selected one also gets the selection
        // colour. With selectedPosition -1, every row uses its normal icon and colour.
        if (i == this.selectedPosition) {
            radioViewHolder.iconImage.setImageResource(this.items.get(i).selectedIcon);
            radioViewHolder.titleText.setTextColor(this.context.getResources().getColor(R.color.bg_radio_select_color));
        } else {
            radioViewHolder.iconImage.setImageResource(this.items.get(i).normalIcon);
            radioViewHolder.titleText.setTextColor(this.context.getResources().getColor(R.color.cutout_shape_text_color));
        }
        // Overwritten on every bind. onClick sets it again before use.
        this.previousPosition = this.selectedPosition;
    }

    public interface ScaleAdapterListener {
    }


    public final class ScaleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView iconImage;
        public AppCompatTextView titleText;

        public ScaleViewHolder(View view) {
            super(view);
            this.iconImage = view.findViewById(R.id.adapter_radio_image);
            this.titleText = view.findViewById(R.id.adapter_radio_title);
            LinearLayoutCompat rootLayout = view.findViewById(R.id.rl_scale_adapter);
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int adapterPosition = getBindingAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, which a row being removed or rebound reports.
            if (adapterPosition != -1 && ScaleAdapter.this.listener != null) {
                RadioFragment radioFragment = (RadioFragment) ScaleAdapter.this.listener;
                radioFragment.radioPosition = adapterPosition;
                // Setting radioIdPosition to -1 records on the fragment that the other list has no
                // choice.
                radioFragment.radioIdPosition = -1;
                // Type 1 is the custom ratio entry, which is edited in a dialog
                if (radioFragment.radioItems.get(adapterPosition).type == 1) {

                    // The dialog is built for radioItems index 1 whatever row was tapped, so a
                    // type-1 entry anywhere else still edits index 1.
                    RadioItem item = radioFragment.radioItems.get(1);
                    if (item != null) {
                        CustomRatioDialog bgExtDialog = new CustomRatioDialog(radioFragment.getActivity(), radioFragment.maxSize, item);
                        // The dialog's result goes to a CustomRatioListener built from the
                        // fragment and that item. No ratio is sent to the data source on this
                        // path.
                        bgExtDialog.listener = new CustomRatioListener(radioFragment, item);
                        bgExtDialog.show();
                    }
                } else if (radioFragment.dataSource != null) {
                    radioFragment.ratio = radioFragment.radioItems.get(adapterPosition).ratio;
                    ((ScaleChangeListener) radioFragment.dataSource).onScaleChanged(radioFragment.ratio);
                }
                // The selection moves even for the custom entry, before the dialog is answered.
                ScaleAdapter scaleAdapter = radioFragment.scaleAdapter;
                scaleAdapter.previousPosition = scaleAdapter.selectedPosition;
                scaleAdapter.selectedPosition = adapterPosition;
                scaleAdapter.notifyItemChanged(adapterPosition);
                scaleAdapter.notifyItemChanged(scaleAdapter.previousPosition);
                // The other list's selection is cleared, and its old row is redrawn through
                // previousPosition.
                RadioAdapter idAdapter = radioFragment.idAdapter;
                idAdapter.previousPosition = idAdapter.selectedPosition;
                idAdapter.selectedPosition = -1;
                idAdapter.notifyItemChanged(idAdapter.selectedPosition);
                idAdapter.notifyItemChanged(idAdapter.previousPosition);
            }
        }
    }

}
