/*
 * Paints the chosen background picture tiled across the whole view. Until a background is set, it
 * draws nothing.
 */
package com.fenvaro.aicutoutlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The backdrop behind the cutout: the chosen background picture, tiled.
 */
public class SolsaRexBgView extends View {
    private final Paint paint = new Paint();

    public SolsaRexBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCutoutBackgroundBitmap(Bitmap bitmap) {
        // REPEAT in both directions tiles from the view's top-left corner at the picture's own
        // pixel size.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No shader exists until setCutoutBackgroundBitmap runs, so the view stays empty until
        // then.
        if (paint.getShader() != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
