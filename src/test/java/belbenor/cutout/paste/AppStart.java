package belbenor.cutout.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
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
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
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
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Activity launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("the manifest's application", CutoutApplication.class, app.getClass());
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
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), capabilities);
        }
    }

    /** The main screen, once its grid has the stencils the catalogue workers stored (or after 15 s). */
    private static Activity followTo(Activity from, String name) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        Activity main = start(next);
        RecyclerView grid = main.findViewById(R.id.cutout_app_recycler);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is not shown", fragment);
        Dialog dialog = ((DialogFragment) fragment).getDialog();
        picture(dialog.getWindow().getDecorView(), name);
    }

    @Test
    public void freshInstall() throws Exception {
        Activity splash = launcher();
        picture(splash.getWindow().getDecorView(), "fresh-1-terms");
        splash.findViewById(R.id.start_button).performClick();
        Activity main = followTo(splash, "fresh-2-main");
        ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        pictureOfDialog((FragmentActivity) main, promotion.dialog.BottomRateDialog.canonicalName, "fresh-3-rate");
    }

    @Test
    public void laterRun() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("music_share_date", 0).edit()
                .putBoolean("is_splash_show_again", false).commit();
        Activity splash = launcher();
        picture(splash.getWindow().getDecorView(), "later-1-splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        Activity main = followTo(splash, "later-2-main");

        // a photo picked in the gallery: the cut-out screen, its OK, the background editor with a gradient
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Canvas subject = new Canvas(photo);
        subject.clipRect(150, 200, 450, 600);
        subject.drawColor(Color.rgb(230, 60, 40));
        File file = new File(main.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getPath());
        ((belbenor.cutout.paste.MainActivity) main).onActivityResult(4, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", picked));
        FragmentActivity cutout = (FragmentActivity) start(shadowOf(main).getNextStartedActivity());
        app.solsarex.SolsaRexDialogFragment screen = (app.solsarex.SolsaRexDialogFragment) cutout.getSupportFragmentManager().findFragmentByTag("AiCutout2DialogFragment");
        for (int i = 0; i < 300 && !(screen.getCanOperate() && screen.getAiAvailable() > 0 && screen.mCutoutLoading.getVisibility() == View.GONE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        screen.requireView().findViewById(R.id.ai_cutout_ok).performClick();
        Intent handOff = null;
        for (int i = 0; i < 500 && (handOff == null || !handOff.getComponent().getClassName().endsWith("Cutout2BackgroundActivity")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            handOff = shadowOf(cutout).getNextStartedActivity();
        }
        app.cutout.ui.EditorFragment editor = (app.cutout.ui.EditorFragment) start(handOff);
        editor.findViewById(R.id.tv_editor_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.sticker.BackgroundSheetFragment sheet = (app.sticker.BackgroundSheetFragment) editor.getSupportFragmentManager().findFragmentByTag("mNewBackgroundFragment");
        for (int i = 0; i < 300 && sheet.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        RecyclerView colours = ((app.editor.adapter.BackgroundAdapter2.BackgroundViewHolder) sheet.recycler.findViewHolderForAdapterPosition(0)).thumbList;
        colours.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        colours.findViewHolderForAdapterPosition(12).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        picture(sheet.getDialog().getWindow().getDecorView(), "later-3-background-sheet");
        sheet.requireView().findViewById(R.id.iv_background_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        picture(editor.getWindow().getDecorView(), "later-4-editor");
        editor.findViewById(R.id.tv_editor_save).performClick();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        picture(editor.getWindow().getDecorView(), "later-5-saved");
    }
}
