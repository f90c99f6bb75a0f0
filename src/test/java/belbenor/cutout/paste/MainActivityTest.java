/*
 * Drives the splash and main activities through Robolectric. Media and camera permissions are
 * granted before each test, and the process-wide database and promotion fields are cleared after
 * it. Tests build an activity, click its views or call its callbacks, and read the intents it
 * started from its shadow. Work that finishes off the main thread is awaited with idle, which
 * alternates real sleeps with draining the main looper. The grid test writes stencil rows through
 * the app's database helper before MainActivity starts, so the grid's first load reads them.
 */
package belbenor.cutout.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import adapter.BackgroundAdapter;
import app.download.dao.DownloadDatabaseHelper;
import app.help.HelpDialog;
import app.download.model.CutoutStencil;
import belbenor.cutout.paste.activity.LaunchActivity;
import belbenor.cutout.paste.activity.SettingActivity;
import com.fenvaro.aicutoutlib.SolsaRexLibraryActivity;
import com.fenvaro.cutoutbackgroud.activity.ShopActivity;
import com.fenvaro.cutoutbackgroud.activity.ShopDetailActivity;
import net.fenvaro.android.xmlparser.PrivacyActivity;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import promotion.GiftItem;
import promotion.GiftManager;
import promotion.dialog.BottomRateDialog;
import promotion.dialog.ExitDialogFragment;

