package com.fenvaro.cutoutbackgroud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour popup's hue ring: hue 0 (red) at three o'clock, growing clockwise. A touch that starts
 * on the ring moves the thumb round it and reports the hue under the finger.
 */
public class ColorWheelView extends View {

    public interface OnColorChangedListener {
        void onHueChanged(float hue);
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float ringWidth;
    private float centerX, centerY, radius;
    private float hue;
    private OnColorChangedListener listener;

    public ColorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringWidth = 20 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        thumbPaint.setStrokeWidth(2 * density);
    }

    /** Moves the thumb to the hue without reporting it. */
    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        // The thumb is a little wider than the ring, so the ring sits that much inside the view.
        radius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f - ringWidth / 2 - thumbPaint.getStrokeWidth();
        ringPaint.setShader(new SweepGradient(centerX, centerY, HUES, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        double angle = Math.toRadians(hue);
        float x = centerX + (float) (radius * Math.cos(angle));
        float y = centerY + (float) (radius * Math.sin(angle));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
        canvas.drawCircle(x, y, ringWidth / 2, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, ringWidth / 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the ring (give or take a ring width) turns the wheel.
                if (radius <= 0 || Math.abs((float) Math.hypot(dx, dy) - radius) > ringWidth) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
                hue = degrees < 0 ? degrees + 360f : degrees;
                invalidate();
                if (listener != null) {
                    listener.onHueChanged(hue);
                }
                return true;
            default:
                return true;
        }
    }
}
