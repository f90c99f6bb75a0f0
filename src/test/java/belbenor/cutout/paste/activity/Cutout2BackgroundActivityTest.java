/*
 * Exercises Cutout2BackgroundActivity with Robolectric's native graphics, so canvases are actually
 * drawn and pixel colours can be checked. Each test gets a blue-square cut-out file and a
 * Downloads instance from EditorTestSupport, whose open, canvas, element, write, finish and idle
 * helpers are imported statically. The Downloads instance is stopped after each test. catalogue
 * seeds one stencil row and one background row, downloaded or not, before the editor opens. sheet
 * and pick then drive the background sheet's nested lists by adapter position. Many steps poll
 * with idle, because loading, cutting and downloads finish off the main thread.
 */
package belbenor.cutout.paste.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static belbenor.cutout.paste.activity.EditorTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;

import app.cutout.ui.EditorFragment;
import app.download.dao.CutoutStickerViewModel;
import app.download.dao.DownloadDatabaseHelper;
import app.download.model.CutoutStencil;
import app.editor.adapter.BackgroundAdapter2;
import app.solsarex.SolsaRexDialogFragment;
import app.sticker.BackgroundSheetFragment;
import app.sticker.ColorPickerPopup;
import app.sticker.SaveFragment;
import com.fenvaro.cutoutbackgroud.activity.ShopCutoutActivity;
import com.fenvaro.cutoutbackgroud.activity.ZoomImageActivity;
import com.google.gson.internal.CutoutHandler;
import common.AddressResolver;
import element.BaseElement;
import model.BackgroundGroup;
import model.BackgroundItem;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The background editor as the cut-out screen's OK opens it: the cut-out on the canvas, moved and turned; cut
 * again; the background sheet's kinds; the save and its screen; Back; the editor's own shop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Cutout2BackgroundActivityTest {
    private Application app;
    private File cutout;
    private Downloads downloads;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A static field, so it outlives a single test. It is cleared here, and again before each
        // repeated tap further down.
        AddressResolver.lastClickTime = 0;
        // a download takes a moment, as over the network, so its running state is seen before its end
        downloads = new Downloads(app, 300);
        cutout = blueSquareCutout(app);
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next test's Downloads starts without this one's.
        downloads.stop();
    }

    /**
     * ARGB_8888 keeps the alpha channel, so Color.TRANSPARENT gives a fully transparent bitmap.
     */
    private static Bitmap plain(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Builds one MotionEvent with a pointer for each point and dispatches it through the view.
     * Pointer ids are the array indexes, so the same finger keeps the same id from down through
     * move to up.
     */
    private static void touch(View view, int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void theCutoutStandsOnTheCanvasAndMovesScalesAndTurnsUnderTheFingers() {
        Cutout2BackgroundActivity editor = open(cutout, null);
        assertEquals("the background and the cut-out", 2, editor.editor.layers.size());
        Bitmap shown = canvas(editor);
        // x = 100 at mid height falls on the cut-out, while the corner pixel has alpha 0 because
        // there is no background yet.
        assertEquals("the cut-out in the middle", Color.BLUE, shown.getPixel(100, shown.getHeight() / 2));
        assertEquals("no background yet", 0, Color.alpha(shown.getPixel(1, 1)));

        BaseElement element = element(editor);
        View view = editor.editorView;
        // The pivot is the element's centre in view coordinates, so pressing there lands on the
        // element.
        float x = element.pivotX;
        float y = element.pivotY;
        touch(view, MotionEvent.ACTION_DOWN, new float[]{x, y});
        touch(view, MotionEvent.ACTION_MOVE, new float[]{x + 20, y + 10});
        // A one-finger drag by (20, 10) must move the pivot by the same amount.
        touch(view, MotionEvent.ACTION_UP, new float[]{x + 20, y + 10});
        assertEquals(x + 20, element.pivotX, 0.01f);
        assertEquals(y + 10, element.pivotY, 0.01f);

        float scale = element.scale;
        touch(view, MotionEvent.ACTION_DOWN, new float[]{x + 20, y + 10});
        // The pointer index sits in the action's upper bits: 1 shifted by
        // ACTION_POINTER_INDEX_SHIFT marks the second finger going down.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{x + 20, y + 10}, new float[]{x + 40, y + 10});
        // The fingers start 20 px apart horizontally, at (x+20, y+10) and (x+40, y+10). The second
        // finger then moves to (x+20, y+50), 40 px directly below the first, so the distance
        // doubles and the line between them turns from 0 to 90 degrees.
        touch(view, MotionEvent.ACTION_MOVE, new float[]{x + 20, y + 10}, new float[]{x + 20, y + 50});
        touch(view, MotionEvent.ACTION_UP, new float[]{x + 20, y + 10});
        assertEquals("twice as far apart", 2 * scale, element.scale, 0.01f);
        assertEquals("and a quarter turn", 90, element.rotation, 0.01f);

    }

    /** The cut-out screen the editor opened, once its photo is loaded. */
    private static SolsaRexDialogFragment cutoutScreen(Cutout2BackgroundActivity editor, String tag) throws InterruptedException {
        // Runs the pending fragment transaction so the screen can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        SolsaRexDialogFragment screen = (SolsaRexDialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("the cut-out screen opens", screen);
        // Waits up to 500 rounds of idle(20) until the photo is loaded, the screen accepts input,
        // the loading view is gone and AI availability is above zero.
        for (int i = 0; i < 500 && !(screen.mSolsaRexView.isLoaded() && screen.getCanOperate()
                && screen.mCutoutLoading.getVisibility() == View.GONE && screen.getAiAvailable() > 0); i++) {
            idle(20);
        }
        assertTrue(screen.mSolsaRexView.isLoaded());
        return screen;
    }

    @Test
    public void cutAgainReplacesTheElementsPictureAndRestoresItsCutNextTime() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        BaseElement element = element(editor);
        // From the editor, the cut-out button opens the screen under the tag
        // "NewAiCutout2DialogFragment", which the lookups below use.
        editor.findViewById(R.id.tv_editor_cutout).performClick();
        SolsaRexDialogFragment screen = cutoutScreen(editor, "NewAiCutout2DialogFragment");
        assertEquals("the editor's picture is cut again", cutout.getPath(), screen.getImagePath());
        idle(600);
        screen.requireView().findViewById(R.id.ai_cutout_ok).performClick();
        // The new cut arrives asynchronously; its parameters land on the element as cutoutResult.
        for (int i = 0; i < 500 && element.cutoutResult == null; i++) {
            idle(20);
        }
        assertNotNull("the new cut's parameters stay with the element", element.cutoutResult);
        assertNotEquals("the element shows the new cut-out", cutout.getPath(), element.cutoutPath);
        // The white area around the square is cut away, so the result is nearly square, within 5
        // percent.
        assertEquals("only the blue square is left", 1f, (float) element.bitmap.getWidth() / element.bitmap.getHeight(), 0.05f);
        // The bound works out to 100 * 0.8 * 320 / 100 = 256 px.
        assertTrue(element.bitmap.getWidth() < 100 * 0.8f * 320 / 100);

        AddressResolver.lastClickTime = 0;
        // Cleared together with the click time so the second tap opens a new screen instead of
        // being ignored as a repeat.
        editor.isCutoutDialogShowing = false;
        editor.findViewById(R.id.tv_editor_cutout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SolsaRexDialogFragment again = (SolsaRexDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("NewAiCutout2DialogFragment");
        // The new screen must be a different instance that holds the very same parameter object as
        // the element, compared with ==.
        assertTrue("the element's own cut is opened with its parameters", again != screen && again.getMCutoutParameter() == element.cutoutResult);

        // closed without saving, it opens again on the next tap
        again.dismiss();
        // Runs the dismissal before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        AddressResolver.lastClickTime = 0;
        editor.findViewById(R.id.tv_editor_cutout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object next = editor.getSupportFragmentManager().findFragmentByTag("NewAiCutout2DialogFragment");
        assertTrue("a new cut-out screen", next != null && next != again);
    }

    /**
     * Opens the background sheet and waits until its adapter holds 17 rows: 1 colours row and 16
     * catalogue groups, as the assertion message states.
     */
    private BackgroundSheetFragment sheet(Cutout2BackgroundActivity editor) throws InterruptedException {
        editor.findViewById(R.id.tv_editor_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BackgroundSheetFragment sheet = (BackgroundSheetFragment) editor.getSupportFragmentManager().findFragmentByTag("mNewBackgroundFragment");
        assertNotNull("the background sheet opens", sheet);
        for (int i = 0; i < 500 && sheet.adapter.getItemCount() < 17; i++) {
            idle(20);
        }
        assertEquals("the colours row and a row for each catalogue group", 17, sheet.adapter.getItemCount());
        return sheet;
    }

    /** A tap on the sheet's choice item of row group. */
    private static BackgroundItem pick(BackgroundSheetFragment sheet, int group, int item) throws InterruptedException {
        // The outer row must be scrolled into view and laid out before its view holder exists. The
        // same applies to the inner thumb list before its item can be clicked. The method returns
        // the adapter's model item, so callers can inspect its state, such as a stencil's download
        // state.
        sheet.recycler.scrollToPosition(group);
        idle(40);
        BackgroundAdapter2.BackgroundViewHolder row = (BackgroundAdapter2.BackgroundViewHolder) sheet.recycler.findViewHolderForAdapterPosition(group);
        row.thumbList.scrollToPosition(item);
        idle(40);
        RecyclerView.ViewHolder choice = row.thumbList.findViewHolderForAdapterPosition(item);
        choice.itemView.performClick();
        idle(420);
        return ((BackgroundGroup) sheet.adapter.items.get(group)).items.get(item);
    }

    /**
     * Seeds the stencil "heart" in group "poster" at 300x400, and the background "blue.png" in
     * group "scenery" at 720x1280. When downloaded is true, both rows get type 2 and local files
     * written to the files directory: a transparent cover, a green picture and a yellow ground.
     * The yellow ground is 72x128, the same 9:16 shape as 720x1280. Otherwise the rows get type 1
     * and empty local paths.
     */
    private void catalogue(boolean downloaded) throws Exception {
        new CutoutStickerViewModel(app).getDatabase();
        androidx.sqlite.db.SupportSQLiteDatabase db = DownloadDatabaseHelper.instance.database.getOpenHelper().getWritableDatabase();
        String cover = write(app.getFilesDir(), "cover.png", plain(Color.TRANSPARENT, 30, 40)).getPath();
        String picture = write(app.getFilesDir(), "stencil_ground.png", plain(Color.GREEN, 30, 40)).getPath();
        String ground = write(app.getFilesDir(), "ground.png", plain(Color.YELLOW, 72, 128)).getPath();
        int type = downloaded ? 2 : 1;
        // The bound values fill, in order, the type and then the cover, background and thumb local
        // paths; the thumb reuses the cover file.
        db.execSQL("INSERT INTO CutoutStencil (id, fileName, groupName, cutoutGroupName, cutoutStencilType, isCutoutShow, cutoutWidth, cutoutHeight,"
                + " downloadPath, cutoutCoverPath, cutoutBackgroundPath, cutoutThumbPath, cutoutCoverLocalPath, cutoutBackgroundLocalPath, cutoutThumbLocalPath)"
                + " VALUES (21, 'heart', 'poster', 'poster', ?, 1, 300, 400, 'cutout_stencil/frames/heart_cover.png', 'cutout_stencil/frames/heart_cover.png',"
                + " 'cutout_stencil/frames/heart_background.png', 'cutout_stencil/frames/heart_thumb.png', ?, ?, ?)",
                new Object[]{type, downloaded ? cover : "", downloaded ? picture : "", downloaded ? cover : ""});
        // The download path also serves as the WorkManager tag under which the background's
        // download is found later.
        db.execSQL("INSERT INTO CutoutBackground (id, fileName, groupName, cutoutGroupName, cutoutBackgroundType, width, height, downloadPath, thumbPath, localPath, downloadType)"
                + " VALUES (11, 'blue.png', 'scenery', 'scenery', ?, 720, 1280, 'background_cutout/sky/blue.png', 'background_cutout/sky/blue_thumb.png', ?, 'cutout_background')",
                new Object[]{type, downloaded ? ground : ""});
    }

    @Test
    public void eachBackgroundKindChangesWhatTheCanvasDrawsUnderTheCutout() throws Exception {
        catalogue(true);
        Cutout2BackgroundActivity editor = open(cutout, null);
        BackgroundSheetFragment sheet = sheet(editor);

        // Item indexes in row 0 follow the assertion messages: 6 is a colour, 11 a gradient, 2 the
        // colour taken from the cut-out, 0 none, 1 the gallery and 3 the colour picker.
        pick(sheet, 0, 6);
        assertEquals("a colour", Color.parseColor("#F44336"), canvas(editor).getPixel(1, 1));
        pick(sheet, 0, 11);
        Bitmap gradient = canvas(editor);
        // At x = 100 a gradient differs between the top row and the bottom row of the canvas.
        assertNotEquals("a gradient", gradient.getPixel(100, 1), gradient.getPixel(100, gradient.getHeight() - 2));
        pick(sheet, 0, 2);
        assertEquals("the colour taken from the cut-out", Color.BLUE, canvas(editor).getPixel(1, 1));
        assertEquals("which hides while it is taken", View.GONE, element(editor).visibility);
        pick(sheet, 0, 0);
        assertEquals("none", 0, Color.alpha(canvas(editor).getPixel(1, 1)));

        // Row 1 holds the seeded stencil, and the canvas takes its 300 / 400 = 0.75 ratio.
        pick(sheet, 1, 0);
        assertEquals("a stencil: its picture under the cut-out", Color.GREEN, canvas(editor).getPixel(1, 1));
        assertEquals("in the stencil's ratio", 300f / 400, editor.editorView.ratio, 0.001f);
        // Row 7 holds the seeded background, and 0.5625 is 720 / 1280.
        pick(sheet, 7, 0);
        assertEquals("a background picture", Color.YELLOW, canvas(editor).getPixel(1, 1));
        assertEquals(0.5625f, editor.editorView.ratio, 0.001f);

        pick(sheet, 0, 1);
        assertEquals("the gallery for a photo of one's own", EditorFragment.REQUEST_BACKGROUND_PHOTO,
                shadowOf(editor).getNextStartedActivityForResult().requestCode);
        // Pressing OK closes the sheet, and the element hidden while the colour was taken must be
        // visible again.
        sheet.requireView().findViewById(R.id.iv_background_ok).performClick();
        idle(40);
        assertEquals("the cut-out shows again when the sheet closes", View.VISIBLE, element(editor).visibility);

        BackgroundSheetFragment again = sheet(editor);
        pick(again, 0, 3);
        ColorPickerPopup picker = (ColorPickerPopup) shadowOf(app).getLatestPopupWindow();
        assertTrue("the colour picker", picker.isShowing());
        View square = picker.colorPicker;
        // Presses 2 px inside the picker square's top-right corner. The canvas must then show the
        // colour that the popup's initialColor holds.
        touch(square, MotionEvent.ACTION_DOWN, new float[]{square.getWidth() - 2, 2});
        assertEquals("the colour picked in it", picker.initialColor.getColor(), canvas(editor).getPixel(1, 1));
        picker.okButton.performClick();
        assertFalse(picker.isShowing());
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
    }

    @Test
    public void theStencilTheShopChoseIsSetWhenTheCutoutArrivesWithIt() throws Exception {
        catalogue(true);
        // A bare Activity calls showResult. The intent it starts is then used to build the editor,
        // as happens when the cut-out screen hands over its result.
        Activity cutoutScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // "heart" and "poster" name the seeded stencil and its group, and 0.75 is its 300 / 400
        // ratio.
        CutoutHandler.showResult(cutoutScreen, cutout.getPath(), null, true,
                new config.BackgroundData("heart", "poster", 0, 0.75f, false, true, false, false, true));
        Cutout2BackgroundActivity editor = Robolectric.buildActivity(Cutout2BackgroundActivity.class,
                shadowOf(cutoutScreen).getNextStartedActivity()).setup().get();
        // Waits up to 250 rounds of idle(20) until the session holds a picture, which means the
        // stencil has been applied.
        for (int i = 0; i < 250 && editor.editorSession.picture == null; i++) {
            idle(20);
        }
        assertEquals(21, editor.selectedStencil.id);
        assertEquals("the stencil under the cut-out", Color.GREEN, canvas(editor).getPixel(1, 1));
    }

    @Test
    public void aStencilOrPictureNotDownloadedIsDownloadedFirstThenSet() throws Exception {
        catalogue(false);
        Cutout2BackgroundActivity editor = open(cutout, null);
        BackgroundSheetFragment sheet = sheet(editor);
        BackgroundItem stencil = pick(sheet, 1, 0);
        // Downloads was created with 300, and the assertion comment in setUp says a download takes
        // a moment; that is why the running state (1) can be seen here.
        assertEquals("the download runs", 1, stencil.stencil.downloadState);
        assertNull("and nothing is set yet", editor.editorSession.picture);
        // finish receives the work found under the cover's download path as its tag.
        finish(app, () -> WorkManager.getInstance(app).getWorkInfosByTag("cutout_stencil/frames/heart_cover.png").get());
        for (int i = 0; i < 500 && editor.editorSession.picture == null; i++) {
            idle(20);
        }
        assertNotNull("once downloaded, the stencil is set", editor.editorSession.picture);
        assertNotNull(editor.editorSession.cover);

        pick(sheet, 7, 0);
        finish(app, () -> WorkManager.getInstance(app).getWorkInfosByTag("background_cutout/sky/blue.png").get());
        // Waits until the background picture replaces the stencil, at which point the stencil's
        // cover is cleared.
        for (int i = 0; i < 500 && editor.editorSession.cover != null; i++) {
            idle(20);
        }
        assertNull("once downloaded, the picture replaces the stencil", editor.editorSession.cover);
        assertNotNull(editor.editorSession.picture);
    }

    @Test
    public void saveWritesTheCanvasToTheGalleryAndItsScreenZoomsEditsAgainAndGoesHome() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        editor.editorSession.setColor(Color.RED);
        editor.findViewById(R.id.tv_editor_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads back what the save wrote, through the Uri it recorded in savedUri.
        Bitmap saved = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(editor.savedUri));
        assertEquals("the canvas at 1080 px wide", 1080, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(2, 2));
        // The saved image is 1080 px wide, so x = 540 is the middle column, where the cut-out
        // stands.
        assertEquals(Color.BLUE, saved.getPixel(540, saved.getHeight() / 2));
        assertNotNull("and in the gallery", editor.savedUri);

        SaveFragment screen = (SaveFragment) editor.currentFragment;
        assertTrue(screen.isVisible());
        screen.requireView().findViewById(R.id.iv_saved_img).performClick();
        // The zoom screen is started for a result and receives the saved Uri as a string.
        Intent zoom = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(editor.savedUri.toString(), zoom.getStringExtra("savePath"));

        // Editing again must drop the save screen, clear the saved flag and hide the fragment
        // container.
        screen.requireView().findViewById(R.id.iv_save_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("edit again: back on the canvas", editor.currentFragment);
        assertFalse(editor.editorSession.saved);
        assertEquals(View.GONE, editor.findViewById(R.id.fl_editor_fragment).getVisibility());

        editor.findViewById(R.id.tv_editor_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // rb_save_next leaves for home by finishing the editor.
        editor.currentFragment.requireView().findViewById(R.id.rb_save_next).performClick();
        assertTrue("home: the editor closes", editor.isFinishing());
    }

    @Test
    public void backAsksBeforeTheEditorClosesAndLeavesTheSaveScreenFirst() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        editor.findViewById(R.id.tv_editor_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the save screen open, Back first closes that screen and leaves the editor open.
        editor.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("Back leaves the save screen", editor.currentFragment);
        assertFalse(editor.isFinishing());

        // The editor's back button asks for confirmation, and the negative button keeps the editor
        // open.
        editor.findViewById(R.id.iv_editor_back).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse("stay", editor.isFinishing());
        // The system Back shows the same question; this time the positive button closes the
        // editor.
        editor.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("leave", editor.isFinishing());
    }

    @Test
    public void theEditorsShopHandsBackAPhotoToCutOutAndTheBackgroundToSetUnderIt() throws Exception {
        catalogue(true);
        Cutout2BackgroundActivity editor = open(cutout, null);
        editor.findViewById(R.id.tv_editor_shop).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult shop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShopCutoutActivity.class.getName(), shop.intent.getComponent().getClassName());

        // A white 200x200 photo with a red 100x100 square from 50 to 150, so a cut-out of it is
        // red in the middle.
        Bitmap photo = plain(Color.WHITE, 200, 200);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(50, 50, 150, 150);
        canvas.drawColor(Color.RED);
        // The file name and title match the seeded stencil "heart" in group "poster", so the
        // shop's answer selects that stencil.
        Intent answer = new Intent().putExtra("key_shop_image_uri", write(app.getFilesDir(), "photo.png", photo).getPath())
                .putExtra("key_shop_fileName", "heart").putExtra("key_background_title", "poster");
        // Delivers the answer as the result of the shop intent the editor started.
        shadowOf(editor).receiveResult(shop.intent, Activity.RESULT_OK, answer);
        // The cut-out screen opened from the shop's answer uses the "SolsaRexDialogFragment" tag,
        // not the tag of the cut-again screen.
        SolsaRexDialogFragment screen = cutoutScreen(editor, "SolsaRexDialogFragment");
        // The stencil is already on the canvas before the photo is cut.
        assertEquals("the stencil is set", Color.GREEN, canvas(editor).getPixel(1, 1));
        idle(600);
        screen.requireView().findViewById(R.id.ai_cutout_ok).performClick();
        // Waits up to 500 rounds of idle(20) until the cut arrives and the editor records that it
        // has a cut-out.
        for (int i = 0; i < 500 && !editor.editor.hasCutout; i++) {
            idle(20);
        }
        assertTrue("the photo's cut-out takes the element's place", editor.editor.hasCutout);
        assertEquals(Color.RED, element(editor).bitmap.getPixel(element(editor).bitmap.getWidth() / 2, element(editor).bitmap.getHeight() / 2));
    }
}
