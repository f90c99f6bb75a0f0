/*
 * Robolectric tests that open the cut-out editor on a generated photo and check what it hands on,
 * with native graphics so bitmaps are really drawn and read back. Before each test a red 200x100
 * PNG is written to the app's files directory. Each test then calls open(), which starts the
 * activity with that path and polls the main looper until the dialog fragment is loaded, operable
 * and no longer shows its spinner. Input is sent as synthetic strokes and clicks. Results are read
 * from the next started activity's intent, and the PNG it names is decoded. open() sets the
 * activity and fragment fields that the later helpers and asserts read.
 */
package com.fenvaro.aicutoutlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.solsarex.SolsaRexDialogFragment;
import common.AddressResolver;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The cut-out editor as the main screen opens it on a photo: strokes with undo and redo, the save that hands the
 * cut-out to the background editor, the shape cut and leaving without saving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SolsaRexLibraryActivityTest {
    private Application app;
    private File photo;
    /**
     * Replaced on each open(), so waitForNextScreen always checks the most recently opened editor.
     */
    private SolsaRexLibraryActivity activity;
    /**
     * Found by tag in open(); the AI test polls its getCanOperate() directly.
     */
    private SolsaRexDialogFragment fragment;

    @Before
    public void writePhoto() throws Exception {
        // The OK button's 500 ms guard is process-wide; a test starts as a fresh launch.
        AddressResolver.lastClickTime = 0;
        app = RuntimeEnvironment.getApplication();
        // Width is twice the height, which the first test's 2:1 size check relies on.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        photo = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless and ignores the quality argument, so the pixels stay exactly
            // Color.RED for the equality checks below.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Sleeps in real time and advances the paused main looper by the same amount, in 20 ms steps,
     * so background threads and delayed posts both move on; idle(500) runs 25 steps, and anything
     * under 20 does nothing.
     */
    private static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The editor with the photo loaded and the screen ready for input. */
    private View open() throws Exception {
        // The photo goes in as a plain file path under "imagePath", with "isUri" false.
        Intent intent = new Intent(app, SolsaRexLibraryActivity.class)
                .putExtra("SaveType", 3).putExtra("isUri", false).putExtra("imagePath", photo.getPath())
                .putExtra("key_is_show_background_fragment", true);
        activity = Robolectric.buildActivity(SolsaRexLibraryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the same one the cancel test checks is gone after leaving.
        fragment = (SolsaRexDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AiCutout2DialogFragment");
        assertNotNull("the cut-out screen is shown", fragment);
        // Polls up to 500 times at 20 ms each, about ten seconds of looper time; on timeout the
        // loop just ends, and only the loaded state is asserted.
        for (int i = 0; i < 500 && !(fragment.mSolsaRexView.isLoaded() && fragment.getCanOperate()
                && fragment.mCutoutLoading.getVisibility() == View.GONE); i++) {
            idle(20);
        }
        assertTrue("the photo is loaded", fragment.mSolsaRexView.isLoaded());
        return fragment.requireView();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each saved result is read once, and
     * a later null means nothing new was started.
     */
    private Intent waitForNextScreen() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idle(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing was handed on", next);
        assertEquals("belbenor.cutout.paste.activity.Cutout2BackgroundActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }

    /**
     * Sends DOWN at fromX, ten MOVEs in equal steps and UP at toX, all on row y, with event times
     * 1 ms apart; from 0 to 400 the moves land at 40, 80, …, 400.
     */
    private static void stroke(View view, float fromX, float toX, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static Bitmap decode(String path) throws Exception {
        byte[] png = java.nio.file.Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eraserStrokeUndoRedoThenSaveHandsTheCutoutToTheBackgroundEditor() throws Exception {
        View root = open();
        // Selects the eraser, so the stroke below removes pixels instead of adding them.
        root.findViewById(R.id.cutout_rubber).performClick();
        View cutout = root.findViewById(R.id.cutout);
        // One horizontal stroke across the full width at half the view's height.
        stroke(cutout, 0, cutout.getWidth(), cutout.getHeight() / 2f);
        assertTrue(root.findViewById(R.id.cutout_last).isEnabled());
        assertFalse(root.findViewById(R.id.cutout_next).isEnabled());
        // After one stroke the undo count reads "1" and redo has nothing to offer.
        assertEquals("1", text(root, R.id.cutout_last_value));

        // Undo moves the single step onto the redo side, flipping both buttons and the counts.
        root.findViewById(R.id.cutout_last).performClick();
        assertFalse(root.findViewById(R.id.cutout_last).isEnabled());
        assertTrue(root.findViewById(R.id.cutout_next).isEnabled());
        assertEquals("1", text(root, R.id.cutout_next_value));
        root.findViewById(R.id.cutout_next).performClick();
        assertTrue(root.findViewById(R.id.cutout_last).isEnabled());
        // With nothing left to redo, the redo label is empty rather than "0".
        assertEquals("", text(root, R.id.cutout_next_value));

        root.findViewById(R.id.ai_cutout_ok).performClick();
        Intent next = waitForNextScreen();
        String path = next.getStringExtra("imagePath");
        assertTrue(path.endsWith(".png"));
        Bitmap cut = decode(path);
        // The output may be scaled, so only the ratio is checked: the 200x100 source gives width
        // equal to twice the height.
        assertEquals("the whole width is kept", 2 * cut.getHeight(), cut.getWidth());
        // The pixel at the centre lies on the stroke's path, so it is fully transparent.
        assertEquals("erased across the middle", 0, Color.alpha(cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2)));
        // Row 2 is far above the stroke and keeps the photo's exact red.
        assertEquals("kept at the top", Color.RED, cut.getPixel(cut.getWidth() / 2, 2));
    }

    @Test
    public void nothingCutHandsOnThePhotoItselfAndAShapeCutsAlongTheShape() throws Exception {
        View root = open();
        // With no edits, OK hands on the original photo's path rather than a new file.
        root.findViewById(R.id.ai_cutout_ok).performClick();
        assertEquals(photo.getPath(), waitForNextScreen().getStringExtra("imagePath"));

        // A second editor is opened in the same test, so the OK guard is reset as in setup; open()
        // then replaces the activity and fragment fields.
        AddressResolver.lastClickTime = 0;
        root = open();
        root.findViewById(R.id.cutout_shape).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.cutout_shape_view).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_cutout_shape).getVisibility());
        idle(500);
        root.findViewById(R.id.ai_cutout_ok).performClick();
        Bitmap shape = decode(waitForNextScreen().getStringExtra("imagePath"));
        // The bottom-left corner lies outside the shape, so it is cleared, while a point at
        // mid-width three quarters of the way down is inside and stays red.
        assertEquals("outside the triangle", 0, Color.alpha(shape.getPixel(0, shape.getHeight() - 1)));
        assertEquals("inside it", Color.RED, shape.getPixel(shape.getWidth() / 2, shape.getHeight() * 3 / 4));
    }

    @Test
    public void cancelAsksFirstThenLeavesWithoutSaving() throws Exception {
        View root = open();
        root.findViewById(R.id.ai_cutout_cancel).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirm dialog's OK button shares its id with the editor's OK button.
        confirm.findViewById(R.id.ai_cutout_ok).performClick();
        // Runs the posted dismissal and fragment removal before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertNull("the cut-out screen is closed", activity.getSupportFragmentManager().findFragmentByTag("AiCutout2DialogFragment"));
        assertNull("and nothing was handed on", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aiButtonKeepsTheSubjectClearsTheGroundAndTheEraserEditsTheMask() throws Exception {
        // A white photo with a blue 80x60 box from (60,20) to (140,80), centred vertically on row
        // 50.
        Bitmap subject = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        subject.eraseColor(Color.WHITE);
        android.graphics.Canvas canvas = new android.graphics.Canvas(subject);
        canvas.clipRect(60, 20, 140, 80);
        canvas.drawColor(Color.BLUE);
        // Overwrites the setup photo before open(), so the editor loads this picture instead.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            subject.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View root = open();
        View ai = root.findViewById(R.id.ai_cutout);
        // The button is already selected right after loading, so a subject was found while
        // opening.
        assertTrue("a subject was found and its mask applied", ai.isSelected());
        idle(600);
        // The first click turns the mask off and the second turns it back on, then the loop waits
        // up to 250 × 20 ms for the editor to accept input again.
        ai.performClick();
        assertFalse(ai.isSelected());
        idle(600);
        ai.performClick();
        for (int i = 0; i < 250 && !fragment.getCanOperate(); i++) {
            idle(20);
        }
        assertTrue(ai.isSelected());

        root.findViewById(R.id.cutout_rubber).performClick();
        View cutout = root.findViewById(R.id.cutout);
        stroke(cutout, 0, cutout.getWidth(), cutout.getHeight() / 2f);
        idle(600);
        root.findViewById(R.id.ai_cutout_ok).performClick();
        Bitmap cut = decode(waitForNextScreen().getStringExtra("imagePath"));
        // 4·height = 3·width means a 4:3 ratio, which matches the 80x60 blue box, so the output is
        // cropped to the subject's bounds.
        assertEquals("only the subject's box is left of the photo", 4 * cut.getHeight(), 3 * cut.getWidth());
        // The output is also narrower than 160 pixels, well under the photo's 200.
        assertTrue(cut.getWidth() < 320 / 2);
        // A quarter of the way down the cropped box is still blue.
        assertEquals("the subject is kept", Color.BLUE, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 4));
        // The eraser stroke at mid-height crosses the box's centre row, because the box sits
        // centred on the photo's vertical middle.
        assertEquals("and erased across the middle", 0, Color.alpha(cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2)));
    }
}
