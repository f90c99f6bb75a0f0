/*
 * Opens the picker's preview the way the grid does. Two pictures are loaded through
 * SelectViewModel's photos tab, and the list, the tapped position and an empty selection are put
 * into RepositoryLiveData's statics. SelectDetailActivity is then started with the tapped item.
 * The test finds the preview fragment and the page for that item, and checks that the picture was
 * decoded. It then taps the check button twice, checking both the button's state and the
 * MediaItemChangeEvent that each tap posts on the default EventBus.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.detail.DetailItemFragment;
import app.detail.DetailSelectFragment;
import app.events.MediaItemChangeEvent;
import app.gallery.data.GalleryRepository;
import app.gallery.data.RepositoryLiveData;
import app.gallery.model.ListItem;
import app.gallery.model.SampleMediaItem;
import app.gallery.viewmodel.SelectViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import model.ImageItem;
import model.MediaItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The picker's preview opened the way the grid opens it: the picture tapped is shown, and its
 * check button adds it to the selection and takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDetailTest {
    private Application app;
    private ContentResolver resolver;
    /**
     * Filled by onChange from the default EventBus for as long as this test is registered.
     */
    private final List<MediaItemChangeEvent> events = new ArrayList<>();

    @Subscribe
    public void onChange(MediaItemChangeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        TestMediaProvider.freshLibrary();
        // freshLibrary() clears the bus's default instance, so registering must come after it.
        // getDefault() then makes the new bus that the activity posts to.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Takes this instance off the bus so it hears no events after its test ends.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The photos tab with no camera tile yields only media rows, so each cast below holds. Blue
     * (…100_000) is newer than red, so the list is blue then red.
     */
    private List<MediaItem> library() throws Exception {
        MediaIndexTest.insertPicture(resolver, "Camera", "red.jpg", Color.RED, 1_700_000_000_000L);
        MediaIndexTest.insertPicture(resolver, "Camera", "blue.jpg", Color.BLUE, 1_700_000_100_000L);
        GalleryRepository repository = GalleryRepositoryTest.repository(app);
        GalleryRepositoryTest.await(() -> !repository.isDataPreloading());
        SelectViewModel model = new SelectViewModel(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                model.loadMediaCoroutine(null, 2, new ArrayList<SampleMediaItem>(), false, false, 0, 3, false, continuation));
        List<MediaItem> media = new ArrayList<>();
        for (ListItem item : model.getPagedItems().getValue().getResult()) {
            media.add((MediaItem) item);
        }
        return media;
    }

    @Test
    public void showsThePictureAndTheCheckButtonTogglesItsSelection() throws Exception {
        List<MediaItem> media = library();
        assertEquals(2, media.size());
        MediaItem tapped = media.get(1);

        // What the picker's grid hands over before it starts the preview.
        RepositoryLiveData.mediaList.setValue(media);
        // Position 1 must match the tapped item's index in mediaList, which here is red.
        RepositoryLiveData.currentPosition.setValue(1);
        RepositoryLiveData.selectedList.setValue(new ArrayList<MediaItem>());
        Intent intent = new Intent(app, SelectDetailActivity.class);
        intent.putExtra("args-items", tapped);
        intent.putExtra("args-from-fragment", "SelectListFragment");
        intent.putExtra("args-max-select-count", 9);

        ActivityController<SelectDetailActivity> controller =
                Robolectric.buildActivity(SelectDetailActivity.class, intent).setup();
        // Idling lets the activity add its fragments before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        SelectDetailActivity activity = controller.get();

        DetailSelectFragment detail = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DetailSelectFragment) detail = (DetailSelectFragment) fragment;
        }
        assertNotNull(detail);
        ViewPager2 pager = detail.requireView().findViewById(R.id.detail_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        // The shown item is the same instance as the tapped item in mediaList.
        assertSame(tapped, detail.getCurrentItem());

        DetailItemFragment page = null;
        // The pager can hold more than one page fragment, so the page is picked by the tapped
        // item's id.
        for (Fragment fragment : detail.getChildFragmentManager().getFragments()) {
            if (fragment instanceof DetailItemFragment && ((DetailItemFragment) fragment).getMediaItem().getId() == tapped.getId()) {
                page = (DetailItemFragment) fragment;
            }
        }
        assertNotNull(page);
        assertTrue(page.getMediaItem() instanceof ImageItem);
        SubsamplingScaleImageView scaleView = page.requireView().findViewById(R.id.iv_pager_image);
        // hasImage() is true only once the picture has been decoded and set.
        assertTrue(scaleView.hasImage());
        assertEquals(View.VISIBLE, page.getMImageView().getVisibility());

        View check = detail.requireView().findViewById(R.id.select_detail_check);
        assertFalse(check.isSelected());
        check.performClick();
        // The event is counted right after the click with no idling, so it is delivered
        // synchronously. Selecting reports position 0.
        assertEquals(1, events.size());
        assertEquals(0, events.get(0).getPosition());
        assertSame(tapped, events.get(0).getMediaItem());
        assertTrue(check.isSelected());

        check.performClick();
        assertEquals(2, events.size());
        // Deselecting reports position 1 for the same item, and the button turns off.
        assertEquals(1, events.get(1).getPosition());
        assertSame(tapped, events.get(1).getMediaItem());
        assertFalse(check.isSelected());
    }
}