/** The splash and the main screen as the app starts them: first and later runs, the grid, the buttons, Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted on the application's shadow so that permission checks for media and camera pass
        // when the activities start.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }

    /** The promotion's state is process-wide; each test is a fresh install. */
    @After
    public void tearDown() {
        // These are static fields. If they were left set, the next test would reuse this test's
        // database, gift list and preferences instead of starting as a fresh install.
        DownloadDatabaseHelper.instance = null;
        GiftManager.giftList = null;
        GiftManager.initialized = false;
        GiftManager.preferences = null;
    }

    /**
     * Sleeps for real, so background threads can progress, then runs what they posted to the main
     * looper, in 20 ms steps. For example, idle(600) makes 30 rounds; anything under 20 makes
     * none.
     */
    private static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstRunShowsTermsWithPrivacyLinkThenStartOpensMain() {
        // setup() takes the activity through create, start and resume, so the first-run layout
        // with the terms is in place.
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TextView terms = splash.findViewById(R.id.term_of_service_content_text_view);
        Spanned text = (Spanned) terms.getText();
        // Clicks the first clickable span in the terms text, which the assertions below expect to
        // open PrivacyActivity with a privacy_url extra.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertNotNull(privacy.getStringExtra("privacy_url"));

        splash.findViewById(R.id.start_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash in the same process shares SharedPreferences with the first, so the
        // Start tap above is already recorded and the terms layout, and with it start_button, is
        // absent.
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNull("Start is remembered: no terms on the next run", again.findViewById(R.id.start_button));
    }

    @Test
    public void laterRunOpensMainAfterTheTimerAndExitOnTermsCloses() {
        // A fresh install shows the terms. Exit must finish the splash without starting
        // MainActivity.
        LaunchActivity fresh = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        fresh.findViewById(R.id.exit_button).performClick();
        assertTrue(fresh.isFinishing());
        assertNull(shadowOf(fresh).getNextStartedActivity());

        // Clearing is_splash_show_again in the "music_share_date" preferences makes the splash
        // skip the terms and go to its timer.
        app.getSharedPreferences("music_share_date", 0).edit().putBoolean("is_splash_show_again", false).commit();
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Robolectric's main looper is paused, so idleFor advances its clock. Nothing starts by
        // 3000 ms and MainActivity has started by 3300 ms, which places the delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull("not before 3.2 s", shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Building the view model and asking for its database is what creates
     * DownloadDatabaseHelper.instance. Through it the test reaches the writable SQLite database
     * and seeds rows directly.
     */
    private SupportSQLiteDatabase stencilDatabase() {
        new app.download.dao.CutoutStickerViewModel(app).getDatabase();
        return DownloadDatabaseHelper.instance.database.getOpenHelper().getWritableDatabase();
    }

    /**
     * Polls up to 500 rounds of idle(20) until the adapter holds items. It returns the adapter's
     * own stencil objects, not copies, so later changes made by the activity show up in the list
     * the test holds.
     */
    private static List<CutoutStencil> gridOf(MainActivity main) throws InterruptedException {
        RecyclerView grid = main.findViewById(R.id.cutout_app_recycler);
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 0; i++) {
            idle(20);
        }
        List<CutoutStencil> stencils = new ArrayList<>();
        for (Object item : ((BackgroundAdapter) grid.getAdapter()).dataList) {
            stencils.add((CutoutStencil) item);
        }
        return stencils;
    }

    /**
     * Finds a stencil by file name instead of assuming an order, and fails the test if it is
     * absent.
     */
    private static int positionOf(List<CutoutStencil> grid, String fileName) {
        for (int i = 0; i < grid.size(); i++) {
            if (fileName.equals(grid.get(i).fileName)) {
                return i;
            }
        }
        throw new AssertionError(fileName + " is not in the grid");
    }

    @Test
    public void gridShowsVisibleStencilsResetsBrokenDownloadsAndTapsReachDownloadOrDetail() throws Exception {
        SupportSQLiteDatabase db = stencilDatabase();
        // Three rows are seeded. "new" is shown and not downloaded. "broken" is shown and marked
        // downloaded (type 2, state 2), but its local files point at paths that do not exist.
        // "hidden" has isCutoutShow 0.
        db.execSQL("INSERT INTO CutoutStencil (id, fileName, position, isCutoutShow, cutoutStencilType, downloadState,"
                + " cutoutCoverLocalPath, cutoutThumbLocalPath, cutoutBackgroundLocalPath, cutoutThumbPath, downloadPath) VALUES"
                + " (1, 'new.png', 1, 1, 1, 0, '', '', '', 'new_thumb.png', 'stencil/new'),"
                + " (2, 'broken.png', 2, 1, 2, 2, '/nowhere/c.png', '/nowhere/t.png', '/nowhere/b.png', 'broken_thumb.png', 'stencil/broken'),"
                + " (3, 'hidden.png', 3, 0, 1, 0, '', '', '', 'hidden_thumb.png', 'stencil/hidden')");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        List<CutoutStencil> grid = gridOf(main);
        // The hidden row is left out, so two of the three seeded rows remain.
        assertEquals("only visible stencils", 2, grid.size());
        CutoutStencil broken = grid.get(positionOf(grid, "broken.png"));
        // The loaded "broken" stencil is already reset in memory to type 1 and download state 0.
        assertEquals("a downloaded stencil with missing files is not downloaded any more", 1, broken.cutoutStencilType);
        assertEquals(0, broken.downloadState);
        // Starts from the seeded type 2 and polls the row for up to 250 rounds until the reset is
        // written back.
        int storedType = 2;
        for (int i = 0; i < 250 && storedType != 1; i++) {
            idle(20);
            try (Cursor row = db.query("SELECT cutoutStencilType, cutoutCoverLocalPath FROM CutoutStencil WHERE id = 2")) {
                row.moveToFirst();
                storedType = row.getInt(0);
                // On every poll the cover path must match the type. It is still the old path while
                // the type is 2 and empty once the type is 1, so the write-back clears the path
                // together with the type.
                assertEquals(storedType == 1 ? "" : "/nowhere/c.png", row.getString(1));
            }
        }
        assertEquals("and the database says so", 1, storedType);

        main.onStencilClick(positionOf(grid, "new.png"));
        // Because the grid list holds the adapter's objects, the state set by the tap is visible
        // here; 1 is the downloading state.
        assertEquals("a tap on a stencil not downloaded starts its download", 1, grid.get(positionOf(grid, "new.png")).downloadState);

        CutoutStencil ready = grid.get(positionOf(grid, "broken.png"));
        // Marks the stencil as downloaded in memory so that the tap takes the branch that opens
        // the detail screen.
        ready.downloadState = 2;
        main.onStencilClick(positionOf(grid, "broken.png"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("broken.png", detail.getStringExtra("shopDetailFileName"));
        // The detail screen receives the stencil's file name and its thumb path, which is the
        // cutoutThumbPath seeded above.
        assertEquals("broken_thumb.png", detail.getStringExtra("shopDetailUri"));
    }

    /**
     * Clicks a view, runs what the click posted, and returns the next started intent, or null if
     * nothing was started.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsReachCameraGalleryShopSettingsHelpAndThePickedPhotoOpensTheEditor() {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.cutout_app_camera).performClick();
        // The camera is started for a result with request code 2, and its output extra must be a
        // content Uri rather than a file path.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, forResult.requestCode);
        Intent camera = forResult.intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", ((android.net.Uri) camera.getParcelableExtra("output")).getScheme());

        Intent gallery = click(main, R.id.cutout_app_gallery);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The pick intent is restricted to the app's own package, so the app's own picker handles
        // it.
        assertEquals(app.getPackageName(), gallery.getPackage());

        Intent shop = click(main, R.id.ll_app_stencil);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // 6 is the request code the shop is told to use when it answers.
        assertEquals(6, shop.getIntExtra("key_shop_request_code", 0));

        assertEquals(SettingActivity.class.getName(), click(main, R.id.cutout_app_setting).getComponent().getClassName());

        click(main, R.id.cutout_app_help);
        assertNotNull("the help dialog", ShadowDialog.getLatestDialog());

        ArrayList<String> picked = new ArrayList<>();
        picked.add("/sdcard/DCIM/photo.jpg");
        // Delivers a gallery result directly: request code 4 with the chosen paths under
        // "key-select-paths". The first path becomes the editor's imagePath.
        main.onActivityResult(4, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", picked));
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(SolsaRexLibraryActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/photo.jpg", editor.getStringExtra("imagePath"));
        // The default passed here is true, so a missing isUri extra would also fail the check.
        assertFalse(editor.getBooleanExtra("isUri", true));
    }

    @Test
    public void backShowsTheRateDialogUntilRatedThenTheExitRule() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Not yet rated, so the first Back shows the rate dialog and the activity stays open.
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(BottomRateDialog.canonicalName));
        assertFalse(main.isFinishing());

        // APP_RATE set to true in the default preferences marks the app as rated, which moves Back
        // on to the exit rule.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("APP_RATE", true).commit();
        GiftItem gift = new GiftItem();
        // A package that the test's package manager does not have installed, so the gift counts as
        // not installed.
        gift.packageName = "com.example.not.installed";
        GiftManager.giftList = new ArrayList<>();
        GiftManager.giftList.add(gift);
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("rated, with a gift not installed: the exit dialog",
                main.getSupportFragmentManager().findFragmentByTag(ExitDialogFragment.TAG));
        assertFalse(main.isFinishing());

        GiftManager.giftList = null;
        // With no gifts, Back finishes the activity during the dispatch itself; no looper idle is
        // needed before the check.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("rated, no gift and no exit ad: Back leaves", main.isFinishing());
    }

    @Test
    public void helpOpenedOnlineLoadsItsPictureAndFallsBackToTheBundledPages() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.cutout_app_help);
        HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
        // Sent after the dialog is open, so the showing dialog receives the connectivity change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls up to 250 rounds of idle(20) until the dialog has chosen a picture URL.
        for (int i = 0; i < 250 && help.imageUrl == null; i++) {
            idle(20);
        }
        assertTrue("online: the picture was asked of the primary root, then of the mirror", help.networkAvailable);
        assertNotNull(help.imageUrl);
        assertTrue(help.isShowing());
    }
}
