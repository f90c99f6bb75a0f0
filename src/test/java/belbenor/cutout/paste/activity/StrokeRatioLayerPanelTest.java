/*
 * Exercises three of the editor's bottom-bar panels on a 100 × 100 PNG with a blue square from 20
 * to 80 on a clear ground: stroke, ratio and layers. Each test opens Cutout2BackgroundActivity on
 * that file and opens a panel through editor.panel. Rows are tapped through tapRow, which scrolls
 * the row in and idles before clicking. Results are read from canvas pixels and from the cut-out
 * element's matrix and stroke.
 */
package belbenor.cutout.paste.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static belbenor.cutout.paste.activity.EditorTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.editor.adapter.LayerAdapter;
import app.sticker.RadioFragment;
import app.sticker.StrokeFragment;
import common.AddressResolver;
import dialog.LayerEffectSheet;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The editor's stroke, ratio and layer panels, opened from its bottom bar as the cut-out screen hands the cut-out
 * on, read back from the canvas as the save draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeRatioLayerPanelTest {
    private Application app;
    private File cutout;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A static field, so it is reset before every test; otherwise a click time left by an
        // earlier test would stay in place.
        AddressResolver.lastClickTime = 0;
        // a blue square (20..80) on a clear ground, as the cut-out screen saves it
        cutout = write(app.getFilesDir(), "cutout.png", square(Color.BLUE, 20, 80));
    }

    /**
     * Draws into a new ARGB_8888 bitmap, which starts fully transparent. clipRect limits drawColor
     * to the rectangle, so square(BLUE, 20, 80) fills pixels 20 to 79 on each axis and leaves the
     * rest clear.
     */
    private static Bitmap square(int color, int from, int to) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(from, from, to, to);
        canvas.drawColor(color);
        return bitmap;
    }

    /** A tap on row position of a list, scrolled into view first. */
    private static void tapRow(RecyclerView list, int position) throws InterruptedException {
        // A row far down the list has no view holder until the list scrolls to it and lays it out,
        // hence the idle before the lookup.
        list.scrollToPosition(position);
        idle(40);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", row);
        row.itemView.performClick();
        idle(40);
    }

    /**
     * Width over height, so 16:9 gives about 1.78 and 9:16 gives 0.5625.
     */
    private static float ratio(Bitmap bitmap) {
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }

    /** The cut-out's square shows whole on the canvas, its middle on the canvas's middle as first laid out. */
    private static void assertWholeInTheMiddle(Cutout2BackgroundActivity editor) {
        // Two points inside the square near opposite corners must be blue, so the square is not
        // cut off.
        assertEquals(Color.BLUE, canvasPixel(editor, 25, 25));
        assertEquals(Color.BLUE, canvasPixel(editor, 75, 75));
        float[] middle = {50, 50};
        // Maps the picture's own centre (50, 50) through the element's matrix into canvas
        // coordinates; it must lie within 2 px of the editor rectangle's centre.
        element(editor).matrix.mapPoints(middle);
        assertEquals(editor.editor.editorRect.centerX(), middle[0], 2f);
        assertEquals(editor.editor.editorRect.centerY(), middle[1], 2f);
    }

    @Test
    public void aStrokeOfTheChosenWidthAndColourGoesAroundTheCutout() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        editor.findViewById(R.id.tv_editor_stroke).performClick();
        StrokeFragment panel = (StrokeFragment) editor.panel;
        // The presets and palette load after the panel opens, so the test polls until all eight
        // presets are there.
        for (int i = 0; i < 250 && panel.strokeAdapter.getItemCount() < 8; i++) {
            idle(20);
        }
        assertEquals("the eight presets", 8, panel.strokeAdapter.getItemCount());
        assertTrue("and the palette of color.json", panel.colorAdapter.getItemCount() > 18);
        // 15 lies outside the square, which starts at 20, so with no stroke that point is clear.
        assertEquals("no outline yet", 0, Color.alpha(canvasPixel(editor, 50, 15)));

        // preset 7: a band of width 15 (hundredths of the picture's side) hugging the cut-out, orange
        tapRow(panel.strokeRecycler, 7);
        assertEquals("#ff9800", element(editor).stroke.color);
        // The square's edge is at 20, so a 15-wide band spans 5 to 20 with its middle at 12.5. On
        // the right it spans 80 to 95 with its middle at 87.5, and 2 lies beyond it.
        assertEquals("the band around the square", Color.parseColor("#ff9800"), canvasPixel(editor, 50, 12.5f));
        assertEquals(Color.parseColor("#ff9800"), canvasPixel(editor, 87.5f, 50));
        assertEquals("no further out", 0, Color.alpha(canvasPixel(editor, 50, 2)));
        assertEquals("the cut-out itself is unchanged", Color.BLUE, canvasPixel(editor, 50, 50));

        // preset 2: a red line of width 5 standing 5 px off the square
        tapRow(panel.strokeRecycler, 2);
        // The square's edge is at 20 and the gap is 5, so the gap spans 15 to 20 and the 5-wide
        // line spans 10 to 15. 12.5 hits the line, 17.5 hits the gap and 3 lies outside both.
        assertEquals(Color.parseColor("#f44336"), canvasPixel(editor, 50, 12.5f));
        assertEquals(Color.parseColor("#f44336"), canvasPixel(editor, 87.5f, 50));
        assertEquals("the gap between line and picture", 0, Color.alpha(canvasPixel(editor, 50, 17.5f)));
        assertEquals("nothing beyond the line", 0, Color.alpha(canvasPixel(editor, 50, 3)));
        assertEquals("the colour row shows for an outline", android.view.View.VISIBLE, panel.colorLayout.getVisibility());

        // a palette colour recolours that line
        tapRow(panel.colorRecycler, 13);
        assertEquals("#4caf50", element(editor).stroke.color);
        assertEquals(Color.parseColor("#4caf50"), canvasPixel(editor, 50, 12.5f));
        assertEquals(Color.parseColor("#4caf50"), canvasPixel(editor, 12.5f, 50));
        assertEquals(13, panel.colorAdapter.selectedIndex);

        // preset 0 takes the outline away; OK closes the panel
        tapRow(panel.strokeRecycler, 0);
        // Preset 0 sets the element's stroke to null rather than giving it a zero width.
        assertNull(element(editor).stroke);
        assertEquals(0, Color.alpha(canvasPixel(editor, 50, 12.5f)));
        panel.requireView().findViewById(R.id.iv_stroke_ok).performClick();
        assertNull(editor.panel);
        assertEquals(android.view.View.VISIBLE, editor.bottomBar.getVisibility());
    }

    @Test
    public void aChosenRatioOrIdPhotoSizeShapesTheCanvas() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        // The canvas opens at 9:16, that is 0.5625, give or take 0.02.
        assertEquals("the default portrait canvas", 0.5625f, ratio(canvas(editor)), 0.02f);
        editor.findViewById(R.id.tv_editor_ratio).performClick();
        RadioFragment panel = (RadioFragment) editor.panel;
        for (int i = 0; i < 250 && panel.scaleAdapter.getItemCount() < 24; i++) {
            idle(20);
        }
        assertEquals(24, panel.scaleAdapter.getItemCount());

        // Row 3 is 1:1 and row 14 is 16:9; after each one the cut-out must still be whole and
        // centred on the new canvas.
        tapRow(panel.radioRecycler, 3);
        assertEquals("1:1", 1f, ratio(canvas(editor)), 0.01f);
        assertWholeInTheMiddle(editor);
        tapRow(panel.radioRecycler, 14);
        assertEquals("16:9", 16f / 9, ratio(canvas(editor)), 0.02f);
        assertWholeInTheMiddle(editor);
        assertEquals(14, panel.scaleAdapter.selectedPosition);

        // Switches to the ID photo list, where row 3 is 413 × 579 px, about 0.713. Choosing it
        // clears the selection in the scale list to -1.
        panel.requireView().findViewById(R.id.tv_radio_id_photo).performClick();
        idle(40);
        tapRow(panel.idRecycler, 3);
        assertEquals("the 2 inch photo, 413 x 579", 413f / 579, ratio(canvas(editor)), 0.01f);
        assertWholeInTheMiddle(editor);
        assertEquals("one list chosen at a time", -1, panel.scaleAdapter.selectedPosition);
        // The ratio change keeps both layers, so the cut-out is not dropped.
        assertEquals("the cut-out still on the canvas", 2, editor.editor.layers.size());

        panel.requireView().findViewById(R.id.iv_radio_ok).performClick();
        assertNull(editor.panel);
        // The choice is kept in editPanel.radioResult, and reopening the panel restores radioStyle
        // 1 and ID row 3 with no scale row chosen.
        assertEquals("the choice is kept for the next opening", 3, editor.editPanel.radioResult.idPosition);
        editor.findViewById(R.id.tv_editor_ratio).performClick();
        RadioFragment again = (RadioFragment) editor.panel;
        // The ID list has seven rows, and the test waits until all of them are loaded before
        // checking the selection.
        for (int i = 0; i < 250 && again.idAdapter.getItemCount() < 7; i++) {
            idle(20);
        }
        assertEquals(1, again.radioStyle);
        assertEquals(3, again.idAdapter.selectedPosition);
        assertEquals(-1, again.scaleAdapter.selectedPosition);
    }

    @Test
    public void hidingALayerInTheListTakesItOffTheCanvasShowingItBringsItBackAndClosingItRemovesIt() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        // a second picture layer over the cut-out: a red square (40..60) in the middle
        editor.loadImage(write(app.getFilesDir(), "red.png", square(Color.RED, 40, 60)).getPath(), true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, editor.editor.layers.size());
        assertEquals("the red layer on top", Color.RED, canvas(editor).getPixel(100, canvas(editor).getHeight() / 2));

        editor.findViewById(R.id.tv_editor_layer).performClick();
        LayerEffectSheet sheet = (LayerEffectSheet) editor.panel;
        idle(40);
        // Three layers but two rows: layer 0 is not listed.
        assertEquals("a row for each picture layer", 2, sheet.layerAdapter.getItemCount());
        // The rows run from the top layer down, so row 0 holds layer 2.
        assertSame("the top layer first", editor.editor.layers.getLayer(2), sheet.layerItems.get(0).tool);

        LayerAdapter.LayerViewHolder top = (LayerAdapter.LayerViewHolder) sheet.layerRecycler.findViewHolderForAdapterPosition(0);
        assertTrue("its eye is open", top.getEyeButton().isSelected());
        top.getEyeButton().performClick();
        idle(40);
        assertFalse(editor.editor.layers.getLayer(2).visible);
        Bitmap hidden = canvas(editor);
        assertEquals("the red layer is gone, the cut-out under it shows", Color.BLUE, hidden.getPixel(100, hidden.getHeight() / 2));
        // The holder is fetched again after each change rather than reused, since the list may
        // rebind its rows.
        top = (LayerAdapter.LayerViewHolder) sheet.layerRecycler.findViewHolderForAdapterPosition(0);
        assertFalse("its eye is closed", top.getEyeButton().isSelected());

        LayerAdapter.LayerViewHolder bottom = (LayerAdapter.LayerViewHolder) sheet.layerRecycler.findViewHolderForAdapterPosition(1);
        bottom.getEyeButton().performClick();
        idle(40);
        // With both picture layers hidden the middle pixel is fully transparent, so layer 0 draws
        // nothing there.
        assertEquals("both hidden: an empty canvas", 0, Color.alpha(canvas(editor).getPixel(100, canvas(editor).getHeight() / 2)));

        top = (LayerAdapter.LayerViewHolder) sheet.layerRecycler.findViewHolderForAdapterPosition(0);
        // Both eyes are reopened before a single idle, then the red layer must be on top again.
        top.getEyeButton().performClick();
        bottom = (LayerAdapter.LayerViewHolder) sheet.layerRecycler.findViewHolderForAdapterPosition(1);
        bottom.getEyeButton().performClick();
        idle(40);
        assertTrue(editor.editor.layers.getLayer(2).visible);
        assertEquals("shown again", Color.RED, canvas(editor).getPixel(100, canvas(editor).getHeight() / 2));

        top = (LayerAdapter.LayerViewHolder) sheet.layerRecycler.findViewHolderForAdapterPosition(0);
        // Close removes the layer from the editor and its row from the list; the blue cut-out
        // shows again.
        top.getCloseButton().performClick();
        idle(40);
        assertEquals("the red layer removed", 2, editor.editor.layers.size());
        assertEquals(1, sheet.layerAdapter.getItemCount());
        assertEquals("the cut-out under it shows", Color.BLUE, canvas(editor).getPixel(100, canvas(editor).getHeight() / 2));

        sheet.requireView().findViewById(R.id.iv_layer_close).performClick();
        assertNull(editor.panel);
    }
}
