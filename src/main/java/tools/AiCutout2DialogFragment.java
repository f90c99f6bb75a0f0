package tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import callbacks.EditorInvalidator;
import result.CutoutResult;
import session.EditorSession;

/**
 * The background editor's layer engine (not a dialog, whatever its name): the background layer at index 0, the
 * picture layers over it, the stencil cover on top, and the canvas-wide gestures for touches no layer takes.
 */
public class AiCutout2DialogFragment extends CanvasGroup {
    public final EditorInvalidator invalidator;
    public final EditorSession session;
    public boolean wBalanceMode;
    public boolean scaling;
    public boolean rotating;
    public final RotateDetector rotateDetector = new RotateDetector() {
        @Override
        public void handleTouch(MotionEvent event) {
            super.handleTouch(event);
            AiCutout2DialogFragment.this.rotating = rotating;
        }
    };
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    /** The element being edited (the cut-out's). */
    public Object currentElement;
    public boolean hasCutout;
    public CutoutResult cutoutResult;

    public AiCutout2DialogFragment(Context context, EditorInvalidator invalidator) {
        this.invalidator = invalidator;
        session = new EditorSession(invalidator);
        layers.add(session);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    public void draw(Canvas canvas) {
        for (CanvasTool tool : layers) {
            if (tool.visible) {
                tool.draw(canvas);
            }
        }
        session.drawCover(canvas);
    }

    public void refresh() {
        invalidator.invalidateView();
    }

    @Override
    public void invalidateView() {
        refresh();
    }

    /**
     * Zooms the canvas's content by sx, sy about the centre of what is shown: every layer is mapped as on a
     * resize of the canvas.
     */
    @Override
    public void setZoom(float sx, float sy, boolean finished) {
        if (displayRect.isEmpty()) {
            displayRect.set(editorRect);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, displayRect.centerX(), displayRect.centerY());
        matrix.mapRect(displayRect);
        for (CanvasTool tool : layers) {
            tool.onSizeChanged(editorRect.width(), editorRect.height(), matrix);
        }
    }

    /** Makes the layer the selected one, as a press on it does. */
    public void setSelected(CanvasTool tool) {
        if (layers.selected != null) {
            layers.selected.setState(0);
        }
        layers.select(layers.tools.indexOf(tool));
        tool.setState(8);
    }

    /** The canvas drawn at the given width (the height follows the canvas's ratio), without selection frames. */
    public Bitmap export(int width) {
        RectF rect = editorRect;
        float scale = width / rect.width();
        Bitmap bitmap = Bitmap.createBitmap(width, Math.round(rect.height() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        canvas.translate(-rect.left, -rect.top);
        CanvasTool selected = layers.selected;
        if (selected != null) {
            selected.setState(0);
        }
        draw(canvas);
        if (selected != null) {
            selected.setState(8);
        }
        return bitmap;
    }
}
