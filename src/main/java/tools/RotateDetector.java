/*
 * Keeps in angle the running total turn of a two-finger gesture, summed from one event to the next
 * through angleOf.
 */
package tools;

import android.view.MotionEvent;

/** Follows the angle between two fingers; rotating is true while two fingers are down. */
public class RotateDetector {
    public boolean rotating;
    public float angle;
    private float lastAngle;

    public void handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() == 2 && action != MotionEvent.ACTION_POINTER_UP) {
            float current = angleOf(event);
            // A new second finger, or the first two-finger event, only sets the baseline, so angle
            // does not jump; later moves add the change, e.g. lastAngle 10 and current 30 add 20.
            if (action == MotionEvent.ACTION_POINTER_DOWN || !rotating) {
                rotating = true;
            } else {
                angle += current - lastAngle;
            }
            lastAngle = current;
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            rotating = false;
        }
    }

    public static float angleOf(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
