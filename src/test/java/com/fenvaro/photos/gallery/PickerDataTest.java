/*
 * Robolectric tests that fill a fresh test media library and wait for the gallery repository to
 * finish preloading before they build a SelectViewModel. They then call its loaders directly and
 * read the rows and albums it publishes. Every media load goes through grid(), which returns only
 * once the model's paged value has been set. Album loading is asynchronous, so its result is
 * polled rather than read at once.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.gallery.data.GalleryRepository;
import app.gallery.model.HeaderItem;
import app.gallery.model.ListItem;
import app.gallery.model.SampleMediaItem;
import app.gallery.viewmodel.SelectViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import model.AlbumItem;
import model.ImageItem;
import model.VideoItem;

/**
 * What the picker's grid and album card are given: the media-type tabs (1 all, 2 photos, 4 videos),
 * one album or the whole library, the camera tile ahead, and an empty library.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerDataTest {
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Each test starts from an empty library with the repository singletons cleared, so no
        // index built for an earlier test leaks in.
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        TestMediaProvider.freshLibrary();
    }

    /**
     * runBlocking returns only after the suspend load finishes, so getPagedItems() already holds
     * this call's result; a null album means the whole library.
     */
    private List<ListItem> grid(SelectViewModel model, AlbumItem album, int type, boolean camera) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                model.loadMediaCoroutine(album, type, new ArrayList<SampleMediaItem>(), camera, false, 0, 3, false, continuation));
        return model.getPagedItems().getValue().getResult();
    }

    @Test
    public void tabsAndAlbumsFilterTheLibrary() throws Exception {
        // Dates decide the order: blue (…100_000) is newest, then clip (…050_000), then red
        // (…000_000).
        MediaIndexTest.insertPicture(resolver, "Camera", "red.jpg", Color.RED, 1_700_000_000_000L);
        MediaIndexTest.insertPicture(resolver, "Screenshots", "blue.jpg", Color.BLUE, 1_700_000_100_000L);
        MediaIndexTest.insertVideo(resolver, "Camera", "clip.mp4", 1_700_000_050_000L);
        // The model reads the repository, so preloading must be over before any load or the counts
        // would be short.
        GalleryRepository repository = GalleryRepositoryTest.repository(app);
        GalleryRepositoryTest.await(() -> !repository.isDataPreloading());

        SelectViewModel model = new SelectViewModel(app);
        List<ListItem> all = grid(model, null, 1, true);
        // Four rows are the camera tile (the HeaderItem) plus the three media items, newest first.
        assertEquals(4, all.size());
        assertTrue(all.get(0) instanceof HeaderItem);
        assertEquals("blue.jpg", ((ImageItem) all.get(1)).getDisplayName());
        assertTrue(all.get(2) instanceof VideoItem);
        // The media list leaves out the camera tile, so it holds three items against the four rows
        // above.
        assertEquals(3, model.getPagedItems().getValue().getMediaList().size());

        // With the camera flag off there is no HeaderItem, and the photos tab drops the clip,
        // leaving two rows.
        List<ListItem> photos = grid(model, null, 2, false);
        assertEquals(2, photos.size());
        assertTrue(photos.get(0) instanceof ImageItem && photos.get(1) instanceof ImageItem);
        List<ListItem> videos = grid(model, null, 4, false);
        assertEquals(1, videos.size());
        assertEquals("clip.mp4", ((VideoItem) videos.get(0)).getDisplayName());

        model.loadAlbums(1);
        GalleryRepositoryTest.await(() -> model.getAlbums().getValue() != null);
        List<AlbumItem> albums = model.getAlbums().getValue();
        // Three albums: the whole-library entry (type 6) followed by the two folders.
        assertEquals(3, albums.size());
        assertEquals(6, albums.get(0).getAlbumType());
        assertEquals("All", albums.get(0).displayName(app));
        // The whole-library album counts across every folder: 2 pictures and 1 video.
        assertEquals(2, albums.get(0).getImageCount().get());
        assertEquals(1, albums.get(0).getVideoCount().get());
        AlbumItem screenshots = albums.get(1);
        assertEquals("Screenshots", screenshots.getAlbumName());
        AlbumItem camera = albums.get(2);
        assertEquals("Camera", camera.getAlbumName());
        assertEquals(1, camera.getImageCount().get());
        assertEquals(1, camera.getVideoCount().get());
        // Camera's cover is clip.mp4, the newer of its two items (…050_000 against red at
        // …000_000).
        assertEquals("clip.mp4", camera.getCoverItem().getDisplayName());

        List<ListItem> cameraPhotos = grid(model, camera, 2, false);
        assertEquals(1, cameraPhotos.size());
        assertEquals("red.jpg", ((ImageItem) cameraPhotos.get(0)).getDisplayName());
        // The all tab inside Camera, without the camera tile, gives red and clip, so 2.
        assertEquals(2, grid(model, camera, 1, false).size());
    }

    @Test
    public void anEmptyLibraryGivesAnEmptyGridAndOnlyTheWholeLibraryAlbum() throws Exception {
        GalleryRepository repository = GalleryRepositoryTest.repository(app);
        GalleryRepositoryTest.await(() -> !repository.isDataPreloading());
        SelectViewModel model = new SelectViewModel(app);
        assertEquals(0, grid(model, null, 1, false).size());
        // In an empty library the camera tile, when asked for, is the only row.
        assertEquals(1, grid(model, null, 1, true).size());
        model.loadAlbums(1);
        GalleryRepositoryTest.await(() -> model.getAlbums().getValue() != null);
        assertEquals(1, model.getAlbums().getValue().size());
    }
}
