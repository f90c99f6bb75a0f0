/*
 * Robolectric test of the stencil and background shop. It seeds the download database with two
 * groups of each kind, each with one item, then opens the shop and polls until there is a page for
 * every title. Selecting a title must show only that group's items. A stencil tile must show its
 * download button, and switch to a ring with a percentage once its observer reports progress. The
 * test's own idle() helper sleeps briefly and then drains the main looper, so background queries
 * can finish between polls.
 */
package com.fenvaro.cutoutbackgroud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.download.dao.DownloadDatabaseHelper;
import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;
import app.editor.adapter.StencilShopAdapter;
import app.sticker.BackgroundShopFragment;
import app.sticker.ItemProgressObserver;
import app.sticker.ShopFragment2;
import model.ShopPage;

/** The shop as the main screen's stencil button opens it: each title opens its own group's page. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    /**
     * Kept in a field so tearDown can destroy the activity this test started.
     */
    private ActivityController<ShopActivity> controller;

    /** A live activity would be recreated when a later test's main screen switches the app to night mode. */
    @After
    public void tearDown() {
        controller.destroy();
        // Clears the database singleton so the next test builds a fresh, empty database.
        DownloadDatabaseHelper.instance = null;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedTitleOpensItsOwnGroupsPageWhoseTilesShowTheirDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Building the view model and calling getDatabase creates the singleton whose Room
        // database is written to below.
        new app.download.dao.CutoutStickerViewModel(app).getDatabase();
        SupportSQLiteDatabase db = DownloadDatabaseHelper.instance.database.getOpenHelper().getWritableDatabase();
        // The rows are written with raw SQL before the activity starts, so the pages find them on
        // their first load; one item per group shows that each page filters by its group name.
        db.execSQL("INSERT INTO CutoutStencilGroup (id, fileName, position) VALUES (1, 'poster', 1), (2, 'taste', 2)");
        db.execSQL("INSERT INTO CutoutStencil (id, fileName, position, cutoutGroupName) VALUES"
                + " (21, 'heart.png', 1, 'poster'), (22, 'cake.png', 1, 'taste')");
        db.execSQL("INSERT INTO CutoutBackgroundGroup (id, fileName, position) VALUES (1, 'scenery', 1), (2, 'spring', 2)");
        db.execSQL("INSERT INTO CutoutBackground (id, fileName, cutoutGroupName, width, height) VALUES"
                + " (11, 'blue.png', 'scenery', 720, 1280), (12, 'dusk.png', 'spring', 720, 1280)");
        // Opens the shop with request code 6 under "key_shop_request_code".
        controller = Robolectric.buildActivity(ShopActivity.class,
                new Intent(app, ShopActivity.class).putExtra("key_shop_request_code", 6)).setup();
        ShopActivity shop = controller.get();
        // Pages are added asynchronously, so the count is polled up to 500 times before it is
        // asserted.
        for (int i = 0; i < 500 && shop.pagerAdapter.getCount() != shop.titleResIds.length; i++) {
            idle();
        }
        assertEquals("a page for each title", shop.titleResIds.length, shop.pagerAdapter.getCount());

        // Page 8 is the one that lists the "scenery" group's backgrounds.
        shop.onTitleSelected(8);
        assertEquals(8, shop.viewPager.getCurrentItem());
        BackgroundShopFragment scenery = (BackgroundShopFragment) ((ShopPage) shop.pagerAdapter.items.get(8)).fragment;
        for (int i = 0; i < 500 && scenery.backgrounds.isEmpty(); i++) {
            idle();
        }
        assertEquals(1, scenery.backgrounds.size());
        // Only the scenery row appears; dusk.png belongs to "spring".
        assertEquals("blue.png", ((CutoutBackgroundEntity) scenery.backgrounds.get(0)).fileName);

        // Page 7 is the taste page, as the title check below confirms.
        shop.onTitleSelected(7);
        ShopFragment2 taste = (ShopFragment2) ((ShopPage) shop.pagerAdapter.items.get(7)).fragment;
        for (int i = 0; i < 500 && (taste.items == null || taste.items.isEmpty()); i++) {
            idle();
        }
        List<?> stencils = taste.items;
        assertEquals(1, stencils.size());
        assertEquals("cake.png", ((CutoutStencil) stencils.get(0)).fileName);
        assertTrue(shop.getString(shop.titleResIds[7]).equalsIgnoreCase("taste"));

        // a stencil not yet downloaded offers its download button; while it downloads, the ring and percentage
        StencilShopAdapter.StencilViewHolder tile = null;
        // Waits until the recycler has bound a view holder for the first tile.
        for (int i = 0; i < 500 && tile == null; i++) {
            idle();
            tile = (StencilShopAdapter.StencilViewHolder) taste.recyclerView.findViewHolderForAdapterPosition(0);
        }
        assertEquals(View.VISIBLE, tile.downloadLayout.getVisibility());
        assertEquals(View.VISIBLE, tile.downloadButton.getVisibility());
        assertEquals(View.GONE, tile.progressView.getVisibility());
        // Sends a RUNNING WorkInfo with progress 40 straight into the observer for position 0,
        // which stands for a download in progress without running WorkManager.
        new ItemProgressObserver(taste, 0).onChanged(new WorkInfo(UUID.randomUUID(), WorkInfo.State.RUNNING, Set.of(),
                Data.EMPTY, new Data.Builder().putInt("key-download-multiple-progress", 40).build()));
        idle();
        tile = (StencilShopAdapter.StencilViewHolder) taste.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, tile.downloadButton.getVisibility());
        assertEquals(View.VISIBLE, tile.progressView.getVisibility());
        // The progress value is shown as a whole percentage, so 40 becomes "40%".
        assertEquals("40%", tile.progressText.getText().toString());
    }
}
