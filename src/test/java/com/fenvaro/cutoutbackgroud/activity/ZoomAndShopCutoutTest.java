/*
 * Robolectric tests of two screens: the zoom view that opens a saved picture, and the cut-out shop
 * that returns a picked stencil together with a gallery photo. Each started activity's controller
 * is kept in a list and destroyed after the test, and the database singleton is cleared. The zoom
 * test writes a 90x160 PNG, passes its file uri as a string, checks the image's aspect ratio, then
 * closes the screen once with its close button and once with back. The shop test seeds the
 * database, selects the taste page, taps its stencil, then feeds a gallery result under the shop's
 * request code and checks the result intent.
 */
package com.fenvaro.cutoutbackgroud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.cutout.ui.ShopFragment;
import app.download.dao.DownloadDatabaseHelper;
import app.sticker.ShopFragment2;
import model.ShopPage;

/** The save screen's zoom view on a saved picture, and the cut-out shop returning a pick. */
@RunWith(RobolectricTestRunner.class)
public class ZoomAndShopCutoutTest {
    /**
     * Every activity started in a test is added here, so tearDown destroys all of them.
     */
    private final ArrayList<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        // Clears the database singleton so the next test starts from an empty database.
        DownloadDatabaseHelper.instance = null;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the controller for teardown, then polls until the zoom view has a source size; on
     * timeout it still returns, and the asserts fail instead.
     */
    private ZoomImageActivity openZoom(Application app, String savePath) throws Exception {
        ActivityController<ZoomImageActivity> controller = Robolectric.buildActivity(ZoomImageActivity.class,
                new Intent(app, ZoomImageActivity.class).putExtra("savePath", savePath)).setup();
        controllers.add(controller);
        ZoomImageActivity zoom = controller.get();
        for (int i = 0; i < 500 && zoom.imageView.getSWidth() == 0; i++) {
            idle();
        }
        return zoom;
    }

    @Test
    public void zoomShowsTheSavedPictureAndClosing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 90x160 picture gives an expected aspect ratio of 0.5625.
        Bitmap picture = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as SaveFragment sends it: the saved picture's uri as a string
        String savePath = Uri.fromFile(file).toString();

        ZoomImageActivity zoom = openZoom(app, savePath);
        // Glide fits the picture to the transition view, so the zoom view gets it at that size
        assertTrue(zoom.imageView.hasImage());
        // Only the ratio is compared, with a 0.01 tolerance, because the decoded size follows the
        // transition view rather than the file.
        assertEquals(90f / 160f, (float) zoom.imageView.getSWidth() / zoom.imageView.getSHeight(), 0.01f);
        assertNotNull("the transition picture", zoom.placeholderImageView.getDrawable());

        zoom.backButton.performClick();
        assertTrue("the close button finishes", zoom.isFinishing());

        // A second instance is needed because the first has already finished.
        ZoomImageActivity again = openZoom(app, savePath);
        again.onBackPressed();
        assertTrue("back finishes", again.isFinishing());
    }

    @Test
    public void shopCutoutShowsAPagePerTitleAndReturnsAPick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new app.download.dao.CutoutStickerViewModel(app).getDatabase();
        SupportSQLiteDatabase db = DownloadDatabaseHelper.instance.database.getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO CutoutStencilGroup (id, fileName, position) VALUES (1, 'poster', 1), (2, 'taste', 2)");
        // The taste stencil has position 3 and a size of 720x960; both reappear in the result
        // intent.
        db.execSQL("INSERT INTO CutoutStencil (id, fileName, position, cutoutGroupName, cutoutWidth, cutoutHeight) VALUES"
                + " (21, 'heart.png', 1, 'poster', 600, 800), (22, 'cake.png', 3, 'taste', 720, 960)");
        db.execSQL("INSERT INTO CutoutBackgroundGroup (id, fileName, position) VALUES (1, 'scenery', 1)");
        db.execSQL("INSERT INTO CutoutBackground (id, fileName, cutoutGroupName, width, height) VALUES"
                + " (11, 'blue.png', 'scenery', 720, 1280)");
        ActivityController<ShopCutoutActivity> controller = Robolectric.buildActivity(ShopCutoutActivity.class,
                new Intent(app, ShopCutoutActivity.class).putExtra("key_shop_request_code", 6)).setup();
        controllers.add(controller);
        ShopCutoutActivity activity = controller.get();
        ShopFragment shop = activity.shopFragment;
        // pagerAdapter is null until the shop has loaded, so it is checked before its count.
        for (int i = 0; i < 500 && (shop.pagerAdapter == null || shop.pagerAdapter.getCount() != shop.titleResIds.length); i++) {
            idle();
        }
        assertEquals("a page for each title", shop.titleResIds.length, shop.pagerAdapter.getCount());
        // The loop starts at 1, so the first page is not compared with a group name.
        for (int i = 1; i < shop.titleResIds.length; i++) {
            assertTrue(activity.getString(shop.titleResIds[i]).equalsIgnoreCase(((ShopPage) shop.pagerAdapter.items.get(i)).groupName));
        }

        // the taste title opens the taste stencils; tapping one picks it
        int taste = 12;
        assertTrue(activity.getString(shop.titleResIds[taste]).equalsIgnoreCase("taste"));
        shop.onTitleSelected(taste);
        ShopFragment2 page = (ShopFragment2) ((ShopPage) shop.pagerAdapter.items.get(taste)).fragment;
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; i < 500 && holder == null; i++) {
            idle();
            // recyclerView stays null until the page's view exists, and the holder stays null
            // until the first tile is bound.
            holder = page.recyclerView == null ? null : page.recyclerView.findViewHolderForAdapterPosition(0);
        }
        assertNotNull("the taste stencil is shown", holder);
        // Tapping the tile picks the stencil; nothing is returned until the gallery result
        // arrives.
        holder.itemView.performClick();

        // then a photo comes back from the gallery under the shop's request code
        Intent picked = new Intent();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse("file:///sdcard/photo.jpg"));
        ArrayList<String> paths = new ArrayList<>();
        paths.add("/sdcard/photo.jpg");
        picked.putParcelableArrayListExtra("key-select-uris", uris);
        picked.putStringArrayListExtra("key-select-paths", paths);
        // Called directly with request code 6, matching the code the shop was opened with, and
        // carrying both a uri list and a path list.
        activity.onActivityResult(6, Activity.RESULT_OK, picked);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The returned image value is the path string, not the uri.
        assertEquals("/sdcard/photo.jpg", result.getStringExtra("key_shop_image_uri"));
        assertEquals("cake.png", result.getStringExtra("key_shop_fileName"));
        assertEquals("taste", result.getStringExtra("key_background_title"));
        // The position comes from the stencil's row, which is 3.
        assertEquals(3, result.getIntExtra("key_stencil_background_position", -1));
        // 720 / 960 = 0.75, the stencil's width over its height.
        assertEquals(0.75f, result.getFloatExtra("key_radio_size", 0f), 1e-6f);
        assertTrue(activity.isFinishing());
    }
}
