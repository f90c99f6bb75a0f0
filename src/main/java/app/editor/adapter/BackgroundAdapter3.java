/*
 * Shows a row of drawable-resource backgrounds as fixed-width tiles and reports which tile the
 * user tapped. The constructor copies the supplied resource ids and sizes the tiles from the
 * screen width, and each view holder applies that width to its container. Binding paints the
 * resource and marks only the tile at selectedIndex as selected. A tap stores the new index,
 * rebinds every row so the old mark clears, and then passes the position to the listener.
 */
package app.editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class BackgroundAdapter3 extends RecyclerView.Adapter<BackgroundAdapter3.BackgroundViewHolder> {

    /**
     * The adapter's own list, filled from the caller's list, so later changes to the caller's list
     * do not show here; it stays empty when null is passed.
     */
    public ArrayList<Integer> backgrounds = new ArrayList<>();

    /**
     * Minus one matches no row position, so no tile is marked until the first tap.
     */
    public int selectedIndex = -1;
    public int itemWidth;
    public BackgroundAdapter3.BackgroundListener listener;
    public LayoutInflater inflater;

    public BackgroundAdapter3( FragmentActivity activity, ArrayList<Integer> backgrounds ) {

        inflater = LayoutInflater.from( activity );

        if( backgrounds != null ) {

            this.backgrounds.clear();
            this.backgrounds.addAll( backgrounds );
        }

        WindowManager windowManager = (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE );
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics( displayMetrics );
        // About 5.3 tiles fit across the screen: a display 1080 pixels wide gives 1080 / 5.3 =
        // 203.77, cast down to 203 pixels.
        itemWidth = (int) ( displayMetrics.widthPixels / 5.3f );
    }

    @Override
    public final BackgroundViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {

        View view = inflater.inflate( R.layout.adapter_text_background, parent, false );

        return new BackgroundViewHolder( view );
    }

    @Override
    public final void onBindViewHolder( BackgroundViewHolder holder, int position ) {

        holder.imageView.setBackgroundResource( backgrounds.get( position ) );

        // The selected flag is only updated when the resource produced a drawable.
        if( holder.imageView.getBackground() != null ) {

            if( position == selectedIndex ) {

                holder.imageView.setSelected( true );

            } else {

                holder.imageView.setSelected( false );
            }
        }
    }

    @Override
    public final int getItemCount() {

        if( backgrounds != null ) {

            return backgrounds.size();
        }

        return 0;
    }

    public final class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView imageView;
        public LinearLayout container;

        public BackgroundViewHolder( View itemView ) {

            super( itemView );

            imageView = itemView.findViewById( R.id.iv_text_background );
            container = itemView.findViewById( R.id.ll_text_background );
            ViewGroup.LayoutParams linearParams = container.getLayoutParams();
            // The width computed in the constructor is applied here, so every tile gets the same
            // width whatever the layout file says.
            linearParams.width = itemWidth;
            container.setLayoutParams( linearParams );

            container.setOnClickListener( this );
        }

        @Override
        public final void onClick( View v ) {

            int position = getAdapterPosition();

            if( listener != null ) {

                // The selection only moves while a listener is set, and the full refresh is what
                // clears the mark on whichever tile held it before.
                selectedIndex = position;
                notifyDataSetChanged();

                listener.onBackgroundSelected( position );
            }
        }
    }

    public interface BackgroundListener {

        void onBackgroundSelected( int position );
    }

}
