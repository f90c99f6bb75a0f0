package tool;

import android.graphics.Canvas;

import tools.CanvasTool;

/** The layer of one text element. The text panel gives it its element and drawing; the sticker panel needs its type. */
public class TextLayer extends CanvasTool {
    @Override
    public void draw(Canvas canvas) {
    }
}
