package tools;

import android.graphics.RectF;

/** The rectangles the editor view pushes into the canvas on layout. */
public class CanvasBase {
    public final RectF editorRect = new RectF();
    public final RectF contentRect = new RectF();
    public final RectF baseRect = new RectF();
    public boolean initialized;
}
