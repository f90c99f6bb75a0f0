/*
 * Builds the picker's grid and list adapters inside a Robolectric activity. Each takes stub
 * listeners that write a word into events for every callback. The views are measured and laid out
 * at a fixed size so that rows are bound and can be found and tapped. The test then checks view
 * types, span sizes, bound text, and the exact order of recorded callbacks. JUnit creates a new
 * instance for each test, so events starts empty each time.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adapter.SpanSizeLookup;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.gallery.album.AlbumAdapter;
import app.gallery.listener.OnItemClickListener;
import app.gallery.selected.SelectedAdapter;
import model.AlbumItem;
import adapters.SelectListAdapter;
import app.gallery.model.FooterItem;
import app.gallery.model.HeaderItem;
import app.gallery.model.ListItem;
import gallery.media.browse.MediaItemListener;
import model.ImageItem;
import model.MediaItem;
import model.VideoItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import selection.SelectionCallback;

/**
 * The picker's grid: the camera tile, picture and video cells, the closing row across the grid, and
 * where taps go.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerGridTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void gridShowsCameraTileCellsAndClosingRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stub state drives what the cells show: only position 1 is selected, and indexOf gives 0
        // for the item with id 1 and -1 for any other item.
        MediaItemListener listener = new MediaItemListener() {
            public void onItemClick(View view, int position) { events.add("pick " + position); }
            public boolean isSelected(int position) { return position == 1; }
            public void onLongClick(View view, int position) { events.add("drag " + position); }
            public Drawable getPlaceholder() { return null; }
            public int getMaxCount() { return 10; }
            public boolean isSelectMode() { return true; }
            public void onImageClick(ImageView view, int position) { events.add("preview " + position); }
            public RequestBuilder<Drawable> getRequestBuilder() { return Glide.with(activity).asDrawable(); }
            public boolean isLargeLayout() { return false; }
            public boolean shouldShowScrollBar() { return true; }
            public int indexOf(MediaItem mediaItem) { return mediaItem.getId() == 1 ? 0 : -1; }
            public int getSpanCount() { return 3; }
            public boolean isSelectable(int position) { return true; }
            public void onBindFinished() { }
        };
        // make() forwards to onCaptureButtonClicked, so either route into the callback records
        // "camera".
        SelectionCallback callback = new SelectionCallback() {
            public void onMediaItemPreview(int position) { events.add("sample " + position); }
            public void onCaptureButtonClicked() { events.add("camera"); }
            public boolean isSingleSelect() { return false; }
            public boolean isFiltered() { return false; }
            public void make(int position) { onCaptureButtonClicked(); }
        };
        // The last argument records "loaded". It is asserted as the first event, ahead of every
        // tap, so it runs while the list is submitted and laid out.
        SelectListAdapter adapter = new SelectListAdapter(LayoutInflater.from(activity), listener, null, callback,
                () -> { events.add("loaded"); return kotlin.Unit.INSTANCE; });
        RecyclerView grid = new RecyclerView(activity);
        GridLayoutManager layout = new GridLayoutManager(activity, 3);
        // The lookup reads the adapter's rows, so the closing row can take all three columns while
        // media cells take one.
        layout.setSpanSizeLookup(new SpanSizeLookup(adapter, layout));
        grid.setLayoutManager(layout);
        grid.setAdapter(adapter);
        activity.setContentView(grid);

        ImageItem picture = new ImageItem();
        picture.setId(1);
        VideoItem video = new VideoItem();
        video.setId(2);
        video.setDuration(3000L);
        List<ListItem> rows = new ArrayList<>();
        rows.add(new HeaderItem());
        rows.add(picture);
        rows.add(video);
        rows.add(new FooterItem());
        // 100 matches the layout below: 300 px across 3 columns gives 100 px per cell.
        adapter.setMItemSize(100);
        adapter.submitList(rows);
        // Without a measure and layout pass RecyclerView binds no views and findViewByPosition
        // returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);

        assertEquals(4, adapter.getItemCount());
        assertEquals(SelectListAdapter.TYPE_CAMERA, adapter.getItemViewType(0));
        assertEquals(SelectListAdapter.TYPE_IMAGE, adapter.getItemViewType(1));
        assertEquals(SelectListAdapter.TYPE_VIDEO, adapter.getItemViewType(2));
        // Position 3 is the FooterItem, which spans the full 3 columns; position 1, a picture,
        // spans 1.
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));

        View pictureCell = layout.findViewByPosition(1);
        // The picture has id 1, for which indexOf returns 0, and its overlay is asserted to read
        // "1".
        assertEquals("1", ((android.widget.TextView) pictureCell.findViewById(R.id.select_overlay)).getText().toString());
        // The video's 3000 ms duration is shown as "00:03".
        assertEquals("00:03", ((android.widget.TextView) layout.findViewByPosition(2).findViewById(R.id.cgallery_video_duration)).getText().toString());

        // The camera tile reports through the callback, the picture's image through onItemClick,
        // and the video's zoom icon through onImageClick. That gives "camera", "pick 1" and
        // "preview 2", and onMediaItemPreview is never reached.
        layout.findViewByPosition(0).performClick();
        pictureCell.findViewById(R.id.iv_image).performClick();
        layout.findViewByPosition(2).findViewById(R.id.cgallery_zoom_icon).performClick();
        assertEquals(List.of("loaded", "camera", "pick 1", "preview 2"), events);
        // Preloading from position 1 includes the picture at that position.
        assertTrue(adapter.getPreloadItems(1).contains(picture));
    }

    /**
     * Lays a vertical list out at 400 by 800 px so that its rows are bound before the caller looks
     * them up.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        return view;
    }

    @Test
    public void albumCardAndPickedStripReportTheirTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnItemClickListener taps = new OnItemClickListener() {
            public void onItemClick(View view, int index) { events.add("tap " + index); }
            public void onItemsChanged() { events.add("changed"); }
        };
        AlbumAdapter albums = new AlbumAdapter(LayoutInflater.from(activity), taps);
        AlbumItem all = new AlbumItem();
        // Type 6 is the whole-library album. Its card is asserted to show "All" and a count of 3,
        // which is its 2 images plus its 1 video.
        all.setAlbumType(6);
        all.getImageCount().set(2);
        all.getVideoCount().set(1);
        AlbumItem camera = new AlbumItem();
        camera.setAlbumName("Camera");
        camera.getImageCount().set(1);
        albums.getAlbums().add(all);
        albums.getAlbums().add(camera);
        // notifyAlbumsChanged reports through onItemsChanged, giving "changed", the first event in
        // the list checked at the end.
        albums.notifyAlbumsChanged();
        RecyclerView card = list(activity, albums);
        View row = card.getLayoutManager().findViewByPosition(1);
        assertEquals("Camera", ((android.widget.TextView) row.findViewById(R.id.album_name)).getText().toString());
        assertEquals("3", ((android.widget.TextView) card.getLayoutManager().findViewByPosition(0).findViewById(R.id.album_count)).getText().toString());
        assertEquals("All", ((android.widget.TextView) card.getLayoutManager().findViewByPosition(0).findViewById(R.id.album_name)).getText().toString());
        // Tapping the Camera row reports index 1, the first "tap 1".
        row.performClick();

        List<MediaItem> picked = new ArrayList<>();
        ImageItem one = new ImageItem();
        one.setId(5);
        picked.add(one);
        // The video has no id set. The strip still gets two rows, one per picked item.
        picked.add(new VideoItem());
        RecyclerView strip = list(activity, new SelectedAdapter(LayoutInflater.from(activity), picked, taps));
        assertEquals(2, strip.getAdapter().getItemCount());
        // The picked strip reports through the same listener, so its second row adds the second
        // "tap 1".
        strip.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(List.of("changed", "tap 1", "tap 1"), events);
    }
}
