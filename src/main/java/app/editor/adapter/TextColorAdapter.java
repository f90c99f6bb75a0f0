/*
 * Loads a palette from the color.json asset into swatches for picking a text color and keeps one
 * swatch highlighted. The constructor fills colors from keys color0, color1 and so on, and binding
 * shows the selector only at selectedIndex and draws each fill. A tap, while enabled and with a
 * listener set, passes the parsed color and its position to the listener. The adapter does not
 * move its own highlight on a tap; that happens only through setSelectedIndex or selectColor, and
 * both redraw the old and the new row.
 */
package app.editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.IoUtils;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import app.util.RoundOutlineProvider;

public final class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.TextColorViewHolder> {

    /**
     * Position 3 stays highlighted until another index is set, and previousIndex keeps the prior
     * index so its row can be redrawn.
     */
    public int selectedIndex = 3, previousIndex;
    public boolean enabled = true;
    public Context context;
    public ArrayList<String> colors;

    public int itemWidth;
    public TextColorAdapter.TextColorListener listener;
    public LayoutInflater inflater;

    public TextColorAdapter(FragmentActivity activity ) {
        Color.parseColor( "#898989" );

        this.context = activity;

        inflater = LayoutInflater.from( activity );

        activity.getResources().getColor( R.color.cutout_theme_color );
        WindowManager windowManager = (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE );
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics( displayMetrics );
        // Eight swatches span the screen: 1080 pixels gives 135 pixels each.
        itemWidth = displayMetrics.widthPixels / 8;

        this.colors = new ArrayList<>();

        AssetManager assetManager = activity.getAssets();
        if( assetManager != null ) {

            try {

                // Any failure to open, read or parse the asset is swallowed, which leaves the
                // palette empty.
                JSONObject jsonObject = JSON.parseObject( IoUtils.readString( assetManager.open( "color.json" ) ) );
                if( jsonObject != null ) {

                    // Keys run from color0 to color(n-1), where n is the entry count, and missing
                    // keys are skipped.
                    for( int i = 0; i < jsonObject.size() ; ++i ) {

                        String string = jsonObject.getString(  "color" + i );
                        if( string != null ) {

                            this.colors.add( string );
                        }
                    }
                }
            } catch (Exception e ) {
            }
        }
    }

    // Selects the palette entry whose hex code is contained in the given color
    public final void selectColor( int color)
    {
        int i = 0;
        // Opaque green 0xFF00FF00 becomes "ff00ff00" and then "#00ff00". The loop then picks the
        // first palette string contained in that result, using a case-sensitive test.
        String str = Integer.toHexString( color );
        StringBuilder stringBuilder = new StringBuilder( str );
        stringBuilder.replace( 0, 2, "#" );
        str = stringBuilder.toString();

        int count = colors.size();
        for ( ; ; )
        {
            if( i >= count )
            {
                return;
            }
            if( !str.contains( colors.get( i ) ) )
            {
                i += 1;
            }
            else
            {
                // A match at the current index returns without redrawing anything.
                if( selectedIndex == i ) {
                    return;
                }
                previousIndex = selectedIndex;
                notifyItemChanged( selectedIndex );
                selectedIndex = i;
                notifyItemChanged( i );
                return;
            }
        }
    }

    public final void setSelectedIndex( int index )
    {
        // The index is used as given, and the new row is redrawn before the old one; passing the
        // current index redraws that one row twice.
        previousIndex = selectedIndex;
        selectedIndex = index;
        notifyItemChanged( selectedIndex );
        notifyItemChanged( previousIndex );
    }

    @Override
    public final int getItemCount()
    {
        if( colors != null ) {
            return colors.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder( @NonNull TextColorAdapter.TextColorViewHolder holder, int position )
    {
        String str = colors.get( position );
        // Parsed for every row, so an unreadable palette string throws even at positions 0 and 3.
        int colorValue = Color.parseColor( str );

        if( position == selectedIndex )
        {
            holder.selectorView.setVisibility( View.VISIBLE );
        }
        else
        {
            holder.selectorView.setVisibility( View.GONE );
        }
        // Positions 0 and 3 use fixed drawables instead of a flat fill.
        if( position == 0 )
        {
            holder.textView.setBackgroundResource( R.drawable.ic_text_color_default_black_shape );
        }
        else if( position == 3 )
        {
            holder.textView.setBackgroundResource( R.drawable.ic_text_color_default_white_shape );
        }
        else
        {
            holder.textView.setBackgroundColor( colorValue );
        }
    }

    @NonNull
    @Override
    public final TextColorAdapter.TextColorViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int viewType )
    {
        View view = inflater.inflate( R.layout.adapter_text_color_item, viewGroup, false );
        // Every swatch gets the same width, fixed when the view is inflated.
        view.getLayoutParams().width = itemWidth;
        return new TextColorViewHolder( view );
    }

    public final class TextColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatTextView textView, selectorView;

        public TextColorViewHolder(View itemView )
        {
            super( itemView );
            textView = itemView.findViewById( R.id.adapter_stroke_color_text );
            selectorView = itemView.findViewById( R.id.adapter_stroke_color_selector_text );
            itemView.setOnClickListener( this );
            // Unlike ColorAdapter, this adapter always uses the text radius.
            int radius = context.getResources().getDimensionPixelSize( R.dimen.bg_text_radius_size );
            textView.setOutlineProvider( new RoundOutlineProvider( radius ) );
            textView.setClipToOutline( true );
            selectorView.setOutlineProvider( new RoundOutlineProvider( radius ) );
            selectorView.setClipToOutline( true );
        }

        @Override
        public final void onClick( View view )
        {
            int position = getAdapterPosition();
            // NO_POSITION is reported while the row is being removed or re-laid out.
            if( position != RecyclerView.NO_POSITION )
            {
                // Taps are ignored while disabled or while no listener is set.
                if( enabled ) {
                    if( listener != null )
                    {
                        listener.onColorSelected( Color.parseColor( colors.get( position ) ), position );
                    }
                }
            }
        }
    }

    public interface TextColorListener {

        void onColorSelected( int color, int position );
    }
}
