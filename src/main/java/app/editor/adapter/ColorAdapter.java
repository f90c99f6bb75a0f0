/*
 * Loads a palette from the color.json asset into swatches for a stroke editor and keeps one swatch
 * highlighted. The constructor reads keys color0, color1 and so on into colors, and binding draws
 * each swatch and shows the selector only at selectedIndex. A tap casts the listener to
 * StrokeFragment and records the color there. When that fragment has an absorb listener, the tap
 * also hands it a copy of the current stroke with the new color and moves the highlight.
 * selectColor lets other code move the highlight to the entry matching a color value, and
 * useTextStyle must be set before holders are created because both the layout and the corner
 * radius read it then.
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

import model.StrokeItem;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import app.sticker.StrokeFragment;

import app.util.RoundOutlineProvider;

public final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    /**
     * selectedIndex starts at 3, and previousIndex holds the index it had before the last move so
     * both rows can be redrawn.
     */
    public int selectedIndex, previousIndex;
    /**
     * When enabled is false, taps do nothing.
     */
    public boolean enabled, useTextStyle;
    public Context context;
    public ArrayList<String> colors;
    public int itemWidth;
    public ColorAdapter.ColorListener listener;
    public LayoutInflater inflater;

    public ColorAdapter( FragmentActivity activity ) {
        selectedIndex = 3;
        enabled = true;
        Color.parseColor( "#898989" );

        this.context = activity;
        useTextStyle = false;

        inflater = LayoutInflater.from( activity );

        activity.getResources().getColor( R.color.cutout_theme_color );
        WindowManager windowManager = (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE );
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics( displayMetrics );
        // Ten swatches span the screen: 1080 pixels gives 108 pixels each.
        itemWidth = displayMetrics.widthPixels / 10;

        this.colors = new ArrayList<>();

        AssetManager assetManager = activity.getAssets();
        if( assetManager != null ) {

            try {

                // Any failure to open, read or parse the asset is swallowed, which leaves the
                // palette empty.
                JSONObject jsonObject = JSON.parseObject( IoUtils.readString( assetManager.open( "color.json" ) ) );
                if( jsonObject != null ) {

                    // Keys are looked up as color0 up to color(n-1), where n is the entry count,
                    // and missing keys are skipped; an object with only the keys color0 and color5
                    // yields just color0's value.
                    for( int i = 0; i < jsonObject.size(); ++i ) {

                        String string = jsonObject.getString("color" + i );
                        if( string != null ) {

                            this.colors.add( string );
                        }
                    }
                }
            } catch( Exception e ) {
            }
        }
    }

    // Selects the palette entry whose hex code is contained in the given color
    public final void selectColor( int color ) {

        // Drops the first two hex digits and puts '#' in their place, so opaque red 0xFFFF0000
        // becomes "ffff0000" and then "#ff0000". Each palette string is tested as a case-sensitive
        // substring of that result, and the first match wins.
        String tempColor = Integer.toHexString( color );
        StringBuilder stringBuilder = new StringBuilder( tempColor );
        stringBuilder.replace( 0, 2, "#" );
        String colorHex = stringBuilder.toString();
        int count = colors.size();

        for( int i = 0; i < count; ++i ) {

            if( colorHex.contains( colors.get( i ) ) ) {

                // Picking the entry that is already selected changes and redraws nothing;
                // otherwise both the old and the new row are redrawn.
                if( selectedIndex != i ) {

                    previousIndex = selectedIndex;
                    notifyItemChanged( selectedIndex );
                    selectedIndex = i;
                    notifyItemChanged( i );
                }
                break;
            }
        }
    }

    @Override
    public final int getItemCount() {

        return colors != null ? colors.size() : 0;
    }

    @Override
    public final void onBindViewHolder( @NonNull ColorAdapter.ColorViewHolder holder, int position ) {

        String color = colors.get( position );
        // Parsed for every row, so a palette string that Color.parseColor cannot read throws here,
        // even at positions 0 and 3.
        int colorValue = Color.parseColor( color );

        if( position == selectedIndex ) {

            holder.selectorView.setVisibility( View.VISIBLE );

        } else {

            holder.selectorView.setVisibility( View.GONE );
        }

        // Positions 0 and 3 get fixed drawables instead of a flat fill of their palette color.
        if( position == 0 ) {

            holder.textView.setBackgroundResource( R.drawable.ic_color_default_black_shape );

        } else if( position == 3 ) {

            holder.textView.setBackgroundResource( R.drawable.ic_color_default_white_shape );
        } else {

            holder.textView.setBackgroundColor( colorValue );
        }
    }

    @NonNull
    @Override
    public final ColorAdapter.ColorViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int i ) {

        View view;

        if( useTextStyle ) {
            view = inflater.inflate( R.layout.adapter_text_color_item, viewGroup, false );
        } else {
            view = inflater.inflate( R.layout.adapter_stroke_color_item, viewGroup, false );
        }

        // The width is written into the inflated view's params before the holder exists, so every
        // swatch is the same width.
        view.getLayoutParams().width = itemWidth;
        return new ColorAdapter.ColorViewHolder( view );
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatTextView textView, selectorView;

        public ColorViewHolder( View itemView ) {

            super( itemView );

            textView = itemView.findViewById( R.id.adapter_stroke_color_text );
            selectorView = itemView.findViewById( R.id.adapter_stroke_color_selector_text );
            itemView.setOnClickListener( this );

            int radius;

            // Reads the same flag as onCreateViewHolder, so the corner radius matches the layout
            // chosen there.
            if( useTextStyle ) {
                radius = context.getResources().getDimensionPixelSize( R.dimen.bg_text_radius_size );
            } else {

                radius = context.getResources().getDimensionPixelSize( R.dimen.bg_radius_size );
            }

            textView.setOutlineProvider( new RoundOutlineProvider( radius ) );
            textView.setClipToOutline( true );
            selectorView.setOutlineProvider( new RoundOutlineProvider( radius ) );
            selectorView.setClipToOutline( true );
        }

        @Override
        public final void onClick( View v ) {

            int position = getAdapterPosition();

            // getAdapterPosition reports NO_POSITION while the row is being removed or laid out
            // again, and such taps are ignored.
            if( position != RecyclerView.NO_POSITION && enabled && listener != null ) {

                String colorStr = colors.get( position );

                int colorStr2 = Color.parseColor( colorStr );

                // The listener must be a StrokeFragment, or this cast throws ClassCastException.
                StrokeFragment strokeFragment = (StrokeFragment) listener;

                // Stored before the absorbListener check, so the picked color is kept even when
                // there is no absorb listener.
                strokeFragment.savedStrokeColor = colorStr2;

                // Without absorbListener only savedStrokeColor is updated and the highlight does not
                // move.
                if( strokeFragment.absorbListener != null ) {

                    strokeFragment.colorBorderLabel.setVisibility( View.GONE );
                    StrokeItem strokeItem = (StrokeItem) strokeFragment.strokeItems.get( strokeFragment.selectedStrokePosition );

                    // Copy of the current stroke with the picked color
                    StrokeItem newStrokeItem = new StrokeItem();
                    boolean border = strokeItem.hasBorder;
                    newStrokeItem.width = strokeItem.width;
                    newStrokeItem.style = strokeItem.style;
                    newStrokeItem.offset = strokeItem.offset;
                    newStrokeItem.preview = strokeItem.preview;
                    newStrokeItem.alpha = strokeItem.alpha;

                    // The copy takes the picked string and its palette index, and its border flag
                    // is cleared, which matches hiding the border label above.
                    newStrokeItem.color = colorStr;
                    newStrokeItem.colorPosition = position;
                    newStrokeItem.hasBorder = false;

                    strokeFragment.absorbListener.absorb( newStrokeItem );

                    // The fragment's colorAdapter is updated rather than this instance directly.
                    // previousIndex is saved before selectedIndex changes so that both rows
                    // redraw.
                    ColorAdapter colorAdapter = strokeFragment.colorAdapter;
                    colorAdapter.previousIndex = colorAdapter.selectedIndex;
                    colorAdapter.selectedIndex = position;
                    colorAdapter.notifyItemChanged( position );
                    colorAdapter.notifyItemChanged( colorAdapter.previousIndex );

                }
            }
        }
    }

    public interface ColorListener {

    }
}
