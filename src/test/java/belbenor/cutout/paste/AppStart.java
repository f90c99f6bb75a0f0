/*
 * Drives the whole app under Robolectric from a cold launch to a saved edit, writing a PNG of each
 * screen it reaches. startServer points both storage root properties at a local stub file server
 * for the class and stopServer puts the old values back. launcher and start build activities from
 * intents, online reports a network so background workers run, and followTo waits for the main
 * grid to fill. Each test chains clicks with main-looper idling and short real sleeps, because
 * some work finishes on other threads.
 */
package belbenor.cutout.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import fileserver.StubFileServer;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The start command (see the README): the app as a phone starts it, from its manifest (the application, then the
 * launcher activity), with the stub server as its remote roots. The splash is followed to the main screen on its own
 * clock, on a fresh install (terms, then Start) and on a later run (the timer), and a picture of each screen it
 * reaches is written to target/screens/. Not part of the test run; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {
    private static StubFileServer server;
    /**
     * Both hold the property values found before the class ran, for stopServer to restore.
     */
    private static String primaryRoot;
    private static String cdnRoot;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubFileServer.start(new File("stubs/fileserver/files"), 0);
        primaryRoot = System.getProperty("storage.primary.root");
        cdnRoot = System.getProperty("storage.cdn.root");
        System.setProperty("storage.primary.root", server.root());
        System.setProperty("storage.cdn.root", server.root());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.setProperty("storage.primary.root", primaryRoot);
        System.setProperty("storage.cdn.root", cdnRoot);
    }

    private static void picture(View root, String name) throws Exception {
        // The bitmap takes the view's laid-out size, so the view must already be measured; a zero
        // side makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under the native graphics mode set on the class, this draw produces real pixels.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so start only accepts explicit
        // intents.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create and resume and makes the window visible; the idle
        // then runs what those steps posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Activity launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application the manifest names, so this checks the manifest
        // rather than the test setup.
        assertEquals("the manifest's application", CutoutApplication.class, app.getClass());
        // The launch intent comes from the manifest's launcher entry; null means there is none.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("a launcher activity in the manifest", launch);
        return start(launch);
    }

    /**
     * The device is online: Robolectric's connectivity reports a validated Wi-Fi network to the callbacks that
     * WorkManager's network constraint registers, so the catalogue workers run.
     */
    private static void online() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The new capabilities are set on the active network, then each registered callback is
        // told directly so trackers registered earlier see the change.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), capabilities);
        }
    }

    /** The main screen, once its grid has the stencils the catalogue workers stored (or after 15 s). */
    private static Activity followTo(Activity from, String name) throws Exception {
        // getNextStartedActivity takes the intent the activity started, or null if it started
        // none.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        Activity main = start(next);
        RecyclerView grid = main.findViewById(R.id.cutout_app_recycler);
        // Up to 150 rounds of 100 ms; online is repeated each round so callbacks registered after
        // an earlier round are told too.
        for (int i = 0; i < 150 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            online();
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        picture(main.getWindow().getDecorView(), name);
        return main;
    }

    private static void pictureOfDialog(FragmentActivity activity, String tag, String name) throws Exception {
        // Two seconds of looper time let delayed posts that show the dialog run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is not shown", fragment);
        // A dialog has its own window, so its decor view is drawn instead of the activity's.
        Dialog dialog = ((DialogFragment) fragment).getDialog();
        picture(dialog.getWindow().getDecorView(), name);
    }

    @Test
    public void freshInstall() throws Exception {
        Activity splash = launcher();
        picture(splash.getWindow().getDecorView(), "fresh-1-terms");
        // On a fresh install the splash shows the terms, and Start moves on to the main screen.
        splash.findViewById(R.id.start_button).performClick();
        Activity main = followTo(splash, "fresh-2-main");
        ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        // The back press on the main screen shows the rate dialog, looked up with its canonical
        // name as tag.
        pictureOfDialog((FragmentActivity) main, promotion.dialog.BottomRateDialog.canonicalName, "fresh-3-rate");
    }

    /** A picture in DCIM/Camera with its MediaStore row, as the camera leaves it; its path. */
    private static String insertPhoto(Activity activity, String name, Bitmap bitmap, long taken) throws Exception {
        // The file goes under the external storage's DCIM/Camera folder, created if needed.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        // The DATA column keeps the file path, the same path the test later looks for among the
        // picker's items.
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.MediaColumns.WIDTH, bitmap.getWidth());
        row.put(MediaStore.MediaColumns.HEIGHT, bitmap.getHeight());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        // DATE_TAKEN is in milliseconds, DATE_ADDED and DATE_MODIFIED in seconds, hence the
        // division: 1_700_000_000_000 ms becomes 1_700_000_000 s.
        row.put(MediaStore.MediaColumns.DATE_ADDED, taken / 1000);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, taken / 1000);
        // The insert reaches whichever provider is registered for the media authority, here the
        // test provider set up before these calls.
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    @Test
    public void laterRun() throws Exception {
        // With this flag false the splash takes its later-run path and moves on by timer.
        RuntimeEnvironment.getApplication().getSharedPreferences("music_share_date", 0).edit()
                .putBoolean("is_splash_show_again", false).commit();
        Activity splash = launcher();
        picture(splash.getWindow().getDecorView(), "later-1-splash");
        // 3.3 s of looper time lets the splash's timer fire and start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        Activity main = followTo(splash, "later-2-main");

        // a photo picked in the app's own gallery (MediaStore over the test provider): the picker with its grid, then
        // the cut-out screen, its OK, the background editor with a gradient
        Robolectric.setupContentProvider(com.fenvaro.photos.gallery.TestMediaProvider.class, "media");
        // Reading media needs these runtime permissions granted before the picker queries.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        int[] others = {Color.rgb(70, 130, 180), Color.rgb(60, 170, 90), Color.rgb(240, 190, 40)};
        // Three plain photos in other colours, taken 1 ms apart, fill the grid around the picked
        // one.
        for (int i = 0; i < others.length; i++) {
            photo.eraseColor(others[i]);
            insertPhoto(main, "other" + i + ".jpg", photo, 1_700_000_000_000L + i);
        }
        photo.eraseColor(Color.WHITE);
        // A white photo with a red 300 x 400 block at (150, 200): the clip limits drawColor to
        // that rectangle, giving the cut-out a clear subject.
        Canvas subject = new Canvas(photo);
        subject.clipRect(150, 200, 450, 600);
        subject.drawColor(Color.rgb(230, 60, 40));
        // It is taken 100 s after the others, the latest of the four.
        String picked = insertPhoto(main, "picked.jpg", photo, 1_700_000_100_000L);
        main.findViewById(R.id.cutout_app_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The picker intent is made explicit by resolving it, since start needs a component.
        pick.setClassName(main, main.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        FragmentActivity picker = (FragmentActivity) start(pick);
        // The grid is the first child fragment of the fragment tagged MediaSelectFragment.
        app.gallery.select.SelectListFragment grid = (app.gallery.select.SelectListFragment) picker.getSupportFragmentManager()
                .findFragmentByTag("MediaSelectFragment").getChildFragmentManager().getFragments().get(0);
        int row = -1;
        // Up to 300 rounds look for the row whose MediaItem path equals the picked file; other
        // item types are skipped, and row stays -1 if it never appears.
        for (int i = 0; i < 300 && row < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int r = 0; r < grid.getAdapter().getItems().size(); r++) {
                Object item = grid.getAdapter().getItems().get(r);
                if (item instanceof model.MediaItem && picked.equals(((model.MediaItem) item).getPath())) row = r;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        picker.findViewById(R.id.select_album_card_mask).performClick(); // the album list it opens with, closed
        // 2.5 s of looper time, 50 rounds of 50 ms, for the album list to finish closing.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        picture(picker.getWindow().getDecorView(), "later-3-picker");
        RecyclerView cells = grid.requireView().findViewById(R.id.media_item_recycler_view);
        // Clicking the cell's image picks the photo; the picker's result code and intent are then
        // read from it.
        cells.getLayoutManager().findViewByPosition(row).findViewById(R.id.iv_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((belbenor.cutout.paste.MainActivity) main).onActivityResult(4, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picker's result is handed to the main activity by hand with request code 4, and the
        // activity it starts next is the cut-out screen.
        FragmentActivity cutout = (FragmentActivity) start(shadowOf(main).getNextStartedActivity());
        // The cut-out screen is found by the tag AiCutout2DialogFragment.
        app.solsarex.SolsaRexDialogFragment screen = (app.solsarex.SolsaRexDialogFragment) cutout.getSupportFragmentManager().findFragmentByTag("AiCutout2DialogFragment");
        // Up to 300 rounds of 20 ms wait until the screen can operate, reports AI available and
        // hides its loading view.
        for (int i = 0; i < 300 && !(screen.getCanOperate() && screen.getAiAvailable() > 0 && screen.mCutoutLoading.getVisibility() == View.GONE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        screen.requireView().findViewById(R.id.ai_cutout_ok).performClick();
        Intent handOff = null;
        // Started intents are taken one by one, others dropped, until one for
        // Cutout2BackgroundActivity appears or 500 rounds pass.
        for (int i = 0; i < 500 && (handOff == null || !handOff.getComponent().getClassName().endsWith("Cutout2BackgroundActivity")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            handOff = shadowOf(cutout).getNextStartedActivity();
        }
        app.cutout.ui.EditorFragment editor = (app.cutout.ui.EditorFragment) start(handOff);
        editor.findViewById(R.id.tv_editor_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.sticker.BackgroundSheetFragment sheet = (app.sticker.BackgroundSheetFragment) editor.getSupportFragmentManager().findFragmentByTag("mNewBackgroundFragment");
        // Waits up to 300 rounds for the background sheet's adapter to get items.
        for (int i = 0; i < 300 && sheet.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The first row's holder carries a nested list of background thumbnails.
        RecyclerView colours = ((app.editor.adapter.BackgroundAdapter2.BackgroundViewHolder) sheet.recycler.findViewHolderForAdapterPosition(0)).thumbList;
        // Scrolling first lets position 12 be laid out, since findViewHolderForAdapterPosition
        // finds only laid-out items.
        colours.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        colours.findViewHolderForAdapterPosition(12).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        picture(sheet.getDialog().getWindow().getDecorView(), "later-4-background-sheet");
        sheet.requireView().findViewById(R.id.iv_background_ok).performClick();
        // Half a second of looper time after OK lets the editor redraw before its picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        picture(editor.getWindow().getDecorView(), "later-5-editor");
        editor.findViewById(R.id.tv_editor_save).performClick();
        // Two seconds of real and looper time for the save before the last picture.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        picture(editor.getWindow().getDecorView(), "later-6-saved");
    }
}
