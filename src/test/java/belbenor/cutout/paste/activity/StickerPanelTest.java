/*
 * Exercises the editor's sticker panel against sticker groups served by a stub download server.
 * setUp downloads the group config through DownLoadConfigFileWorker and waits for it, so the panel
 * finds two groups and none of their stickers. Each test opens Cutout2BackgroundActivity on a blue
 * square cut-out and goes through shared steps: panel, page, stickers and tapSticker. Groups still
 * to be fetched go through ShopStickerActivity via downloadInShop, and the shop's result is handed
 * back to the editor by hand. The test reads the outcome by sampling the exported canvas's centre
 * pixel.
 */
package belbenor.cutout.paste.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static belbenor.cutout.paste.activity.EditorTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.cutout.ui.EditorFragment;
import app.sticker.StickerDetailFragment2;
import app.sticker.StickerFragment;
import com.fenvaro.cutoutbackgroud.activity.ShopStickerActivity;
import com.fenvaro.cutoutbackgroud.download.CutoutStickerGroupConfigFileParserWork;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;
import common.AddressResolver;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import tool.FilterEditor;

/**
 * The editor's sticker panel (bottom bar "Sticker") on the sticker groups of the stub server: a tapped sticker is a
 * new layer on the canvas; a group not downloaded yet goes through the sticker shop first; the panel's shop button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPanelTest {
    /** The colours of the stub server's stickers (16 px squares). */
    private static final int CAT = 0xFF785028;
    /**
     * The fruit group's sticker colour, read at the canvas centre once that sticker is on.
     */
    private static final int APPLE = 0xFFC62828;

    private Application app;
    private File cutout;
    private Downloads downloads;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A static field keeps its value from one test to the next in the same JVM, so it is set
        // to 0 here and again before the shop's Use click.
        AddressResolver.lastClickTime = 0;
        downloads = new Downloads(app, 0);
        cutout = blueSquareCutout(app);
        // the sticker groups of the server's config, none downloaded
        String url = downloads.server.root() + "STICKER/sticker_groups_cutout.json";
        DownLoadConfigFileWorker.enqueue(app, url, url, "sticker", CutoutStickerGroupConfigFileParserWork.class);
        finish(app, () -> WorkManager.getInstance(app).getWorkInfosForUniqueWork(url).get());
    }

    @After
    public void tearDown() {
        downloads.stop();
    }

    /** The bottom bar's Sticker button, once the panel lists the groups. */
    private static StickerFragment panel(Cutout2BackgroundActivity editor) throws InterruptedException {
        editor.findViewById(R.id.tv_editor_sticker).performClick();
        StickerFragment panel = (StickerFragment) editor.panel;
        // Polls up to 250 times, 20 ms each, until the panel has built its group adapter. Only
        // then are the two groups counted and the bottom bar checked as hidden while the panel is
        // open.
        for (int i = 0; i < 250 && panel.getGroupAdapter() == null; i++) {
            idle(20);
        }
        assertEquals("the server's groups as tabs", 2, panel.getGroupAdapter().getItemCount());
        assertEquals(View.INVISIBLE, editor.bottomBar.getVisibility());
        return panel;
    }

    /** The panel's page of the group with this id. */
    private static View page(StickerFragment panel, long groupId) throws InterruptedException {
        Fragment page = null;
        for (int i = 0; i < 100 && (page == null || page.getView() == null); i++) {
            idle(20);
            // FragmentPagerAdapter tags each page "android:switcher:" plus the pager's view id
            // plus the item id, so the page is found by group id (31 or 33). The loop also waits
            // until the page's view exists.
            page = panel.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.sticker_view_pager + ":" + groupId);
        }
        return page.requireView();
    }

    /** The page's grid once it shows count stickers. */
    private static RecyclerView stickers(View page, int count) throws InterruptedException {
        RecyclerView grid = page.findViewById(R.id.sticker_detail_recycler);
        // Waits for both the count and a bound holder at position 0, because tapSticker needs a
        // holder to click.
        for (int i = 0; i < 250 && (grid.getAdapter().getItemCount() < count || grid.findViewHolderForAdapterPosition(0) == null); i++) {
            idle(20);
        }
        assertEquals(count, grid.getAdapter().getItemCount());
        return grid;
    }

    /** A tap on a sticker of the grid: a new layer, selected, over the cut-out. */
    private static void tapSticker(Cutout2BackgroundActivity editor, RecyclerView grid, int position) throws InterruptedException {
        // The layer count before the tap is also the index the new layer gets. Layer 1 stays the
        // cut-out, so for example two layers before the tap puts the sticker at index 2.
        int layers = editor.editor.layers.size();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(40);
        assertEquals("a new layer", layers + 1, editor.editor.layers.size());
        FilterEditor sticker = (FilterEditor) editor.editor.layers.getLayer(layers);
        assertSame("selected", sticker, editor.editor.layers.selected);
        assertEquals(8, sticker.getState());
        // The stub server's stickers are 16 px squares, so the layer's bitmap width shows the
        // sticker came from there.
        assertEquals(16, sticker.element.bitmap.getWidth());
        assertSame("the cut-out keeps its layer", editor.canvasEditor, editor.editor.layers.getLayer(1));
    }

    /** The shop's detail of a group: its download, then Use, which hands the group back. */
    private Intent downloadInShop(ShopStickerActivity shop, String group) throws Exception {
        // The detail fragment appears in the cutout_sticker_download container while the shop's
        // list container is gone. After Download, the wait is on the work tagged with the group
        // name, then on the Use button showing.
        StickerDetailFragment2 detail = null;
        for (int i = 0; i < 100 && detail == null; i++) {
            idle(20);
            detail = (StickerDetailFragment2) shop.getSupportFragmentManager().findFragmentById(R.id.cutout_sticker_download);
        }
        assertNotNull("the group's detail opens", detail);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.cutout_sticker_download).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.cutout_sticker_shop_fragment).getVisibility());
        View view = detail.requireView();
        idle(100);
        view.findViewById(R.id.sticker_detail_download).performClick();
        finish(app, () -> WorkManager.getInstance(app).getWorkInfosByTag(group).get());
        for (int i = 0; i < 100 && view.findViewById(R.id.sticker_detail_use).getVisibility() != View.VISIBLE; i++) {
            idle(20);
        }
        // Reset right before Use, because the earlier Download click in the shop left a recent
        // click time behind.
        AddressResolver.lastClickTime = 0;
        view.findViewById(R.id.sticker_detail_use).performClick();
        assertTrue("Use closes the shop", shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        Intent result = shadowOf(shop).getResultIntent();
        // The shop hands back the group under key_group_name, which the caller passes to the
        // editor's receiveResult.
        assertEquals(group, result.getStringExtra("key_group_name"));
        return result;
    }

    @Test
    public void aTappedStickerOfADownloadedGroupIsANewLayerDrawnOnTheCanvas() throws Exception {
        // Downloads the pets group directly with DownLoadStickerWork, tagged and named "pets", so
        // the panel opens with it already on the device.
        WorkManager.getInstance(app).enqueue(new androidx.work.OneTimeWorkRequest.Builder(
                com.fenvaro.lib.photos.download.remote.DownLoadStickerWork.class).addTag("pets")
                .setInputData(new androidx.work.Data.Builder().putString("groupName", "pets").build()).build());
        finish(app, () -> WorkManager.getInstance(app).getWorkInfosByTag("pets").get());
        Cutout2BackgroundActivity editor = open(cutout, null);
        // The plain cut-out shows blue at the centre before any sticker.
        assertEquals(Color.BLUE, centre(editor));
        StickerFragment panel = panel(editor);
        View pets = page(panel, 31);
        assertEquals("downloaded: no download button", View.GONE, pets.findViewById(R.id.tv_sticker_download).getVisibility());

        tapSticker(editor, stickers(pets, 2), 0);
        assertEquals("the cat over the cut-out", CAT, centre(editor));

        // iv_sticker_sure closes the panel, clears editor.panel and shows the bottom bar again;
        // the sticker stays.
        panel.requireView().findViewById(R.id.iv_sticker_sure).performClick();
        assertEquals("OK closes the panel", null, editor.panel);
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
        assertEquals(CAT, centre(editor));
    }

    @Test
    public void aGroupNotDownloadedIsDownloadedFirstThenItsStickersShow() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        StickerFragment panel = panel(editor);
        View pets = page(panel, 31);
        View download = pets.findViewById(R.id.tv_sticker_download);
        assertEquals("not downloaded: the download button", View.VISIBLE, download.getVisibility());
        assertEquals("and no stickers", 0, ((RecyclerView) pets.findViewById(R.id.sticker_detail_recycler)).getAdapter().getItemCount());

        download.performClick();
        // Robolectric only records the started activity, so the test builds ShopStickerActivity
        // from the recorded intent and later returns its result to the editor under the same
        // intent.
        ShadowActivity.IntentForResult shopIntent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShopStickerActivity.class.getName(), shopIntent.intent.getComponent().getClassName());
        // The editor's request code is checked, since the result is matched against it when it
        // comes back.
        assertEquals(EditorFragment.REQUEST_STICKER_SHOP, shopIntent.requestCode);
        ShopStickerActivity shop = Robolectric.buildActivity(ShopStickerActivity.class, shopIntent.intent).setup().get();
        Intent result = downloadInShop(shop, "pets");
        shadowOf(editor).receiveResult(shopIntent.intent, Activity.RESULT_OK, result);
        idle(100);

        // the pages are made again for the changed group list
        pets = page(panel, 31);
        RecyclerView grid = stickers(pets, 2);
        assertEquals(View.GONE, pets.findViewById(R.id.tv_sticker_download).getVisibility());
        tapSticker(editor, grid, 0);
        assertEquals("the downloaded cat on the canvas", CAT, centre(editor));
    }

    @Test
    public void thePanelsShopListsTheGroupsDownloadsOneAndThePanelShowsIt() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        StickerFragment panel = panel(editor);
        // The pager opens on the first group, so the later switch to item 1 can only come from the
        // shop's result.
        assertEquals("the first group shows", 0, panel.stickerViewPager.getCurrentItem());

        panel.requireView().findViewById(R.id.ib_sticker_shop).performClick();
        ShadowActivity.IntentForResult shopIntent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShopStickerActivity.class.getName(), shopIntent.intent.getComponent().getClassName());
        ShopStickerActivity shop = Robolectric.buildActivity(ShopStickerActivity.class, shopIntent.intent).setup().get();
        RecyclerView list = shop.findViewById(R.id.sticker_shop_recycler);
        // Waits until the shop lists both groups and the second row has a holder to click.
        for (int i = 0; i < 250 && (list.getAdapter().getItemCount() < 2 || list.findViewHolderForAdapterPosition(1) == null); i++) {
            idle(20);
        }
        assertEquals("the shop lists the server's groups", 2, list.getAdapter().getItemCount());
        // Row 1 of the shop is the fruit group, whose panel page has id 33 and holds one sticker.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent result = downloadInShop(shop, "fruit");
        shadowOf(editor).receiveResult(shopIntent.intent, Activity.RESULT_OK, result);
        idle(100);

        assertEquals("the panel shows the group from the shop", 1, panel.stickerViewPager.getCurrentItem());
        assertEquals(1, panel.getGroupAdapter().selectedPosition);
        tapSticker(editor, stickers(page(panel, 33), 1), 0);
        assertEquals("its sticker on the canvas", APPLE, centre(editor));
    }

    /** The canvas's middle pixel, as the save draws it 200 px wide. */
    private static int centre(Cutout2BackgroundActivity editor) {
        // Exports at 200 px wide and reads the pixel at x 100 and half the height, the middle of
        // the canvas.
        Bitmap shown = editor.editor.export(200);
        return shown.getPixel(100, shown.getHeight() / 2);
    }
}
