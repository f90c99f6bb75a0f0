package tools;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * One layer of the editor's canvas. State 0 is normal, 4 locked by white-balance mode and 8 selected; onDown is
 * the hit test that decides whether a press selects the layer.
 */
public abstract class CanvasTool {
    public int state;
    public boolean locked;
    /** A hidden layer is neither drawn nor picked by a touch. */
    public boolean visible = true;
    public final RectF editorRect = new RectF();

    /** A later layout of another size (a new ratio) moves the layer with the canvas, as a resize does. */
    public void onLayoutChanged(RectF editorRect, RectF contentRect, RectF baseRect) {
        RectF old = new RectF(this.editorRect);
        this.editorRect.set(editorRect);
        if (!old.isEmpty() && !old.equals(editorRect)) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(old, editorRect, Matrix.ScaleToFit.FILL);
            onSizeChanged(editorRect.width(), editorRect.height(), matrix);
        }
    }

    /** How much a resize grows a picture: the smaller of its side changes, so a picture that was whole stays so. */
    protected static float sizeChange(Matrix matrix) {
        float[] sides = {1, 1};
        matrix.mapVectors(sides);
        return Math.min(Math.abs(sides[0]), Math.abs(sides[1]));
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean onDown(MotionEvent event) {
        return false;
    }

    public void onUp(MotionEvent event) {
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void cancelTouch() {
    }

    /** The editor was resized to width x height; matrix maps the old bounds onto the new ones (null the first time). */
    public void onSizeChanged(float width, float height, Matrix matrix) {
        editorRect.set(0, 0, width, height);
    }

    /** The layer brings what it draws up to date with its content. */
    public void refresh() {
    }

    public abstract void draw(Canvas canvas);
}
