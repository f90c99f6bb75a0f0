package app.zoom;

import android.graphics.RectF;

/**
 * What the zoom animator listeners drive: the rectangle the content is shown in, a flag that is set
 * while a zoom animation runs, and the calls that rescale the content and redraw it.
 */
public abstract class ZoomController {
    /** True from the start of a zoom animation until it ends or is cancelled. */
    public boolean isZoomAnimating;
    /** The width of displayRect when the running zoom animation started. */
    public float animationStartWidth;
    /** Where the content is shown, in view coordinates. */
    public RectF displayRect = new RectF();

    /**
     * Scales the content by sx, sy relative to its current size, which changes displayRect. The
     * listeners pass finished = true only for the correction made when an animation ends.
     */
    public abstract void setZoom(float sx, float sy, boolean finished);

    /** Redraws the content. */
    public abstract void invalidateView();

    /** Redraws the content after a change; flags say what changed (16: a layer shown or hidden). */
    public void invalidate(int flags) {
        invalidateView();
    }
}
