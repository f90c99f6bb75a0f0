/*
 * Tests the cut-out album on the folder the editor saves into, Pictures/<app name>, opened with
 * file source type 0. setUp saves two PNG cut-outs there through MediaStore, puts one camera
 * picture outside it, and waits for the gallery repository to finish preloading. open() starts the
 * album activity and waits until its grid holds both cut-outs. The tests then drive select mode,
 * sharing, deletion and the viewer's edit, rename and delete actions. onActivityResult with
 * request code 2 or 3 gives the system's answer to a delete or write request.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.aicutoutlib.SolsaRexLibraryActivity;
import com.fenvaro.photos.gallery.simple.ui.children.CutoutAlbumChildrenActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cutout.children.CutoutChildrenFragment;
import app.dialog.RenameDialog;
import app.gallery.data.GalleryRepository;
import detail.DetailFragment;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import popup.MenuDismissListener;

/**
 * The cut-out album ("my works") over the folder the editor saves into (Pictures/<app name>, MediaStore
 * rows: key-file-source-type 0): its grid, select all, share and delete, and its viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class CutoutAlbumTest {
    private Application application;
    private ContentResolver resolver;
    /**
     * The absolute folder matching the saved rows' RELATIVE_PATH; it is passed as the album path
     * and used to check files on disk.
     */
    private File works;
    private Uri red;
    private Uri blue;

    @After
    public void tearDown() {
        PickerTest.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        resolver = application.getContentResolver();
        TestMediaProvider.freshLibrary();
        String folder = Environment.DIRECTORY_PICTURES + File.separator + application.getString(R.string.app_name);
        works = new File(Environment.getExternalStorageDirectory(), folder);
        // red is cutout_1.png and blue is cutout_2.png. The grid lists blue at position 0 and red
        // at position 1.
        red = save(folder, "cutout_1.png", Color.RED);
        blue = save(folder, "cutout_2.png", Color.BLUE);
        // The camera picture lies outside the album, so the delete test can check that deleting
        // the album's items leaves it untouched.
        MediaIndexTest.insertPicture(resolver, "Camera", "green.jpg", Color.GREEN, 1_700_000_000_000L);
        GalleryRepository repository = GalleryRepositoryTest.repository(application);
        // Waiting for the preload lets the album open on a complete index instead of a partial
        // one.
        GalleryRepositoryTest.await(() -> !repository.isDataPreloading());
    }

    /** A picture saved as the editor saves one from Android 10 on: a row with RELATIVE_PATH, then its bytes. */
    private Uri save(String folder, String name, int color) throws Exception {
        // The row is inserted first, then the PNG bytes are written through its URI. The 8x6 size
        // in the row matches the bitmap.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.WIDTH, 8);
        values.put(MediaStore.Images.Media.HEIGHT, 6);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    private CutoutChildrenFragment open() throws Exception {
        Intent intent = new Intent(application, CutoutAlbumChildrenActivity.class);
        intent.putExtra("key-album-path", works.getAbsolutePath());
        intent.putExtra("key-file-source-type", 0);
        // This title is what the toolbar must show, checked in the first test.
        intent.putExtra("key-album-title", "My works");
        ActivityController<CutoutAlbumChildrenActivity> controller = Robolectric.buildActivity(CutoutAlbumChildrenActivity.class, intent).setup();
        PickerTest.opened.add(controller);
        CutoutAlbumChildrenActivity activity = controller.get();
        CutoutChildrenFragment fragment = activity.mChildrenFragment;
        // Waits both for the view and for both cut-outs, because the adapter fills after the
        // activity is set up.
        GalleryRepositoryTest.await(() -> fragment.getView() != null && fragment.getAdapter().getItemCount() == 2);
        return fragment;
    }

    /**
     * Idles so the RecyclerView lays out its cells, then returns the image view inside the cell at
     * that position, which takes the clicks.
     */
    private static View cell(CutoutChildrenFragment fragment, int position) {
        RecyclerView list = fragment.requireView().findViewById(R.id.media_item_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_image);
    }

    @Test
    public void listsTheSavedCutoutsSelectsAllSharesThemAndDeletesThem() throws Exception {
        CutoutChildrenFragment fragment = open();
        View view = fragment.requireView();
        assertEquals("My works", fragment.mToolbar.getTitle().toString());
        assertEquals(View.GONE, view.findViewById(R.id.cgallery_no_photos_layout).getVisibility());

        // A long press starts select mode with that cut-out; select all takes both.
        cell(fragment, 0).performLongClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.select_top_bar).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.select_bottom_bar).getVisibility());
        view.findViewById(R.id.select_all).performClick();
        assertEquals(2, fragment.getSelectedItems().size());
        // The count goes into the selected-title string as the text "2", not as a number.
        assertEquals(application.getString(R.string.other_project_music_eq_selected_s, "2"),
                ((TextView) view.findViewById(R.id.select_title)).getText().toString());
        assertTrue(view.findViewById(R.id.select_all).isSelected());

        view.findViewById(R.id.select_share).performClick();
        Intent chooser = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The share list follows the grid's order, blue then red.
        assertEquals(new ArrayList<>(Arrays.asList(blue, red)), uris);

        // Delete asks first, then (Android 11+) the system's consent screen answers OK.
        view.findViewById(R.id.select_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Request code 2 with RESULT_OK completes the delete that the confirm dialog asked for.
        fragment.onActivityResult(2, Activity.RESULT_OK, null);
        GalleryRepositoryTest.await(() -> fragment.getAdapter().getItemCount() == 0);
        // Both files are gone from disk, not only from the grid, and the empty-album layout
        // replaces the select bars.
        assertEquals(0, works.listFiles().length);
        assertEquals(View.VISIBLE, view.findViewById(R.id.cgallery_no_photos_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.select_top_bar).getVisibility());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/green.jpg").exists());
    }

    @Test
    public void cancelInTheTopViewLeavesSelectModeAndBackLeavesTheAlbum() throws Exception {
        CutoutChildrenFragment fragment = open();
        cell(fragment, 1).performLongClick();
        assertEquals(1, fragment.getSelectedItems().size());
        // Cancel clears the selection and leaves select mode, but stays in the album; only the
        // Back press that follows finishes it.
        fragment.requireView().findViewById(R.id.select_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.isSelectMode());
        assertEquals(0, fragment.getSelectedItems().size());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.select_bottom_bar).getVisibility());
        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        assertTrue("Back leaves the album again", fragment.requireActivity().isFinishing());
    }

    @Test
    public void aTapOpensTheViewerOnThatCutoutWhoseEditRenameAndDeleteRun() throws Exception {
        CutoutChildrenFragment fragment = open();
        // Position 1 is red (cutout_1.png), so the viewer opens on that cut-out even though its
        // pager holds both.
        cell(fragment, 1).performClick();
        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(CutoutDetailActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<CutoutDetailActivity> controller = Robolectric.buildActivity(CutoutDetailActivity.class, intent).setup();
        PickerTest.opened.add(controller);
        CutoutDetailActivity detail = controller.get();
        DetailFragment viewer = (DetailFragment) detail.detailFragment;
        GalleryRepositoryTest.await(() -> viewer.getCurrentItem2() != null);
        ViewPager2 pager = viewer.requireView().findViewById(R.id.detail_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals("cutout_1.png", viewer.getCurrentItem2().getDisplayName());
        GalleryRepositoryTest.await(() -> "cutout_1.png".equals(((TextView) viewer.requireView().findViewById(R.id.tv_title)).getText().toString()));

        // Edit hands the shown cut-out to the cut-out editor.
        viewer.requireView().findViewById(R.id.bottom_control_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(SolsaRexLibraryActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the cut-out's absolute file path inside the works folder, not its
        // content URI.
        assertEquals(new File(works, "cutout_1.png").getAbsolutePath(), edit.getStringExtra("imagePath"));

        // More → rename, finished after the write request (Android 11+).
        Menu menu = new PopupMenu(detail, viewer.requireView()).getMenu();
        new android.view.MenuInflater(detail).inflate(R.menu.menu_camera_simple_detail_more, menu);
        assertTrue(new MenuDismissListener(viewer).onMenuItemClick(menu.findItem(R.id.menu_rename)));
        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        dialog.input.setText("sky");
        dialog.findViewById(R.id.confirm).performClick();
        // Request code 3 answers the write request. The new name keeps the extension, so "sky"
        // becomes sky.png and cutout_1.png is gone.
        viewer.onActivityResult(3, Activity.RESULT_OK, null);
        GalleryRepositoryTest.await(() -> new File(works, "sky.png").exists());
        assertFalse(new File(works, "cutout_1.png").exists());
        TextView title = viewer.requireView().findViewById(R.id.tv_title);
        GalleryRepositoryTest.await(() -> "sky.png".equals(title.getText().toString()));

        // Delete, consented (Android 11+): the cut-out leaves the pager; the last one closes the viewer.
        viewer.requireView().findViewById(R.id.bottom_control_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        viewer.onActivityResult(2, Activity.RESULT_OK, null);
        // After the first delete the pager shrinks from 2 to 1 and the title moves to the
        // remaining cut-out.
        GalleryRepositoryTest.await(() -> pager.getAdapter().getItemCount() == 1 && "cutout_2.png".equals(title.getText().toString()));
        GalleryRepositoryTest.await(() -> !new File(works, "sky.png").exists());
        viewer.requireView().findViewById(R.id.bottom_control_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        viewer.onActivityResult(2, Activity.RESULT_OK, null);
        // Deleting the last cut-out finishes the viewer instead of leaving an empty pager.
        GalleryRepositoryTest.await(detail::isFinishing);
    }
}
