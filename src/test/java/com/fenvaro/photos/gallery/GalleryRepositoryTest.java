/*
 * Exercises the repository end to end under Robolectric. Pictures and a video are written through
 * the content resolver, GalleryRepository.get is run to completion with runBlocking, and the test
 * then polls with await until the first sync has posted an event and stopped preloading. Results
 * are checked in the DataSourceSync's in-memory lists and, in a separate await, in the ItemStore.
 * The static repository and await helpers are also used by GalleryViewerTest and GridCellTest.
 * Counting events depends on setUp registering this instance on the default EventBus before
 * anything posts.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.exifinterface.media.ExifInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.data.store.ItemStore;
import app.events.MemoryUpdatedEvent;
import app.gallery.data.GalleryRepository;
import app.gallery.datasync.DataSourceSync;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import model.ImageItem;
import model.VideoItem;

/**
 * The media index behind the picker: GalleryRepository.get builds cgallery-db and one DataSourceSync,
 * whose first sync reads MediaStore (two albums, one video) into memory and the database, labels the
 * items by date, reads a picture's GPS position and decodes addresses (Robolectric's Geocoder knows
 * none), and posts MemoryUpdatedEvent; a later MediaStore change is read again through the observer.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryRepositoryTest {
    private Context context;
    private ContentResolver resolver;
    /**
     * Counts MemoryUpdatedEvent posts; the test takes a snapshot before a MediaStore change and
     * waits for the count to rise past it.
     */
    private final AtomicInteger events = new AtomicInteger();

    /**
     * Uses EventBus's default thread mode, so the count rises on whichever thread posts the event.
     */
    @Subscribe
    public void onMemoryUpdated(MemoryUpdatedEvent event) {
        events.incrementAndGet();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        TestMediaProvider.freshLibrary();
        // Registering before the test body starts means no post from the sync is missed, and
        // tearDown's unregister keeps this instance from counting a later test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the suspending GalleryRepository.Companion.get on the calling thread until it returns,
     * handing runBlocking's continuation straight through; the scope is unused.
     */
    static GalleryRepository repository(Context context) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> GalleryRepository.Companion.get(context, continuation));
    }

    /** Runs the main looper (the observer's one-second debounce) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives at most 200 rounds, about 10 s of real sleep and 60 s of main-looper time, and
        // checks the condition before each round, so a condition that already holds costs no wait.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // The real sleep lets background work move on, and idleFor then runs main-looper tasks
            // due within the next 300 ms.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Fails here only when all 200 rounds ran out with the condition still false.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void firstSyncFillsMemoryAndDatabaseAndAReloadFollowsAMediaStoreChange() throws Exception {
        // Timestamps are ordered red, then the video 50 s later, then blue 100 s later, which
        // makes blue the newest picture.
        MediaIndexTest.insertPicture(resolver, "Camera", "red.jpg", Color.RED, 1_700_000_000_000L);
        android.net.Uri blue = MediaIndexTest.insertPicture(resolver, "Screenshots", "blue.jpg", Color.BLUE, 1_700_000_100_000L);
        MediaIndexTest.insertVideo(resolver, "Camera", "clip.mp4", 1_700_000_050_000L);
        // Only blue gets a GPS position in its EXIF, so the location step has exactly one picture
        // to fill.
        ExifInterface exif = new ExifInterface(MediaIndexTest.pathOf(resolver, blue));
        exif.setLatLong(48.8584, 2.2945);
        exif.saveAttributes();

        GalleryRepository repository = repository(context);
        DataSourceSync index = repository.getMediaManager();
        ItemStore store = repository.getMediaDao();

        // Both must hold, since an event alone can arrive while preloading is still running.
        await(() -> events.get() > 0 && !repository.isDataPreloading());
        List<ImageItem> images = index.getImageList();
        List<VideoItem> videos = index.getVideoList();
        assertEquals(2, images.size());
        assertEquals(1, videos.size());
        // Blue leads because its DATE_TAKEN of 1_700_000_100_000 ms is later than red's
        // 1_700_000_000_000 ms.
        assertEquals("blue.jpg", images.get(0).getDisplayName());
        assertNotNull(images.get(0).getDateLabel());
        assertEquals("2023", images.get(0).getPrimaryLabel());
        assertNotNull(videos.get(0).getMonthLabel());

        // The database is awaited on its own because its writes are not tied to the memory lists
        // checked above; two albums but a single folder are expected.
        await(() -> store.getAllImages().size() == 2 && store.getAllVideos().size() == 1
                && store.getAllAlbums().size() == 2 && store.getAllFolders().size() == 1);
        // Waiting on this preference flag first ensures the latitude below is read after the
        // location step has written it.
        await(() -> PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_geo_process_success", false));
        ImageItem located = store.getImage((int) android.content.ContentUris.parseId(blue));
        // The 1e-3 tolerance absorbs the precision lost when EXIF stores the position as
        // rationals.
        assertEquals(48.8584, located.getLatitude(), 1e-3);
        assertEquals(2.2945, located.getLongitude(), 1e-3);
        assertNull(located.getAddressLine());
        // Index 1 is red, the older picture, so its album record names Camera.
        assertEquals("Camera", store.getAlbum(images.get(1).getId()).getAlbumDisplayName());

        // Taking this snapshot means the final await needs a new event, not the one from the first
        // sync.
        int before = events.get();
        // Green has the latest timestamp so far, so it should lead the reloaded list; await's
        // looper idling lets the observer's debounce elapse.
        MediaIndexTest.insertPicture(resolver, "Camera", "green.jpg", Color.GREEN, 1_700_000_200_000L);
        await(() -> index.getImageList().size() == 3 && store.getAllImages().size() == 3);
        assertEquals("green.jpg", index.getImageList().get(0).getDisplayName());
        await(() -> events.get() > before);
    }
}
