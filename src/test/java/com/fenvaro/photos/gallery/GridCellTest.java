/*
 * Checks VideoViewHolder against a MediaHoldListener built in the test. The listener's selection
 * answers all come from the picked field, and its tap callbacks append a name to taps, so the test
 * can flip picked between bind calls and then read which callback each view reached. The cell is
 * inflated on a real Activity so that Glide can load into it, and the shared await polls for the
 * favourite icon instead of reading it at once.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.gallery.holder.VideoViewHolder;
import model.MediaItem;
import model.VideoItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import selection.MediaHoldListener;

/**
 * A video cell of the picker grid: its length, the pick and favourite mark shown on it, and where its taps go.
 */
@RunWith(RobolectricTestRunner.class)
public class GridCellTest {
    private final List<String> taps = new ArrayList<>();
    /**
     * Read by isSelected, isSelectedAt and selectionIndexOf, so changing it changes what the next
     * bind or updateSelection shows.
     */
    private boolean picked;

    private MediaHoldListener listener(Activity activity) {
        // Select mode is always on and duration is never hidden, so the cell shows both the pick
        // mark and the length.
        return new MediaHoldListener() {
            public RequestBuilder<Drawable> requestBuilder() { return Glide.with(activity).asDrawable(); }
            public int loadMode() { return 0; }
            public Drawable placeholder() { return null; }
            public boolean isSelectMode() { return true; }
            public boolean isSelectMode(int position) { return true; }
            public int choiceMode() { return 0; }
            public boolean isSelected(int position) { return picked; }
            public boolean isSelectedAt(int position) { return picked; }
            public int selectionIndexOf(MediaItem item) { return picked ? 0 : -1; }
            public boolean isZoomEnabled() { return true; }
            public boolean isDurationHidden() { return false; }
            public void onItemClick(View view, int position) { taps.add("pick"); }
            public void onImageClick(ImageView view, int position) { taps.add("preview"); }
            public void onLongClick(View view, int position) { taps.add("drag"); }
            // "sample" is never expected, because the test clicks no thumbnail view.
            public void onThumbnailClick(int position) { taps.add("sample"); }
        };
    }

    @Test
    public void videoCellShowsLengthPickFavouriteAndRoutesTaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View cell = LayoutInflater.from(activity).inflate(R.layout.cgallery_item_video, new FrameLayout(activity), false);
        VideoViewHolder holder = new VideoViewHolder(cell, listener(activity));
        VideoItem video = new VideoItem();
        video.setId(7);
        // 65_000 ms is 65 s, or one minute and five seconds, which the cell shows as 01:05.
        video.setDuration(65_000L);
        picked = true;
        holder.bind(video);

        assertEquals("01:05", ((TextView) cell.findViewById(R.id.cgallery_video_duration)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.select_overlay).getVisibility());
        assertTrue(cell.findViewById(R.id.cb_select).isSelected());
        // The cell's tag is expected to be the bound item's id, here 7.
        assertEquals(7, cell.getTag());

        picked = false;
        // Only the selection is refreshed here, without a full bind, and picked is now false.
        holder.updateSelection(video);
        assertEquals(View.GONE, cell.findViewById(R.id.select_overlay).getVisibility());

        cell.findViewById(R.id.iv_image).performClick();
        cell.findViewById(R.id.cgallery_zoom_icon).performClick();
        cell.findViewById(R.id.iv_image).performLongClick();
        // The order follows the clicks: the image tap picks, the zoom icon previews and the long
        // press drags.
        assertEquals(List.of("pick", "preview", "drag"), taps);

        video.setFavorite(true);
        holder.bind(video);
        ImageView favorite = cell.findViewById(R.id.iv_favorite);
        // The icon is set some time after bind returns, so the test polls for it.
        GalleryRepositoryTest.await(() -> favorite.getDrawable() != null);
        assertEquals(View.VISIBLE, favorite.getVisibility());
        assertNotNull("the favourite mark has its icon", favorite.getDrawable());
    }
}
