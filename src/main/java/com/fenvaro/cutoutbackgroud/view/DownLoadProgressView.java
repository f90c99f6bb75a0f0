/*
 * Paints a partial fill under the text to show a download percentage that setProgress clamps and
 * stores.
 */
package com.fenvaro.cutoutbackgroud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A button-like text whose ground fills from the left with the download's progress (0 to 100).
 */
public class DownLoadProgressView extends AppCompatTextView {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public DownLoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0x662C72FF);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 200, progress 25 fills 50 px. The fill is drawn before super so the text
        // stays on top.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), fill);
        super.onDraw(canvas);
    }
}
