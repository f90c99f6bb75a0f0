/*
 * Keeps one picture element in step with the canvas and with touches. A layout change refits it
 * when centerOnLoad is set, and a resize carries its pivot and scale to the new canvas. A touch is
 * first claimed through onDown, and onTouchEvent then applies each TransformGesture step to the
 * element's pivot, scale and rotation. draw paints the element and, while state is 8, a frame
 * along its bitmap's edges.
 */
package tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.model.RadioResult;
import element.BaseElement;
import tools.CanvasTool;
import tools.TransformGesture;

/**
 * The layer that holds one picture element: a press on the picture selects it, one finger moves it, two fingers
 * scale and turn it about their midpoint. The selected layer draws a frame around its picture.
 */
public class FilterEditor extends CanvasTool {
    public BaseElement element;
    public int controlsVisibility = View.VISIBLE;
    /** Whether touches edit the element. */
    public boolean interactive = true;
    public boolean active;
    /**
     * Set once a gesture has moved, scaled or turned the element; this class only sets it.
     */
    public boolean invalidated;
    /** What touches do: 0 edit the picture, 8 pick a colour from the canvas. */
    public int mode;
    /** The ratio panel's last choice for this layer's canvas. */
    public RadioResult radioResult;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TransformGesture gesture = new TransformGesture();

    public FilterEditor(BaseElement element) {
        this.element = element;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
    }

    public void setControlsVisibility(int visibility) {
        controlsVisibility = visibility;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void refresh() {
        if (element != null) {
            element.refresh();
        }
    }

    /** How many pictures the layer holds: 1 with its element. */
    public int getCount() {
        return element == null ? 0 : 1;
    }

    @Override
    public void onLayoutChanged(RectF editorRect, RectF contentRect, RectF baseRect) {
        super.onLayoutChanged(editorRect, contentRect, baseRect);
        // Elements marked centerOnLoad are refitted to the editor rectangle on each layout change.
        if (element != null && element.centerOnLoad) {
            element.fit(editorRect);
        }
    }

    @Override
    public void onSizeChanged(float width, float height, Matrix matrix) {
        super.onSizeChanged(width, height, matrix);
        if (element == null) {
            return;
        }
        // With no mapping matrix, or a centred element, the element is refitted. Otherwise its
        // pivot is mapped to the new canvas and its scale multiplied by sizeChange's factor, so a
        // factor of 2 turns scale 0.5 into 1.
        if (matrix == null || element.centerOnLoad) {
            element.fit(editorRect);
        } else {
            float[] pivot = {element.pivotX, element.pivotY};
            matrix.mapPoints(pivot);
            element.scale *= sizeChange(matrix);
            element.setPivot(pivot[0], pivot[1]);
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // The press is claimed only when the layer is visible, holds a shown element and the point
        // lies inside that element.
        return visible && element != null && element.visibility == View.VISIBLE && element.contains(event.getX(), event.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no element, or when touches are off, the event is refused.
        if (element == null || !interactive) {
            return false;
        }
        // Each step's deltas are added to the pivot and rotation and multiplied into the scale, so
        // the steps add up over the gesture.
        if (gesture.onTouchEvent(event)) {
            element.pivotX += gesture.dx;
            element.pivotY += gesture.dy;
            element.scale *= gesture.zoom;
            element.rotation += gesture.turn;
            element.refresh();
            invalidated = true;
        }
        // True for every event the layer accepts, so the layer keeps the rest of the touch.
        return true;
    }

    @Override
    public void cancelTouch() {
        gesture.cancel();
    }

    @Override
    public void draw(Canvas canvas) {
        if (element == null) {
            return;
        }
        element.draw(canvas);
        // The frame is drawn only while state is 8, the controls and the element are shown, and a
        // bitmap exists.
        if (state == 8 && controlsVisibility == View.VISIBLE && element.visibility == View.VISIBLE && element.bitmap != null) {
            float w = element.bitmap.getWidth();
            float h = element.bitmap.getHeight();
            // The four edges as start and end pairs in bitmap space, e.g. (0,0) to (100,0) for the
            // top of a bitmap 100 wide. Mapping them through the element's matrix lays the frame
            // on the moved, scaled and turned picture.
            float[] corners = {0, 0, w, 0, w, 0, w, h, w, h, 0, h, 0, h, 0, 0};
            element.matrix.mapPoints(corners);
            canvas.drawLines(corners, framePaint);
        }
    }
}
