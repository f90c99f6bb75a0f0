/*
 * Draws an indeterminate busy ring as a pale track circle plus a rounded quarter arc. The arc's
 * angle comes from the system uptime, so every frame redraws it in the right place without any
 * stored state. onDraw schedules the next frame while the view is shown.
 */
package com.fenvaro.cutoutbackgroud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The save screen's busy ring: a faint full circle with a quarter arc going round it once a second
 * while the bar is shown.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x332C72FF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF2C72FF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The stroke is centred on the oval's edge, so shrinking the side by one stroke width
        // keeps half a stroke of room on every side.
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) - arcPaint.getStrokeWidth();
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
        oval.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawOval(oval, trackPaint);
        // Uptime modulo 1000 ms maps to 0..360 degrees. Example: 250 ms gives 90, and with the −90
        // shift the arc starts at three o'clock.
        float start = SystemClock.uptimeMillis() % 1000 * 360f / 1000f;
        canvas.drawArc(oval, start - 90f, 90f, false, arcPaint);
        if (isShown()) {
            // Asks for the next frame only while the view is shown, so the animation stops once
            // the view is hidden.
            postInvalidateOnAnimation();
        }
    }
}
