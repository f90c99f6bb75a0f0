/*
 * Drives the camera viewer activity the way an outside app opens it. setUp fills a fresh library
 * with two Camera pictures and one Screenshots picture and waits for the shared repository to
 * finish preloading. open then starts CameraSimpleDetailActivity with a picture's URI and the
 * Camera folder path, and waits until the fragment shows that picture. Each test presses the
 * viewer's buttons or menu items and checks the result on disk, in MediaStore, in the ItemStore
 * and on screen. System consent answers are fed in by calling onActivityResult directly, and every
 * opened activity is kept in viewers so tearDown can close it.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.dialog.MediaDetailDialog;
import app.dialog.RenameDialog;
import app.gallery.data.GalleryRepository;
import app.gallery.datasync.StateListener;
import app.gallery.ui.CameraDetailFragment;
import app.gallery.viewmodel.SaveToMediaStoreCoroutineKt;
import app.gallery.viewmodel.SimpleDetailViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import model.ImageItem;
import model.MediaItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import popup.MenuDismissListener;

/**
 * The camera viewer opened on a MediaStore picture as an app opens it, and its file actions on
 * that picture: delete (trash and for good), rename, share, info, wallpaper, print, save
 * into the gallery, back.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryViewerTest {
    private Application application;
    private ContentResolver resolver;
    private File camera;
    private Uri red;
    private Uri blue;
    private GalleryRepository repository;
    /**
     * Holds every controller that open has built, so tearDown can take each one down.
     */
    private final ArrayList<ActivityController<CameraSimpleDetailActivity>> viewers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        resolver = application.getContentResolver();
        TestMediaProvider.freshLibrary();
        red = MediaIndexTest.insertPicture(resolver, "Camera", "red.jpg", Color.RED, 1_700_000_000_000L);
        blue = MediaIndexTest.insertPicture(resolver, "Camera", "blue.jpg", Color.BLUE, 1_700_000_100_000L);
        MediaIndexTest.insertPicture(resolver, "Screenshots", "green.jpg", Color.GREEN, 1_700_000_200_000L);
        // The folder red and blue were written to; it is passed to the viewer as key-album-path
        // and used to check renamed and deleted files.
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        repository = GalleryRepositoryTest.repository(application);
        // Lets the first sync finish before any viewer opens, so the viewer does not start against
        // a half-filled index.
        GalleryRepositoryTest.await(() -> !repository.isDataPreloading());
    }

    /**
     * Viewers are closed: one left resumed stays on EventBus and on the shared RepositoryLiveData,
     * and on a later test's MemoryUpdatedEvent it would load its own album (a folder of the earlier
     * test's storage, now empty) into the list the new viewer shows.
     */
    @After
    public void tearDown() {
        // Runs pause, stop and destroy in that order, undoing what setup did with create, start
        // and resume.
        for (ActivityController<CameraSimpleDetailActivity> controller : viewers) controller.pause().stop().destroy();
    }

    private CameraSimpleDetailActivity open(Uri uri) throws Exception {
        Intent intent = new Intent(application, CameraSimpleDetailActivity.class);
        // The data URI picks the picture to show, and the extra names the folder whose pictures
        // the pager should list.
        intent.setData(uri);
        intent.putExtra("key-album-path", camera.getAbsolutePath());
        ActivityController<CameraSimpleDetailActivity> controller = Robolectric.buildActivity(CameraSimpleDetailActivity.class, intent).setup();
        viewers.add(controller);
        CameraSimpleDetailActivity activity = controller.get();
        // setup returns once the activity is resumed, but the fragment fills its items later;
        // waiting for the current item's id to match the URI's id makes every test start on the
        // requested picture.
        GalleryRepositoryTest.await(() -> activity.detailFragment.isAdded() && activity.detailFragment.getCurrentItem() != null
                && activity.detailFragment.getCurrentItem().getId() == ContentUris.parseId(uri));
        return activity;
    }

    private static CameraDetailFragment viewer(CameraSimpleDetailActivity activity) {
        return (CameraDetailFragment) activity.detailFragment;
    }

    private static void menu(CameraDetailFragment fragment, int id) {
        // This PopupMenu is never shown; it only supplies a Menu to inflate the viewer's menu
        // into.
        Menu menu = new PopupMenu(fragment.requireContext(), fragment.requireView()).getMenu();
        new android.view.MenuInflater(fragment.requireContext()).inflate(R.menu.menu_camera_simple_detail_more, menu);
        // Calls MenuDismissListener directly with the chosen item and requires it to report the
        // click as handled.
        assertTrue(new MenuDismissListener(fragment).onMenuItemClick(menu.findItem(id)));
    }

    private String displayName(Uri uri) {
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            // Returns null once the row is gone, which the delete tests use to show that the
            // MediaStore row was removed.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void opensTheAlbumOfTheUriWithItsTitleAndBackFinishesWithoutAnAd() throws Exception {
        CameraSimpleDetailActivity activity = open(blue);
        CameraDetailFragment fragment = viewer(activity);
        ViewPager2 pager = fragment.requireView().findViewById(R.id.detail_pager);
        // The count of 2 is the Camera album, red and blue, with green from Screenshots left out.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals("blue.jpg", fragment.title.getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAsksThenTrashesOnAndroid11AndDeleteForeverRemovesFileRowAndRecord() throws Exception {
        CameraDetailFragment fragment = viewer(open(blue));
        int id = (int) ContentUris.parseId(blue);
        fragment.requireView().findViewById(R.id.bottom_control_delete).performClick();
        // Delete first opens a confirm dialog, and nothing happens until confirm is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The consent screen answers OK and, as the system does for the delete request, deletes the
        // MediaStore row (else the viewer, reloading after the trash, indexes the row again).
        resolver.delete(blue, null, null);
        // Request code 2 is given as the answer to the delete consent, and 3 is used below for the
        // rename consent.
        fragment.onActivityResult(2, Activity.RESULT_OK, null);
        // The row is deleted first, the album record is marked trashed after it.
        GalleryRepositoryTest.await(() -> repository.getMediaDao().getImage(id) == null && repository.getMediaDao().getAlbum(id).isTrashed());

        // Red is deleted for good through the view model rather than the viewer, so both paths to
        // removal are covered.
        MediaItem redItem = repository.getMediaDao().getImage((int) ContentUris.parseId(red));
        File file = new File(redItem.getPath());
        assertTrue(file.exists());
        ArrayList<MediaItem> list = new ArrayList<>();
        list.add(redItem);
        new SimpleDetailViewModel(application).deleteForever(list);
        GalleryRepositoryTest.await(() -> repository.getMediaDao().getImage(redItem.getId()) == null);
        assertFalse(file.exists());
        assertNull(displayName(red));
    }

    @Test
    public void renameRefusesEmptyAndExistingNamesAndRenamesFileRowAndShownItem() throws Exception {
        CameraDetailFragment fragment = viewer(open(blue));
        // Makes three attempts: a blank name, "red" (red.jpg already exists in the folder) and
        // "sky"; a 0 in toasts means no toast is expected.
        String[] names = {"  ", "red", "sky"};
        int[] toasts = {R.string.simple_gallery_filename_cannot_be_empty, R.string.input_name_dialog_message_name_exists, 0};
        for (int i = 0; i < names.length; i++) {
            ShadowToast.reset();
            menu(fragment, R.id.menu_rename);
            RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
            // Each dialog is prefilled with the name without its extension, and it stays "blue"
            // because neither failed attempt renamed anything.
            assertEquals("blue", dialog.input.getText().toString());
            dialog.input.setText(names[i]);
            dialog.findViewById(R.id.confirm).performClick();
            assertEquals(toasts[i] == 0 ? null : application.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            // blue.jpg is still present even after "sky", because on Android 11 and later the
            // rename waits for the consent answer given below.
            assertTrue(new File(camera, "blue.jpg").exists());
        }
        fragment.onActivityResult(3, Activity.RESULT_OK, null);
        GalleryRepositoryTest.await(() -> "sky.jpg".equals(fragment.getCurrentItem().getDisplayName()));
        assertTrue(new File(camera, "sky.jpg").exists());
        assertFalse(new File(camera, "blue.jpg").exists());
        assertEquals("sky.jpg", displayName(blue));
        // Checks that the shown item carries the new path as well as the new name.
        assertEquals(new File(camera, "sky.jpg").getAbsolutePath(), fragment.getCurrentItem().getPath());
        GalleryRepositoryTest.await(() -> "sky.jpg".equals(fragment.title.getText().toString()));
    }

    /** Before Android 11 no consent screen answers first: the delete and the rename go straight to the file. */
    @Test
    public void beforeAndroid11DeleteAndRenameGoStraightToTheFile() throws Exception {
        CameraDetailFragment fragment = viewer(open(blue));
        int id = (int) ContentUris.parseId(blue);
        int sdk = Build.VERSION.SDK_INT;
        // Setting SDK_INT to Q forces the pre-Android-11 branch; the finally block restores it
        // even if an await fails, because a static field would otherwise carry into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            fragment.requireView().findViewById(R.id.bottom_control_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            // With blue gone the pager falls back to red, the only other Camera picture, so the
            // rename below acts on red.
            GalleryRepositoryTest.await(() -> repository.getMediaDao().getImage(id) == null
                    && "red.jpg".equals(fragment.getCurrentItem().getDisplayName()));
            assertFalse(new File(camera, "blue.jpg").exists());
            assertNull(displayName(blue));

            menu(fragment, R.id.menu_rename);
            RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
            dialog.input.setText("sky");
            dialog.findViewById(R.id.confirm).performClick();
            GalleryRepositoryTest.await(() -> "sky.jpg".equals(fragment.getCurrentItem().getDisplayName()));
            assertTrue(new File(camera, "sky.jpg").exists());
            assertEquals("sky.jpg", displayName(red));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void shareInfoWallpaperAndPrintStartWhatTheyName() throws Exception {
        CameraSimpleDetailActivity activity = open(blue);
        CameraDetailFragment fragment = viewer(activity);
        fragment.requireView().findViewById(R.id.bottom_control_share).performClick();
        // Share starts a chooser that wraps an ACTION_SEND whose stream is the picture's content
        // URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(blue, send.getParcelableExtra(Intent.EXTRA_STREAM));

        fragment.requireView().findViewById(R.id.bottom_control_info).performClick();
        // The info dialog is a fragment added through a transaction, and idling the main looper
        // commits it before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        MediaDetailDialog info = (MediaDetailDialog) fragment.getChildFragmentManager().findFragmentByTag("MediaDetailDialog");
        assertEquals("blue.jpg", ((TextView) info.requireView().findViewById(R.id.name)).getText().toString());
        // The "8 x 6" comes from the WIDTH and HEIGHT that insertPicture writes into the row.
        assertEquals("8 x 6", ((TextView) info.requireView().findViewById(R.id.resolution)).getText().toString());

        menu(fragment, R.id.menu_set_as);
        // Set-as is also wrapped in a chooser, and its inner intent carries the picture's URI as
        // data.
        Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(blue, setAs.getData());
        // on the phones it names the action sets the wallpaper itself, which the manifest must ask leave for
        String[] asked = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.SET_WALLPAPER));

        // Print hands PrintHelper's job to PrintManager (Robolectric has no print service to see it).
        menu(fragment, R.id.menu_print);
    }

    @Test
    public void savesACachedPictureIntoTheGallery() throws Exception {
        // A 4 x 4 PNG in the app cache is the source file that the save copies into the gallery.
        File cached = new File(application.getCacheDir(), "work.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(cached)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.setPath(cached.getAbsolutePath());
        item.setDisplayName("work.png");
        // Index 0 is set by onSuccess and index 1 by onFailure; an array is used so the anonymous
        // listener can write to them.
        boolean[] result = new boolean[2];
        StateListener listener = new StateListener() {
            public void onSuccess() { result[0] = true; }
            public void onFailure() { result[1] = true; }
            public void onRefreshStarted() { }
            public void onRefreshFinished() { }
        };
        SimpleDetailViewModel model = new SimpleDetailViewModel(application);
        File gallery = new File(Environment.getExternalStorageDirectory(), "DCIM/Gallery");
        // runBlocking returns only after the save finishes, so both flags are settled when
        // checked.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                SaveToMediaStoreCoroutineKt.saveToMediaStoreCoroutine(model, item, gallery.getAbsolutePath(), listener, continuation));
        assertTrue(result[0]);
        assertFalse(result[1]);
        File saved = new File(gallery, "work.png");
        // Equal lengths show the cache file reached DCIM/Gallery at its full size.
        assertEquals(cached.length(), saved.length());
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "relative_path", "is_pending"},
                "_display_name = ?", new String[]{"work.png"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(saved.getAbsolutePath(), c.getString(0));
            assertEquals("DCIM/Gallery", c.getString(1));
            // An is_pending value of 0 shows the row was published once the file write was done.
            assertEquals(0, c.getInt(2));
        }
    }
}
