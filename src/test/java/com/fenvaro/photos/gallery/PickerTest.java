/*
 * End-to-end Robolectric tests of the picker activities, run over a library of a few inserted
 * pictures and an optional video. open() waits for the gallery repository to preload, then sets up
 * the activity and settles the main looper. grid() digs out the SelectListFragment two fragment
 * managers deep. tap() and media() work in media-item positions, skipping camera and section rows.
 * The static opened list and the promotion and download statics are reset after each test so that
 * no state carries across tests.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.aicutoutlib.SolsaRexLibraryActivity;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectWithTimeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.download.dao.DownloadDatabaseHelper;
import app.gallery.data.GalleryRepository;
import app.gallery.model.ListItem;
import app.gallery.model.SectionItem;
import app.gallery.select.SelectListFragment;
import belbenor.cutout.paste.MainActivity;
import model.MediaItem;
import model.VideoItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import promotion.GiftManager;

/**
 * The app's own picker as the gallery button opens it: a tapped picture goes back to the main screen and
 * on to the cut-out editor; then the picker's rules (the limit, the media-type tabs, an empty library).
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private Application context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Without these grants the picker would not be allowed to read the device's images and
        // videos.
        shadowOf(context).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        TestMediaProvider.freshLibrary();
    }

    /** The main screen's promotion state is process-wide (as MainActivityTest leaves it). */
    @After
    public void tearDown() {
        closeAll();
        // These process-wide statics are set back to null and false so the next test starts
        // without them.
        DownloadDatabaseHelper.instance = null;
        GiftManager.giftList = null;
        GiftManager.initialized = false;
        GiftManager.preferences = null;
    }

    /** The pickers a test opened: destroyed after it, so that none of them hears the next test's events. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    static void closeAll() {
        // The lifecycle is run backwards from setup (pause, stop, destroy). The list is then
        // cleared so nothing is destroyed twice.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
    }

    /**
     * Inserts red (…000_000) and green (…050_000) into Camera, blue (…100_000) into Screenshots
     * and, if asked, clip (…020_000) into Camera. It returns blue's path, the newest item and so
     * the first media cell.
     */
    static String library(ContentResolver resolver, boolean video) throws Exception {
        MediaIndexTest.insertPicture(resolver, "Camera", "red.jpg", Color.RED, 1_700_000_000_000L);
        MediaIndexTest.insertPicture(resolver, "Camera", "green.jpg", Color.GREEN, 1_700_000_050_000L);
        String blue = MediaIndexTest.pathOf(resolver, MediaIndexTest.insertPicture(resolver, "Screenshots", "blue.jpg", Color.BLUE, 1_700_000_100_000L));
        if (video) MediaIndexTest.insertVideo(resolver, "Camera", "clip.mp4", 1_700_000_020_000L);
        return blue;
    }

    /**
     * Preloading must end before setup so the first grid load sees the whole library. The
     * controller is recorded so tearDown can destroy it.
     */
    static <T extends FragmentActivity> T open(Class<T> type, Intent intent) throws Exception {
        GalleryRepository repository = GalleryRepositoryTest.repository(RuntimeEnvironment.getApplication());
        GalleryRepositoryTest.await(() -> !repository.isDataPreloading());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        T activity = controller.get();
        settle();
        return activity;
    }

    /**
     * Background loads run on real threads, so each round sleeps 30 ms of real time for them to
     * post. Then idleFor runs the posted work and any delayed tasks. Twenty rounds give about 600
     * ms of real time and 2 s of looper time.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static SelectListFragment grid(FragmentActivity activity) {
        // Relies on the picker's first fragment hosting the grid as its first child fragment.
        return (SelectListFragment) activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
    }

    /** Taps the picture or video cell of the grid's position-th media item. */
    static void tap(SelectListFragment grid, int position) {
        // Rows can include camera and section rows, so the media item's index in the adapter's
        // rows is looked up before its view is found.
        List<ListItem> rows = grid.getAdapter().getItems();
        int row = rows.indexOf(media(grid).get(position));
        RecyclerView list = grid.requireView().findViewById(R.id.media_item_recycler_view);
        list.getLayoutManager().findViewByPosition(row).findViewById(R.id.iv_image).performClick();
        // Idling runs any work the click posted to the main thread before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<MediaItem> media(SelectListFragment grid) {
        List<MediaItem> media = new ArrayList<>();
        for (ListItem row : grid.getAdapter().getItems()) if (row instanceof MediaItem) media.add((MediaItem) row);
        return media;
    }

    @Test
    public void galleryButtonPicksAPhotoForTheCutoutEditorAndBackPicksNothing() throws Exception {
        String blue = library(resolver, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gallery button starts the picker, and the started intent is checked by what it
        // resolves to.
        main.findViewById(R.id.cutout_app_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(CGallerySelectActivity.class.getName(),
                context.getPackageManager().resolveActivity(pick, 0).activityInfo.name);

        CGallerySelectActivity picker = open(CGallerySelectActivity.class, pick);
        SelectListFragment grid = grid(picker);
        assertEquals(3, media(grid).size());
        assertEquals(blue, media(grid).get(0).getPath());
        // A single tap on a picker opened by the main screen ends it at once with RESULT_OK and
        // the picked path.
        tap(grid, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(List.of(blue), result.getStringArrayListExtra("key-select-paths"));

        // The picker's result is handed back to the main screen by hand, as request code 4, and
        // that starts the cut-out editor with the same path.
        main.onActivityResult(4, Activity.RESULT_OK, result);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(SolsaRexLibraryActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(blue, editor.getStringExtra("imagePath"));

        CGallerySelectActivity again = Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get();
        // Going back without a pick ends the picker with RESULT_CANCELED.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    /**
     * Media type 1 opens the all tab, with the given pick limit and the finish-activity flag set.
     */
    private static Intent pickerFor(int maxCount) {
        return new Intent(RuntimeEnvironment.getApplication(), CGallerySelectActivity.class)
                .putExtra("args-media-type", 1).putExtra("args-max-select-count", maxCount)
                .putExtra("args-finish-activity", true);
    }

    @Test
    public void theLimitRefusesAThirdPickWithAToastAndNextReturnsBoth() throws Exception {
        library(resolver, false);
        CGallerySelectActivity picker = open(CGallerySelectActivity.class, pickerFor(2));
        SelectListFragment grid = grid(picker);
        tap(grid, 0);
        tap(grid, 1);
        // The third tap is past the limit of 2, so the selection stays at 2 and the limit toast
        // names 2.
        tap(grid, 2);
        assertEquals(2, grid.getSelectedItems().size());
        assertEquals(context.getString(R.string.toast_limit_decos, 2), ShadowToast.getTextOfLatestToast());

        // The next button returns both picks, as a path list and as ClipData.
        picker.findViewById(R.id.cgallery_select_multi_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(2, result.getStringArrayListExtra("key-select-paths").size());
        assertEquals(2, result.getClipData().getItemCount());
    }

    @Test
    public void thePhotoTabHidesTheVideo() throws Exception {
        library(resolver, true);
        CGallerySelectActivity picker = open(CGallerySelectActivity.class, pickerFor(9));
        SelectListFragment grid = grid(picker);
        // Four items, the three pictures and the clip, are listed on the all tab.
        assertEquals(4, media(grid).size());
        assertTrue(media(grid).stream().anyMatch(m -> m instanceof VideoItem));

        TabLayout tabs = picker.findViewById(R.id.select_tab_layout);
        // Tab 1 is the photos tab. The reload it starts runs in the background, so settle() comes
        // before the check.
        tabs.getTabAt(1).select();
        settle();
        assertEquals(3, media(grid).size());
        assertFalse(media(grid).stream().anyMatch(m -> m instanceof VideoItem));
    }

    @Test
    public void anEmptyLibraryShowsNoCellsAndItsMessage() throws Exception {
        CGallerySelectActivity picker = open(CGallerySelectActivity.class, pickerFor(9));
        SelectListFragment grid = grid(picker);
        assertEquals(0, media(grid).size());
        // With no media the grid's no-photos layout is shown.
        assertEquals(View.VISIBLE, grid.requireView().findViewById(R.id.cgallery_no_photos_layout).getVisibility());
    }

    @Test
    public void theWithTimePickerGroupsByDateAndPicksTheSameWay() throws Exception {
        // The dates are 100,000,000 s apart, so the two pictures fall under different date labels.
        MediaIndexTest.insertPicture(resolver, "Camera", "old.jpg", Color.RED, 1_600_000_000_000L);
        String recent = MediaIndexTest.pathOf(resolver, MediaIndexTest.insertPicture(resolver, "Camera", "new.jpg", Color.BLUE, 1_700_000_000_000L));
        FragmentActivity picker = open(CGallerySelectWithTimeActivity.class,
                new Intent(context, CGallerySelectWithTimeActivity.class).putExtra("args-max-select-count", 1));
        SelectListFragment grid = grid(picker);
        List<ListItem> rows = grid.getAdapter().getItems();
        // Rows run section, new.jpg, section, old.jpg: newest first, with one picture under each
        // date.
        assertTrue(rows.get(0) instanceof SectionItem && rows.get(2) instanceof SectionItem);
        assertEquals(media(grid).get(0).getDateLabel(), ((SectionItem) rows.get(0)).getLabel());
        assertFalse(((SectionItem) rows.get(0)).getLabel().equals(((SectionItem) rows.get(2)).getLabel()));

        // With a limit of 1, one tap already sets RESULT_OK with the newer picture's path.
        tap(grid, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(List.of(recent), shadowOf(picker).getResultIntent().getStringArrayListExtra("key-select-paths"));
    }
}
