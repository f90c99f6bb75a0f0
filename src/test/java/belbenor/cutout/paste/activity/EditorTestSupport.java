package belbenor.cutout.paste.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import com.google.gson.internal.CutoutHandler;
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
