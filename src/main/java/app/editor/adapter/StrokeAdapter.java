/*
 * Shows stroke styles as preview tiles, loaded through a shared Glide request builder, with a
 * border around the selected tile. A tap casts the listener to StrokeFragment and records the
 * position there, and the fragment's absorb listener decides whether that stroke can be applied.
 * When it can, the highlight moves; the fragment's color panel is hidden for stroke 0, and for any
 * other stroke it is synced to the stroke's color, scrolled to it and shown. When it cannot, a
 * short toast shows a tip.
 */
package app.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import model.StrokeItem;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import app.sticker.StrokeFragment;

public final class StrokeAdapter extends RecyclerView.Adapter<StrokeAdapter.StrokeViewHolder> {

    public LayoutInflater inflater;
    public ArrayList<StrokeItem> items;
    public int selectedIndex;
    public int previousIndex;
    public int itemWidth;
    public StrokeListener listener;
    /**
     * Each bind reuses this builder with a new model, so it must be set before any row is bound.
     */
    public RequestBuilder requestManager;

    public StrokeAdapter( FragmentActivity activity, RequestBuilder requestManager) {

        items = new ArrayList<>();
        selectedIndex = 0;
        previousIndex = 0;
        inflater = LayoutInflater.from( activity );
        WindowManager windowManager = (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE );
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics( displayMetrics );
        // Six tiles span the width: 1080 pixels gives 180 pixels each.
        itemWidth = displayMetrics.widthPixels / 6;
        this.requestManager = requestManager;
    }

    @Override
    public final int getItemCount( ) {

        // A null list and an empty list both report zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder( @NonNull StrokeViewHolder holder, int position ) {

        // The preview comes from this adapter's items, which must hold an entry for every position
        // reported.
        requestManager.load( items.get( position ).preview ).into( holder.icon );

        if( position == selectedIndex ) {

            holder.icon.setSelected( true );
            holder.border.setVisibility( View.VISIBLE );

        } else {

            holder.icon.setSelected( false );
            // INVISIBLE rather than GONE keeps the border's space, so tiles do not shift when the
            // selection moves.
            holder.border.setVisibility( View.INVISIBLE );
        }

        previousIndex = selectedIndex;
    }

    @NonNull
    @Override
    public final StrokeViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int i ) {

        View view = inflater.inflate( R.layout.adapter_stroke, viewGroup, false );
        view.getLayoutParams().width = itemWidth;

        return new StrokeViewHolder( view );
    }

    public final class StrokeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView icon;
        public AppCompatImageView border;

        public StrokeViewHolder( View itemView ) {

            super( itemView );

            icon = itemView.findViewById( R.id.stroke_adapter_show );
            border = itemView.findViewById( R.id.stroke_adapter_border );

            RelativeLayout relativeLayout = itemView.findViewById( R.id.rl_stroke_adapter );
            AppCompatImageView nullView = itemView.findViewById( R.id.stroke_adapter_null );
            itemView.setOnClickListener( this );
        }

        @Override
        public final void onClick( View v ) {

            int position = getAdapterPosition();

            if( position != RecyclerView.NO_POSITION && listener != null ) {

                StrokeListener strokeListener = listener;

                StrokeFragment strokeFragment = (StrokeFragment) strokeListener;

                // Set before the absorb check, so the fragment's selected stroke changes even when
                // only the toast is shown. The item is read from the fragment's strokeItems, not
                // from this adapter's items.
                strokeFragment.selectedStrokePosition = position;
                StrokeItem strokeItem = (StrokeItem) strokeFragment.strokeItems.get( position );

                // Without a callback the previous result is kept
                if( strokeFragment.absorbListener != null ) {

                    // The answer is stored on the fragment, and the branch below reads that stored
                    // value, so without an absorb listener the last stored answer decides.
                    boolean showColorPicker = strokeFragment.absorbListener.containsTarget( position, strokeItem );
                    strokeFragment.colorPickerShown = showColorPicker;
                }

                if( strokeFragment.colorPickerShown ) {

                    StrokeAdapter strokeAdapter = strokeFragment.strokeAdapter;
                    // previousIndex is saved before selectedIndex moves, so both the new and the
                    // old tile redraw.
                    strokeAdapter.previousIndex = strokeAdapter.selectedIndex;
                    strokeAdapter.selectedIndex = position;

                    strokeAdapter.notifyItemChanged( position );
                    strokeAdapter.notifyItemChanged( strokeAdapter.previousIndex );

                    // Stroke 0 hides the color panel entirely, and every other stroke shows it.
                    if( strokeFragment.selectedStrokePosition == 0 ) {

                        strokeFragment.colorLayout.setVisibility( View.GONE );

                    } else {

                        // Moves the color highlight to the stroke's color, then scrolls the color
                        // list so that colorPosition sits scrollOffset pixels from its start;
                        // Color.parseColor throws on a string it cannot read.
                        strokeFragment.colorAdapter.selectColor( Color.parseColor( strokeItem.color ) );
                        ( (LinearLayoutManager) strokeFragment.colorRecycler.getLayoutManager() ).scrollToPositionWithOffset( strokeItem.colorPosition, strokeFragment.scrollOffset );
                        strokeFragment.colorLayout.setVisibility( View.VISIBLE );

                        // The border label follows the stroke's own border flag.
                        if( strokeItem.hasBorder ) {

                            strokeFragment.colorBorderLabel.setVisibility( View.VISIBLE );
                        } else {

                            strokeFragment.colorBorderLabel.setVisibility( View.GONE );
                        }
                    }
                } else {

                    Toast.makeText( strokeFragment.getActivity() , strokeFragment.getResources().getString( R.string.background_select_tip ), Toast.LENGTH_SHORT ).show();
                }
            }
        }
    }

    public interface StrokeListener {

    }
}
