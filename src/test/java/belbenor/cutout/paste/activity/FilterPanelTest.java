/*
 * Drives the background editor, opened by the shared support code over a saved orange cut-out,
 * through its filter, edge and opacity panels. Each case clicks a bottom-bar button, which puts
 * the panel in editor.panel, then acts on the panel's rows or bars. It checks the element's
 * picture and the pixel that the exported canvas shows over it. Filter and edge results arrive
 * later, so the cases poll with waitFor, which keeps running real time and the main looper until a
 * new Bitmap object stands in element.bitmap.
 */
package belbenor.cutout.paste.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.cutoutfilterlib.filter.FilterManager;
import com.fenvaro.cutoutfilterlib.filter.ImageFilterFx;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.editor.adapter.EdgeAdapter;
import app.sticker.EdgeFragment;
import app.sticker.FilterFragment;
import app.sticker.TransparentFragment;
import common.AddressResolver;
import element.BaseElement;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The background editor's filter, edge and opacity panels, opened from the bottom bar over the cut-out the cut-out
 * screen hands on: what each does to the cut-out's picture and to the canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterPanelTest {
    /** The cut-out's colour: far enough from grey and from the channel limits that every filter moves it. */
    private static final int ORANGE = Color.rgb(200, 120, 60);
    /**
     * Rewritten by setUp before each case, under the same name in the app's files dir, so every
     * case opens the editor on the same picture.
     */
    private File cutout;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A static survives from one case to the next in the same run, so it is zeroed before each
        // one.
        AddressResolver.lastClickTime = 0;
        // an orange block (x 20..79, y 0..79) on a clear ground, its top on the picture's border as a tight crop has it
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // drawColor only fills inside the clip, so pixel (5, 5) stays fully clear and (50, 50) is
        // ORANGE; the block's top row at y 0 is what the edge case checks on the picture's border.
        canvas.clipRect(20, 0, 80, 80);
        canvas.drawColor(ORANGE);
        cutout = new File(app.getFilesDir(), "cutout.png");
        try (FileOutputStream out = new FileOutputStream(cutout)) {
            // PNG is lossless and ignores the quality value, so ORANGE comes back exact; the
            // exact-colour assertions depend on that.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of about 20 ms, some 4 s, each both sleeping for the worker threads
        // and running the main looper; it stops early once done holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(20);
        }
        // Checked once more after the loop, so a timeout fails here instead of letting the case go
        // on with stale state.
        assertTrue("in time", done.getAsBoolean());
    }

    /** The panel's row at the position, laid out first. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        // scrollToPosition only asks for a layout; the holder exists once the main looper has run
        // it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the filter task that replaces the element's shown picture. */
    private static void waitForPicture(BaseElement element, Bitmap before) throws InterruptedException {
        // A reference comparison: only a new Bitmap object ends the wait, not a change to the
        // pixels of the old one.
        waitFor(() -> element.bitmap != before);
    }

    private static FilterFragment openFilter(Cutout2BackgroundActivity editor) throws InterruptedException {
        editor.findViewById(R.id.tv_editor_filter).performClick();
        FilterFragment panel = (FilterFragment) editor.panel;
        assertNotNull(panel);
        // The list is filled after the panel opens, so this waits until it has rows before any
        // cell is clicked.
        waitFor(() -> panel.filterAdapter.getItemCount() > 0);
        return panel;
    }

    /** Full-strength filter n of the table applied to the picture, as the library does it. */
    private static Bitmap filtered(Bitmap source, int n) {
        // The table has no entry for the no-filter cell 0, so cell n is entry n - 1; cell 4 is
        // filters.get(3). Strength is set to 1 so the reference matches the bar's 100 after a
        // click.
        ImageFilterFx.Builder builder = (ImageFilterFx.Builder) FilterManager.filters.get(n - 1);
        builder.intensity = 1f;
        return builder.build().apply(source);
    }

    private static void drag(View view, float fromX, float toX) {
        // All three events share this down time and are 0, 50 and 100 ms after it, along the
        // view's middle row.
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void aFilterRecoloursTheCutoutItsBarScalesItAndTheFirstCellTakesItOff() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        BaseElement element = element(editor);
        Bitmap source = element.bitmap;
        // Picture point (50, 50) is mapped through the element's matrix onto the 200 px export;
        // before any filter it shows the cut-out's own colour.
        assertEquals(ORANGE, canvasPixel(editor, 50, 50));

        FilterFragment panel = openFilter(editor);
        // Cell 0 and then groups of three: cells 1 to 3 are group 0 and cells 4 to 6 are group 1,
        // so the title index is (cell - 1) / 3.
        assertEquals("no filter, then the table's filters", FilterManager.filterIds.length * 3 + 1, panel.filterAdapter.getItemCount());
        assertEquals(View.INVISIBLE, editor.bottomBar.getVisibility());

        // "Warm", the first filter of the second group (cell 4)
        row(panel.filterRecycler, 4).performClick();
        waitForPicture(element, source);
        // The reference is filtered from the kept source, not from the current picture.
        int full = filtered(source, 4).getPixel(50, 50);
        assertNotEquals(ORANGE, full);
        assertEquals("the cut-out recoloured", full, element.bitmap.getPixel(50, 50));
        assertEquals("and so on the canvas", full, canvasPixel(editor, 50, 50));
        assertEquals("the clear ground stays clear", 0, Color.alpha(element.bitmap.getPixel(5, 5)));
        // The original stays the source, so each later filter starts from it.
        assertSame("the source is kept", source, element.getSourceImage());
        assertEquals(4, panel.filterAdapter.selectedPosition);
        assertEquals("the title strip follows the group", 1, panel.titleAdapter.selectedPosition);
        assertEquals(View.VISIBLE, editor.intensityLayout.getVisibility());
        assertEquals(100, editor.intensitySeekBar.getProgress());

        // the strength bar dragged to about its middle
        SeekBar bar = editor.intensitySeekBar;
        waitFor(() -> bar.getWidth() > 0);
        Bitmap before = element.bitmap;
        // Starts at the bar's right end inside its padding, where the thumb sits at 100. The
        // strength is read back from the bar afterwards instead of assumed.
        drag(bar, bar.getWidth() - bar.getPaddingRight(), bar.getWidth() / 2f);
        waitForPicture(element, before);
        float strength = bar.getProgress() / 100f;
        assertTrue("about half: " + strength, strength > 0.3f && strength < 0.7f);
        int part = element.bitmap.getPixel(50, 50);
        // Linear blend with a 1.5 rounding margin: at strength 0.5 and a full red of 230, the
        // expected red is 200 + 0.5 × 30 = 215.
        assertEquals("red moves that part of the way", Color.red(ORANGE) + strength * (Color.red(full) - Color.red(ORANGE)), Color.red(part), 1.5f);
        assertEquals("blue too", Color.blue(ORANGE) + strength * (Color.blue(full) - Color.blue(ORANGE)), Color.blue(part), 1.5f);
        assertEquals(part, canvasPixel(editor, 50, 50));

        // another filter replaces the first one (it does not go over it)
        before = element.bitmap;
        // Cell 10 is in group 3. Its reference is also built from the source, so a filter stacked
        // on the first would not match.
        row(panel.filterRecycler, 10).performClick();
        waitForPicture(element, before);
        assertEquals(filtered(source, 10).getPixel(50, 50), element.bitmap.getPixel(50, 50));

        // the first cell: no filter
        before = element.bitmap;
        row(panel.filterRecycler, 0).performClick();
        waitForPicture(element, before);
        assertEquals("the cut-out as it came", ORANGE, element.bitmap.getPixel(50, 50));
        assertEquals(ORANGE, canvasPixel(editor, 50, 50));
        // GONE, not the INVISIBLE state used while a filter is chosen.
        assertEquals("nothing to scale", View.GONE, editor.intensityLayout.getVisibility());

        // OK closes the panel; the panel opens again on its last choice
        row(panel.filterRecycler, 7).performClick();
        panel.requireView().findViewById(R.id.iv_filter_ok).performClick();
        // The panel's removal happens on the main looper, so it is run before editor.panel is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(editor.panel);
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
        assertEquals(View.GONE, editor.intensityLayout.getVisibility());
        FilterFragment again = openFilter(editor);
        assertEquals(7, again.filterAdapter.selectedPosition);
        assertEquals(2, again.titleAdapter.selectedPosition);
    }

    @Test
    public void aFilterNeedsAPictureLayerSelected() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        BaseElement element = element(editor);
        Bitmap source = element.bitmap;
        // Selects layer 0; the cut-out is layer 1.
        editor.editor.layers.select(0);
        FilterFragment panel = openFilter(editor);
        row(panel.filterRecycler, 2).performClick();
        // Nothing is meant to change, so there is nothing to poll for; a fixed wait gives a stray
        // task time to show.
        idle(200);
        assertSame(source, element.bitmap);
        assertEquals(editor.getString(R.string.background_select_tip), ShadowToast.getTextOfLatestToast());
        // The refused click leaves the no-filter cell selected.
        assertEquals(0, panel.filterAdapter.selectedPosition);
    }

    @Test
    public void anEdgeLevelFeathersTheCutoutsOutlineOverItsFilter() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        BaseElement element = element(editor);
        Bitmap source = element.bitmap;
        // Picture x 23 is three columns inside the block's left side and fully opaque before any
        // edge.
        assertEquals(255, Color.alpha(canvasPixel(editor, 23, 50)));

        // a filter first: the edge goes over it
        FilterFragment filterPanel = openFilter(editor);
        row(filterPanel.filterRecycler, 1).performClick();
        waitForPicture(element, source);
        int filteredColour = element.bitmap.getPixel(50, 50);
        filterPanel.requireView().findViewById(R.id.iv_filter_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.tv_editor_edge).performClick();
        EdgeFragment panel = (EdgeFragment) editor.panel;
        // The panel has one row per entry; a row's index is the element's level, and the entry's
        // value is its edgeValue.
        int[] levels = editor.getResources().getIntArray(R.array.edgeLevel);
        assertEquals(levels.length, panel.edgeAdapter.getItemCount());
        assertEquals(0, panel.edgeAdapter.selectedPosition);

        Bitmap before = element.bitmap;
        // The click goes to the row's inner view, not to the row itself.
        row(panel.recyclerView, 5).findViewById(R.id.tv_adapter_edge_background).performClick();
        waitForPicture(element, before);
        Bitmap edged = element.bitmap;
        // x 20 is the block's first column, the outline itself.
        int outline = Color.alpha(edged.getPixel(20, 50));
        assertTrue("the outline fades: " + outline, outline < 64);
        // Half the edge value inwards: if levels[5] were 10, this reads x 25.
        assertTrue("less so inwards", Color.alpha(edged.getPixel(20 + levels[5] / 2, 50)) > outline);
        // The top row lies on the picture's border and fades by the same amount as the side.
        assertEquals("on the picture's border too", outline, Color.alpha(edged.getPixel(50, 0)));
        assertEquals("the middle stays whole", 255, Color.alpha(edged.getPixel(50, 50)));
        assertEquals("under its filter", filteredColour, edged.getPixel(50, 50));
        // x 18 lies outside the block, where the feathering must add nothing.
        assertEquals("nothing grows outside", 0, Color.alpha(edged.getPixel(18, 50)));
        // A point between the outline columns, mapped onto the canvas, must come out less than
        // half opaque.
        assertTrue("on the canvas too", Color.alpha(canvasPixel(editor, 21.5f, 50)) < 128);
        assertEquals(5, element.edgeItem.level);
        assertEquals(levels[5], element.edgeItem.edgeValue);
        assertEquals(5, panel.edgeAdapter.selectedPosition);

        // a filter chosen afterwards keeps the edge
        panel.requireView().findViewById(R.id.iv_edge_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterFragment filterAgain = openFilter(editor);
        before = element.bitmap;
        row(filterAgain.filterRecycler, 3).performClick();
        waitForPicture(element, before);
        // A new filter, cell 3, must leave the outline alpha found before exactly as it was.
        assertEquals(outline, Color.alpha(element.bitmap.getPixel(20, 50)));
        assertEquals(filtered(source, 3).getPixel(50, 50), element.bitmap.getPixel(50, 50));
        filterAgain.requireView().findViewById(R.id.iv_filter_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the panel opens on the element's level; level 0 gives the hard outline back
        editor.findViewById(R.id.tv_editor_edge).performClick();
        EdgeFragment again = (EdgeFragment) editor.panel;
        assertEquals(5, again.edgeAdapter.selectedPosition);
        // Row 0 may already be laid out; if not, row() scrolls to it.
        EdgeAdapter.EdgeViewHolder first = (EdgeAdapter.EdgeViewHolder) again.recyclerView.findViewHolderForAdapterPosition(0);
        before = element.bitmap;
        (first != null ? first.itemView : row(again.recyclerView, 0)).findViewById(R.id.tv_adapter_edge_background).performClick();
        waitForPicture(element, before);
        assertEquals(255, Color.alpha(element.bitmap.getPixel(20, 50)));
        assertEquals(0, element.edgeItem.level);
    }

    @Test
    public void theOpacityBarSetsTheCutoutLayersAlpha() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        BaseElement element = element(editor);
        editor.findViewById(R.id.tv_editor_opacity).performClick();
        TransparentFragment panel = (TransparentFragment) editor.panel;
        // The bar's range is a raw 0 to 255 alpha, while the text shows a percentage.
        assertEquals("opaque at first", 255, panel.alphaSeekBar.getProgress());
        assertEquals("100", panel.alphaValueText.getText().toString());

        // setProgress from code still reaches the bar's listener, so the alpha is read at once
        // with no idle.
        panel.alphaSeekBar.setProgress(128);
        assertEquals(128, element.paint.getAlpha());
        // 128 / 255 is about 50.2 percent, shown as "50".
        assertEquals("50", panel.alphaValueText.getText().toString());
        int shown = canvasPixel(editor, 50, 50);
        // An export alpha of about 128 means nothing opaque lies under the cut-out at that point.
        assertEquals("the canvas shows through the cut-out", 128, Color.alpha(shown), 1);
        // The colour stays the cut-out's own and is not darkened by the lower alpha.
        assertEquals("in its own colour", Color.red(ORANGE), Color.red(shown), 2);

        panel.requireView().findViewById(R.id.iv_transparent_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(editor.panel);
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
        assertEquals("the alpha stays", 128, element.paint.getAlpha());

        editor.findViewById(R.id.tv_editor_opacity).performClick();
        TransparentFragment again = (TransparentFragment) editor.panel;
        // The reopened bar starts from the element's paint alpha, not from 255.
        assertEquals("the bar opens on the layer's alpha", 128, again.alphaSeekBar.getProgress());
        again.alphaSeekBar.setProgress(0);
        // Zero alpha leaves the canvas fully clear over the cut-out.
        assertEquals(0, Color.alpha(canvasPixel(editor, 50, 50)));
    }
}
