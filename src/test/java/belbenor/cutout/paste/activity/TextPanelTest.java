/*
 * Exercises the editor's text panel. Typed words become a third layer after the background and the
 * cut-out, and choices in the colour, style, background and font lists change how the exported
 * canvas draws it. type() goes through the input box and returns the panel, or null when none
 * opened. pick() clicks a row of one list, and count and ink measure the result in pixels. A font
 * still to be fetched gets a row inserted in the Font table, which the panel then downloads from
 * the stub server before using it.
 */
package belbenor.cutout.paste.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static belbenor.cutout.paste.activity.EditorTestSupport.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.download.dao.CutoutStickerViewModel;
import app.download.dao.DownloadDatabaseHelper;
import app.download.model.Font;
import app.sticker.FontFragment;
import app.sticker.TextFragment;
import common.AddressResolver;
import element.TextElement;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import tool.TextLayer;

/**
 * The editor's text panel: typed words become a text layer on the canvas in the chosen colour, style and background;
 * a font not downloaded yet is downloaded first, then used; an empty text leaves no layer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPanelTest {
    /**
     * RED is row 4 of the text colour list; YELLOW is the fill of background row 1.
     */
    private static final int RED = Color.parseColor("#f44336");
    private static final int YELLOW = Color.parseColor("#FFEB3B");

    private Application app;
    private File cutout;
    private Downloads downloads;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AddressResolver.lastClickTime = 0;
        downloads = new Downloads(app, 0);
        cutout = blueSquareCutout(app);
    }

    @After
    public void tearDown() {
        downloads.stop();
    }

    /** The text button, the words typed into the input, its OK: the text panel, once its lists are read. */
    private static TextFragment type(Cutout2BackgroundActivity editor, String words) throws InterruptedException {
        editor.findViewById(R.id.tv_editor_text).performClick();
        assertEquals("the input shows", View.VISIBLE, editor.inputLayout.getVisibility());
        editor.textInput.setText(words);
        editor.findViewById(R.id.tv_editor_input_ok).performClick();
        assertEquals("and closes", View.GONE, editor.inputLayout.getVisibility());
        idle(100);
        if (!(editor.panel instanceof TextFragment)) {
            return null;
        }
        TextFragment panel = (TextFragment) editor.panel;
        for (int i = 0; i < 250 && panel.getBackgroundAdapter().getItemCount() == 0; i++) {
            idle(20);
        }
        return panel;
    }

    /** A tap on the row at position of the panel's list id. */
    private static void pick(TextFragment panel, int id, int position) throws InterruptedException {
        RecyclerView list = panel.requireView().findViewById(id);
        // Lays the list out at exactly 2000 × 200 px so it has room to bind rows before the scroll
        // and lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        list.scrollToPosition(position);
        idle(40);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shows", row);
        // Tries the clickable child of a style row, then of a background row, then of a font row.
        // The row view itself is clicked only when none of the three ids is in it.
        View target = row.itemView.findViewById(R.id.adapter_text_style_title);
        if (target == null) {
            target = row.itemView.findViewById(R.id.ll_text_background);
        }
        if (target == null) {
            target = row.itemView.findViewById(R.id.bg_text_adapter_font_main);
        }
        (target != null ? target : row.itemView).performClick();
        idle(40);
    }

    /**
     * Counts exact matches only, so blended edge pixels are left out; that is why equal counts can
     * prove the text drew the same pixels again.
     */
    private static int count(Bitmap bitmap, int color) {
        int found = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    found++;
                }
            }
        }
        return found;
    }

    /** The pixels near color (the text's edges are blended with what lies under them). */
    private static int ink(Bitmap bitmap, int color) {
        int found = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 128 && Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                        + Math.abs(Color.blue(pixel) - Color.blue(color)) < 120) {
                    found++;
                }
            }
        }
        return found;
    }

    private static TextElement text(Cutout2BackgroundActivity editor) {
        // Layer 0 is the background and layer 1 the cut-out, so the text is layer 2.
        return ((TextLayer) editor.editor.layers.getLayer(2)).element;
    }

    @Test
    public void typedWordsBecomeATextLayerInTheChosenColourStyleAndBackground() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        assertEquals(0, count(editor.editor.export(200), Color.WHITE));
        TextFragment panel = type(editor, "HHHH");
        assertNotNull("the text panel opens for the new text", panel);
        assertEquals("the background, the cut-out and the text", 3, editor.editor.layers.size());
        assertSame(editor.textLayer, editor.editor.layers.getLayer(2));
        assertEquals("HHHH", text(editor).text);
        // New text is white, and the canvas had no white pixel before it.
        assertTrue("drawn in white at first", count(editor.editor.export(200), Color.WHITE) > 20);
        assertEquals(4, panel.getTextStyleAdapter().getItemCount());

        pick(panel, R.id.rv_text_color, 4);
        assertEquals(RED, text(editor).textColor);
        Bitmap normal = editor.editor.export(200);
        int red = count(normal, RED);
        int redInk = ink(normal, RED);
        assertTrue("the text is drawn in the chosen colour", red > 20);
        // Once red, no pixel is white, so the colour replaced the white rather than drawing over
        // it.
        assertEquals("and no longer in white", 0, count(normal, Color.WHITE));

        pick(panel, R.id.rv_text_style, 1);
        assertEquals(TextElement.STYLE_BOLD, text(editor).style);
        assertEquals(1, panel.getTextStyleAdapter().getSelectedPosition());
        // Bold and underline must each add more than 10% to the red ink count. Back on row 0, the
        // exact red count equals the earlier one.
        assertTrue("bold draws more of it", ink(editor.editor.export(200), RED) > redInk * 1.1);
        pick(panel, R.id.rv_text_style, 3);
        assertTrue("so does the underline", ink(editor.editor.export(200), RED) > redInk * 1.1);
        pick(panel, R.id.rv_text_style, 0);
        assertEquals(red, count(editor.editor.export(200), RED));

        assertEquals(0, count(editor.editor.export(200), YELLOW));
        pick(panel, R.id.rv_text_background, 1);
        Bitmap ground = editor.editor.export(200);
        // The yellow fill covers more pixels than the text, and the red count stays the same, so
        // the text is drawn over it.
        assertTrue("the chosen background behind the text", count(ground, YELLOW) > red);
        assertEquals("the text over it", red, count(ground, RED));
        pick(panel, R.id.rv_text_background, 0);
        assertEquals("none again", 0, count(editor.editor.export(200), YELLOW));

        panel.requireView().findViewById(R.id.iv_text_ok).performClick();
        assertNull("OK closes the panel", editor.panel);
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
        assertEquals("the text stays on the canvas", red, count(editor.editor.export(200), RED));
    }

    @Test
    public void aFontNotDownloadedIsDownloadedFirstThenUsed() throws Exception {
        // getDatabase is called before DownloadDatabaseHelper.instance is read. The inserted row's
        // downloadPath is also the tag of the font's download work awaited below.
        new CutoutStickerViewModel(app).getDatabase();
        androidx.sqlite.db.SupportSQLiteDatabase db = DownloadDatabaseHelper.instance.database.getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO Font (id, fileName, groupName, downloadPath, downloadType, thumbPath, versionCode, fontType, position, fontName)"
                + " VALUES (41, 'mono_oblique.ttf', 'classic', 'font/mono_oblique.ttf', 'font', 'font/mono_thumb.png', '1', 1, 1, 'Mono Oblique')");
        Cutout2BackgroundActivity editor = open(cutout, null);
        TextFragment panel = type(editor, "HHHH");
        FontFragment fonts = (FontFragment) panel.getChildFragmentManager().findFragmentById(R.id.fl_text_font);
        for (int i = 0; i < 250 && fonts.getFontAdapter().getItemCount() < 2; i++) {
            idle(20);
        }
        assertEquals("the default font and the catalogue's", 2, fonts.getFontAdapter().getItemCount());
        Font mono = fonts.getFontAdapter().items.get(1);
        assertEquals("Mono Oblique", mono.name);
        // location is 1 before the download and 0 once the font is on the device.
        assertEquals("not on this device yet", 1, mono.location);
        Bitmap before = editor.editor.export(200);

        pick(panel, R.id.rv_text_font, 1);
        // Picking the row starts the download, and the text keeps its font until the file arrives.
        assertEquals("the download runs", 1, fonts.getFontAdapter().items.get(1).downloading);
        assertNull("and the text keeps its font meanwhile", text(editor).fontPath);
        // Polls the Font row's downloadState column until it reads 1.
        for (int i = 0; i < 250 && downloadState(db) != 1; i++) {
            idle(20);
        }
        assertEquals("the font's row says so", 1, downloadState(db));

        finish(app, () -> WorkManager.getInstance(app).getWorkInfosByTag("font/mono_oblique.ttf").get());
        // the text takes the font first; the list learns the font is on the device from its row just after
        for (int i = 0; i < 500 && (text(editor).fontPath == null || fonts.getFontAdapter().items.get(1).location != 0); i++) {
            idle(20);
        }
        assertNotNull("once downloaded, the font is used", text(editor).fontPath);
        assertTrue(text(editor).fontPath.endsWith("mono_oblique.ttf"));
        assertTrue(new File(text(editor).fontPath).length() > 0);
        assertNotEquals(Typeface.DEFAULT, text(editor).typeface);
        assertEquals("and chosen in the list", 1, fonts.getFontAdapter().selectedPosition);
        assertEquals(0, fonts.getFontAdapter().items.get(1).location);
        // sameAs compares every pixel, so any change in the glyphs counts.
        assertFalse("the text is drawn in it", before.sameAs(editor.editor.export(200)));

        pick(panel, R.id.rv_text_font, 0);
        assertNull("the default font again", text(editor).fontPath);
        // Back on the default font, the export matches the first one pixel for pixel.
        assertTrue(before.sameAs(editor.editor.export(200)));
    }

    private static int downloadState(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Try-with-resources closes the cursor; moveToFirst puts it on the only row, id 41.
        try (android.database.Cursor cursor = db.query("SELECT downloadState FROM Font WHERE id = 41")) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void anEmptyTextLeavesNoLayer() throws Exception {
        Cutout2BackgroundActivity editor = open(cutout, null);
        // Empty words open no panel and add no text layer.
        assertNull("no words: no panel", type(editor, ""));
        assertEquals("and no text layer", 2, editor.editor.layers.size());
        assertNull(editor.textLayer);
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());

        TextFragment panel = type(editor, "HHHH");
        assertEquals(3, editor.editor.layers.size());
        // The keyboard button closes the panel and puts the old words back into the input.
        panel.requireView().findViewById(R.id.iv_text_keyboard).performClick();
        assertNull("the keyboard button closes the panel", editor.panel);
        assertEquals("and edits the words again", "HHHH", editor.textInput.getText().toString());
        editor.textInput.setText("");
        // Confirming empty words removes the existing text layer, which leaves no white pixel on
        // the canvas.
        editor.findViewById(R.id.tv_editor_input_ok).performClick();
        assertEquals("emptied, the text leaves its layer", 2, editor.editor.layers.size());
        assertEquals(0, count(editor.editor.export(200), Color.WHITE));
    }
}
