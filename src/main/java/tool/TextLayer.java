/*
 * Keeps one text element in step with the canvas and with touches. A layout change refits it when
 * centerOnLoad is set, and a resize carries its pivot and scale over. Each TransformGesture step
 * moves, scales and turns it. The element is used without null checks, so the layer needs one from
 * construction.
 */
package tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import element.TextElement;
import tools.CanvasTool;
import tools.TransformGesture;

/**
 * The layer that holds one text element: a press on the text selects it, one finger moves it, two fingers scale
 * and turn it about their midpoint. The selected layer draws a frame around its text.
 */
public class TextLayer extends CanvasTool {
    public TextElement element;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TransformGesture gesture = new TransformGesture();

    public TextLayer(TextElement element) {
        this.element = element;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void onLayoutChanged(RectF editorRect, RectF contentRect, RectF baseRect) {
        super.onLayoutChanged(editorRect, contentRect, baseRect);
        if (element.centerOnLoad) {
            element.fit(editorRect);
        }
    }

    @Override
    public void onSizeChanged(float width, float height, Matrix matrix) {
        super.onSizeChanged(width, height, matrix);
        // With no matrix, or a centred element, the text is refitted. Otherwise its pivot is
        // mapped and its scale multiplied by sizeChange's factor, so a factor of 0.5 turns scale 2
        // into 1.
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
        // A press is claimed only on shown text and only when the point lies inside it.
        return element.visibility == View.VISIBLE && element.contains(event.getX(), event.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Deltas add to the pivot and rotation and multiply the scale, so the steps add up over
        // the gesture.
        if (gesture.onTouchEvent(event)) {
            element.pivotX += gesture.dx;
            element.pivotY += gesture.dy;
            element.scale *= gesture.zoom;
            element.rotation += gesture.turn;
            element.refresh();
        }
        // Every event is accepted, so the layer keeps the whole touch once it is claimed.
        return true;
    }

    @Override
    public void cancelTouch() {
        gesture.cancel();
    }

    @Override
    public void draw(Canvas canvas) {
        element.draw(canvas);
        // The frame is drawn only while state is 8 and the text is shown and not empty.
        if (state == 8 && element.visibility == View.VISIBLE && !element.text.isEmpty()) {
            RectF box = element.box;
            // The box's four edges as start and end pairs, e.g. (0,0) to (200,0) along the top of
            // a 200-wide box. The element's matrix then places them on the drawn text.
            float[] corners = {box.left, box.top, box.right, box.top, box.right, box.top, box.right, box.bottom,
                    box.right, box.bottom, box.left, box.bottom, box.left, box.bottom, box.left, box.top};
            element.matrix.mapPoints(corners);
            canvas.drawLines(corners, framePaint);
        }
    }
}
