/*
 * Draws a saturation–value square for one hue, with a ring thumb at the current colour, and turns
 * touches into colours. The hue, saturation and value live in one ColorModel field that setInit,
 * setHue and touches all write. Both onSizeChanged and setters call updateShaders, which rebuilds
 * the two gradients. A colour set before layout is stored and then drawn once the square has a
 * size. Every change except setInit goes out through report as a fresh copy.
 */
package com.fenvaro.cutoutbackgroud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.model.ColorModel;

/**
 * The colour popup's square for one hue: saturation grows to the right, value falls downwards. A
 * touch moves the thumb and reports the colour under it; a new hue from the wheel is reported too.
 */
public class BackgroundColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(ColorModel color);
    }

    private final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF square = new RectF();
    /**
     * Holds the shown colour. Saturation and value stay in 0 to 1 when they come from touches, and
     * map straight to the thumb's position in the square.
     */
    private final ColorModel color = new ColorModel();
    private final float thumbRadius;
    private OnColorChangedListener listener;

    public BackgroundColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the thumb is 16 px in radius, and the square is inset by that much on every
        // side.
        thumbRadius = 8 * density;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2 * density);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the given colour without reporting it. */
    public void setInit(ColorModel model) {
        color.hue = model.hue;
        color.saturation = model.saturation;
        color.value = model.value;
        updateShaders();
        invalidate();
    }

    /** Recolours the square for the hue and reports the colour now under the thumb. */
    public void setHue(float hue) {
        color.hue = hue;
        updateShaders();
        invalidate();
        // Unlike setInit, a hue change is reported, because the colour under the unmoved thumb has
        // changed.
        report();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The largest square that fits, centred, inset so the thumb stays inside the view.
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) - 2 * thumbRadius;
        // Example: w 300, h 200, no padding, thumbRadius 16 gives side 168, left (300 − 168) / 2 =
        // 66, top (200 − 168) / 2 = 16.
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
        square.set(left, top, left + side, top + side);
        updateShaders();
    }

    private void updateShaders() {
        // Before the first layout the square is empty and gradients cannot be placed;
        // onSizeChanged calls this again once it has a size.
        if (square.isEmpty()) {
            return;
        }
        int pure = Color.HSVToColor(new float[]{color.hue, 1f, 1f});
        // The bottom layer runs white to the pure hue from left to right, giving saturation 0 at
        // the left edge and 1 at the right.
        saturationPaint.setShader(new LinearGradient(square.left, square.top, square.right, square.top, Color.WHITE, pure, Shader.TileMode.CLAMP));
        // The top layer darkens from clear at the top to black at the bottom, so value is 1 on the
        // top edge and 0 on the bottom.
        valuePaint.setShader(new LinearGradient(square.left, square.top, square.left, square.bottom, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (square.isEmpty()) {
            return;
        }
        canvas.drawRect(square, saturationPaint);
        canvas.drawRect(square, valuePaint);
        // Example: square 66..234 wide, saturation 0.5, value 0.25 puts the thumb at x 150 and y
        // 16 + 0.75 × 168 = 142.
        float x = square.left + color.saturation * square.width();
        float y = square.top + (1f - color.value) * square.height();
        thumbPaint.setColor(Color.BLACK);
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
        thumbPaint.setColor(Color.WHITE);
        // A white ring inside a black one keeps the thumb visible on both light and dark parts of
        // the square.
        canvas.drawCircle(x, y, thumbRadius - thumbPaint.getStrokeWidth(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (square.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag. DOWN then falls through so the
                // first touch already picks a colour.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Example: left 66, width 168, x 150 gives saturation 0.5. Touches outside the
                // square are clamped to its edge.
                color.saturation = clamp((event.getX() - square.left) / square.width());
                color.value = 1f - clamp((event.getY() - square.top) / square.height());
                invalidate();
                report();
                return true;
            default:
                // Other actions, such as a cancel, are consumed but change nothing.
                return true;
        }
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }

    /** Each report is a new ColorModel, so a kept colour does not follow later touches. */
    private void report() {
        if (listener != null) {
            ColorModel picked = new ColorModel();
            picked.hue = color.hue;
            picked.saturation = color.saturation;
            picked.value = color.value;
            listener.onColorChanged(picked);
        }
    }
}
