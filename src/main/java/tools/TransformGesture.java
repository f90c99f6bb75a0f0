package tools;

import android.view.MotionEvent;

/**
 * Follows one or two fingers over a layer: since the last event, how far their midpoint moved (dx, dy), how much
 * their span grew (zoom) and how far they turned (turn, degrees).
 */
public class TransformGesture {
    public float dx;
    public float dy;
    public float zoom = 1f;
    public float turn;
    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;
    private int lastPointers;

    /** Reads an event; true when it moved the same fingers as the last one, and dx, dy, zoom and turn hold the change. */
    public boolean onTouchEvent(MotionEvent event) {
        int pointers = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointers; i++) {
            x += event.getX(i) / pointers;
            y += event.getY(i) / pointers;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP) {
            cancel();
            return false;
        }
        float span = pointers > 1 ? (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) : 0;
        float angle = pointers > 1 ? (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) : 0;
        boolean moved = action == MotionEvent.ACTION_MOVE && pointers == lastPointers;
        if (moved) {
            dx = x - lastX;
            dy = y - lastY;
            boolean twoFingers = pointers > 1 && lastSpan > 0;
            zoom = twoFingers ? span / lastSpan : 1f;
            turn = twoFingers ? angle - lastAngle : 0f;
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        lastPointers = pointers;
        return moved;
    }

    public void cancel() {
        lastPointers = 0;
    }
}
