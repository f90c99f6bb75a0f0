package belbenor.cutout.paste.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;

import app.download.dao.DownloadDatabaseHelper;
import com.google.gson.internal.CutoutHandler;
import fileserver.StubFileServer;
import element.BaseElement;
import tool.FilterEditor;
import result.CutoutResult;

/** What the editor's tests share: the editor as the cut-out screen starts it, its canvas, time passing. */
final class EditorTestSupport {
    private EditorTestSupport() {
    }

    static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    static File write(File dir, String name, Bitmap bitmap) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A blue square on a clear ground, as the cut-out screen saves it. */
    static File blueSquareCutout(Context context) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(20, 20, 80, 80);
        canvas.drawColor(Color.BLUE);
        return write(context.getFilesDir(), "cutout.png", bitmap);
    }

    /** The stub server as the app's remote roots and a test WorkManager on threads of its own; stop() after the test. */
    static final class Downloads {
        final StubFileServer server;
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();

        /** startDelay: how long each work waits before it runs, as over the network, so its running state is seen. */
        Downloads(Context context, long startDelay) throws Exception {
            Executor start = startDelay == 0 ? executor : command -> executor.execute(() -> {
                try {
                    Thread.sleep(startDelay);
                } catch (InterruptedException e) {
                    return;
                }
                command.run();
            });
            WorkManagerTestInitHelper.initializeTestWorkManager(context,
                    new Configuration.Builder().setExecutor(start).setTaskExecutor(taskExecutor).build());
            server = StubFileServer.start(new File("stubs/fileserver/files"), 0);
            System.setProperty("storage.primary.root", server.root());
            System.setProperty("storage.cdn.root", server.root());
        }

        void stop() {
            System.setProperty("storage.primary.root", "http://127.0.0.1:9/");
            System.setProperty("storage.cdn.root", "http://127.0.0.1:9/");
            server.stop();
            WorkManagerImpl.setDelegate(null);
            executor.shutdownNow();
            taskExecutor.shutdownNow();
            DownloadDatabaseHelper.instance = null;
        }
    }

    /** The editor as the cut-out screen's save starts it. */
    static Cutout2BackgroundActivity open(File cutout, CutoutResult result) {
        Activity cutoutScreen = Robolectric.buildActivity(Activity.class).setup().get();
        CutoutHandler.showResult(cutoutScreen, cutout.getPath(), result, false, null);
        Intent handOff = shadowOf(cutoutScreen).getNextStartedActivity();
        Cutout2BackgroundActivity editor = Robolectric.buildActivity(Cutout2BackgroundActivity.class, handOff).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static BaseElement element(Cutout2BackgroundActivity editor) {
        return ((FilterEditor) editor.editor.layers.getLayer(1)).element;
    }

    /** The canvas as the save draws it, 200 px wide. */
    static Bitmap canvas(Cutout2BackgroundActivity editor) {
        return editor.editor.export(200);
    }

    /** The canvas's pixel over the cut-out picture's pixel (x, y), the canvas drawn as the save draws it. */
    static int canvasPixel(Cutout2BackgroundActivity editor, float x, float y) {
        Bitmap shown = canvas(editor);
        float[] point = {x, y};
        element(editor).matrix.mapPoints(point);
        float scale = 200f / editor.editor.editorRect.width();
        return shown.getPixel(Math.round((point[0] - editor.editor.editorRect.left) * scale),
                Math.round((point[1] - editor.editor.editorRect.top) * scale));
    }

    /** Waits for the work to be queued, lets it run (the network it asks for is there) and waits for its success. */
    static void finish(Context context, Callable<List<WorkInfo>> work) throws Exception {
        for (int i = 0; i < 250 && work.call().isEmpty(); i++) {
            idle(20);
        }
        for (WorkInfo info : work.call()) {
            WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(info.getId());
        }
        for (int i = 0; i < 500; i++) {
            idle(20);
            List<WorkInfo> infos = work.call();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                assertEquals(WorkInfo.State.SUCCEEDED, infos.get(0).getState());
                return;
            }
        }
        throw new AssertionError("the work did not finish");
    }
}
