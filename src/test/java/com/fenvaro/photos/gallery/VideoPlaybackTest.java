/*
 * Robolectric tests that open the picker's detail preview on a single indexed video and check how
 * the shared PlayerController plays it. setUp resets the media provider and inserts the video.
 * openPreview then loads the grid's items through SelectViewModel, publishes them on the static
 * RepositoryLiveData and launches SelectDetailActivity, returning the video's page fragment. Each
 * test must register how ShadowMediaPlayer treats the video's data source before calling
 * openPreview, because the preview opens the video once it is shown.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity;
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.detail.DetailItemFragment;
import app.detail.DetailSelectFragment;
import app.gallery.data.GalleryRepository;
import app.gallery.data.RepositoryLiveData;
import app.gallery.model.ListItem;
import app.gallery.model.SampleMediaItem;
import app.gallery.viewmodel.SelectViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import model.MediaItem;
import model.VideoItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * A video tapped in the picker's grid, opened in its preview: the shared player prepares and
 * starts it, and the play button pauses and resumes it; a video the player cannot open shows the
 * view's error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {
    private Application application;
    private Uri videoUri;
    /**
     * Set by openPreview; it stays null when a test fails before the activity is built, hence the
     * null check in tearDown.
     */
    private ActivityController<SelectDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        TestMediaProvider.freshLibrary();
        // openPreview later asserts that the grid lists exactly this one item, so the library must
        // hold no other media.
        videoUri = MediaIndexTest.insertVideo(application.getContentResolver(), "Camera", "clip.mp4", 1_700_000_050_000L);
    }

    /**
     * The preview is closed: a page left resumed keeps observing the shared RepositoryLiveData and
     * would open its video (a source the next test's ShadowMediaPlayer does not know) in the shared
     * player when a later test posts its own list.
     */
    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Indexes the library and opens the preview as the grid does; returns the video's page. */
    private DetailItemFragment openPreview() throws Exception {
        GalleryRepository repository = GalleryRepositoryTest.repository(application);
        // Waits for the repository's preload to finish, so the page load below sees the inserted
        // video.
        GalleryRepositoryTest.await(() -> !repository.isDataPreloading());
        SelectViewModel model = new SelectViewModel(application);
        // runBlocking runs the suspend load to completion on this thread, so getPagedItems()
        // already holds its result on the next lines.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                model.loadMediaCoroutine(null, 4, new ArrayList<SampleMediaItem>(), false, false, 0, 3, false, continuation));
        List<MediaItem> media = new ArrayList<>();
        for (ListItem item : model.getPagedItems().getValue().getResult()) {
            media.add((MediaItem) item);
        }
        assertEquals(1, media.size());
        assertTrue(media.get(0) instanceof VideoItem);
        assertEquals(videoUri, media.get(0).uri());

        // These static values are set before the activity is built, so they already hold the list,
        // position 0 and an empty selection when setup() creates it.
        RepositoryLiveData.mediaList.setValue(media);
        RepositoryLiveData.currentPosition.setValue(0);
        RepositoryLiveData.selectedList.setValue(new ArrayList<MediaItem>());
        Intent intent = new Intent(application, SelectDetailActivity.class);
        intent.putExtra("args-items", media.get(0));
        intent.putExtra("args-from-fragment", "SelectListFragment");
        intent.putExtra("args-max-select-count", 9);
        // setup() takes the activity through create, start, resume and visible, leaving it resumed
        // until tearDown.
        controller = Robolectric.buildActivity(SelectDetailActivity.class, intent).setup();
        SelectDetailActivity activity = controller.get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DetailSelectFragment) {
                // The page is added to DetailSelectFragment's child manager after setup returns,
                // so this waits until one exists. With a one-item list, the first child is the
                // video's page.
                GalleryRepositoryTest.await(() -> !fragment.getChildFragmentManager().getFragments().isEmpty());
                return (DetailItemFragment) fragment.getChildFragmentManager().getFragments().get(0);
            }
        }
        // Reached only when no DetailSelectFragment is among the activity's fragments.
        throw new AssertionError("no preview");
    }

    @Test
    public void theVideoIsPreparedAndStartedAndThePlayButtonPausesAndResumesIt() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(application, videoUri), new MediaInfo(60_000, 0));
        DetailItemFragment page = openPreview();
        PlayerController player = PlayerController.getInstance(application);
        // The shadow of the controller's MediaPlayer exposes its state and data source.
        ShadowMediaPlayer mediaPlayer = shadowOf(player.getMMediaPlayer());

        // Prepared at once, started by the page a second later.
        GalleryRepositoryTest.await(player::isPlaying);
        // The controller is shared across pages, so this confirms that this page's video view is
        // the one that took it.
        assertSame(page.getVideoView(), player.getMOwner());
        assertEquals(DataSource.toDataSource(application, videoUri), mediaPlayer.getDataSource());
        assertEquals(State.STARTED, mediaPlayer.getState());
        assertEquals(60_000, player.getDuration());

        View play = page.requireParentFragment().requireView().findViewById(R.id.detail_play_btn);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertTrue("the autoplay shows as playing", play.isSelected());
        // The first click pauses the autoplayed video; the button's selected state follows
        // playing.
        play.performClick();
        // The player thread sets the player's state first and the controller's after it.
        GalleryRepositoryTest.await(() -> mediaPlayer.getState() == State.PAUSED && !player.isPlaying());
        assertFalse(player.isPlaying());
        assertFalse(play.isSelected());

        play.performClick();
        GalleryRepositoryTest.await(() -> mediaPlayer.getState() == State.STARTED && player.isPlaying());
        assertTrue(player.isPlaying());
        assertTrue(play.isSelected());
        // While the video plays, the page's still image is hidden.
        assertEquals(View.GONE, page.getMImageView().getVisibility());
    }

    @Test
    public void aVideoThePlayerCannotReadShowsTheErrorDialog() throws Exception {
        // Makes setting this data source throw, so the player cannot open the video and the video
        // view shows its unknown-error message.
        ShadowMediaPlayer.addException(DataSource.toDataSource(application, videoUri), new IOException("unreadable"));
        DetailItemFragment page = openPreview();

        // The dialog appears only after the failed open, so the test waits for it.
        GalleryRepositoryTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertSame(dialog, page.getVideoView().mErrorDialog);
        assertEquals(application.getString(R.string.cgallery_VideoView_error_text_unknown), shadowOf(dialog).getMessage());
        // After the failed open, the shared player is not playing.
        assertFalse(PlayerController.getInstance(application).isPlaying());
    }
}
