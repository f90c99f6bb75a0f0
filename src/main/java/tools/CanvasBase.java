package tools;

import android.graphics.RectF;

import app.zoom.ZoomController;

/** The rectangles the editor view pushes into the canvas on layout; the canvas is what zooms and redraws. */
public abstract class CanvasBase extends ZoomController {
    public final RectF editorRect = new RectF();
    public final RectF contentRect = new RectF();
    public final RectF baseRect = new RectF();
    public boolean initialized;
}
