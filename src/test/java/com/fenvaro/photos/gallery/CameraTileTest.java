/*
 * Drives the picker's camera tile in CGallerySelectActivity with the camera button enabled, using
 * helpers from the other gallery tests. A first tap without the camera permission only requests
 * it, and an empty permission answer starts no camera. Once the permission is granted, a tap
 * inserts a MediaStore row and launches image capture with that row's URI as output; a cancelled
 * result removes the row again. A taken shot is written to the row's path, scanned, and then
 * appears first in the repository's index and then in the grid.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;

import app.gallery.datasync.DataSourceSync;
import app.gallery.select.MediaScanCompletedListener;
import app.gallery.select.SelectListFragment;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The picker's camera tile: it asks for the camera, makes the photo's row in DCIM/Camera and hands
 * it to the camera; a cancelled shot leaves no row, a taken one is scanned and shown in the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTileTest {
    private Application context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Media read access lets the picker load the library; the camera permission is left out so
        // the first tap has to ask for it.
        shadowOf(context).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        TestMediaProvider.freshLibrary();
        // As on a device, DCIM lies in the external storage's root (Robolectric keeps the two apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
    }

    @After
    public void tearDown() {
        PickerTest.closeAll();
        ShadowEnvironment.reset();
    }

    /**
     * The camera tile is the cell at position 0. Idling runs the click's posted work.
     * getNextStartedActivity() consumes the intent, so each call sees only the activity started
     * since the last one.
     */
    private static Intent tapCameraTile(CGallerySelectActivity picker, SelectListFragment grid) {
        RecyclerView list = grid.requireView().findViewById(R.id.media_item_recycler_view);
        list.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(picker).getNextStartedActivity();
    }

    /**
     * Counts every image row, with no filter, so it also counts rows the tile creates.
     */
    private int rows() {
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void theCameraTileShootsIntoDcimCameraAndACancelledShotLeavesNoRow() throws Exception {
        // The library set up here is where the three rows counted before any shot come from.
        PickerTest.library(resolver, false);
        // Media type 1 and a maximum of one selection; without the camera button extra the grid
        // would have no camera tile at position 0.
        Intent intent = new Intent(context, CGallerySelectActivity.class).putExtra("args-media-type", 1)
                .putExtra("args-max-select-count", 1).putExtra("args-finish-activity", true)
                .putExtra("args-contain-camera-btn", true);
        CGallerySelectActivity picker = PickerTest.open(CGallerySelectActivity.class, intent);
        SelectListFragment grid = PickerTest.grid(picker);

        assertEquals("no camera yet: it is asked for", "android.content.pm.action.REQUEST_PERMISSIONS",
                tapCameraTile(picker, grid).getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        // Empty permission and result arrays model an interrupted request, which must neither
        // start the camera nor add a row.
        grid.onRequestPermissionsResult(21, new String[0], new int[0]); // the request was interrupted
        assertNull("no answer, no camera", shadowOf(picker).getNextStartedActivity());
        assertEquals(3, rows());

        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        Intent camera = tapCameraTile(picker, grid);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The row exists before the camera runs: the count goes from 3 to 4 as soon as the capture
        // intent is made.
        assertEquals(4, rows());
        try (Cursor row = resolver.query(output, new String[]{MediaStore.MediaColumns.DATE_ADDED}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // A DATE_ADDED in milliseconds would exceed the current time in seconds, so this check
            // catches a unit mix-up.
            assertTrue("dated in seconds", row.getLong(0) <= System.currentTimeMillis() / 1000);
        }
        // A cancelled result for request code 22 deletes the pending row, taking the count from 4
        // back to 3.
        grid.onActivityResult(22, Activity.RESULT_CANCELED, null);
        assertEquals("the cancelled shot's row is gone", 3, rows());

        output = tapCameraTile(picker, grid).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path = MediaIndexTest.pathOf(resolver, output);
        assertTrue(path, path.contains("/DCIM/Camera/"));
        // Writes a real 8x8 JPEG at the row's path, as the camera would.
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        grid.onActivityResult(22, Activity.RESULT_OK, null);
        assertTrue("the shot is scanned", ShadowMediaScannerConnection.getSavedPaths().contains(path));
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.MediaColumns.SIZE, new File(path).length());
        scanned.put(MediaStore.MediaColumns.WIDTH, 8);
        scanned.put(MediaStore.MediaColumns.HEIGHT, 8);
        // Size, width and height are written by hand because Robolectric's scanner leaves the row
        // unchanged.
        resolver.update(output, scanned, null, null); // what the scanner writes into the row
        assertEquals(4, rows());
        DataSourceSync index = GalleryRepositoryTest.repository(context).getMediaManager();
        GalleryRepositoryTest.await(() -> index.getImageList().stream().anyMatch(m -> path.equals(m.getPath())));
        // The grid only refreshes when its listener hears the scan finished, so the callback is
        // invoked directly with the shot's path and URI.
        new MediaScanCompletedListener(grid).onScanCompleted(path, output); // the scanner's answer (Robolectric's gives none)
        GalleryRepositoryTest.await(() -> PickerTest.media(grid).stream().anyMatch(m -> path.equals(m.getPath())));
    }
}
