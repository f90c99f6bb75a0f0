/*
 * Centres a start drawable and its text as one block by shifting the whole canvas sideways before
 * the normal text drawing.
 */
package com.fenvaro.cutoutbackgroud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with its start drawable, both centred together in the view.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable start = getCompoundDrawablesRelative()[0];
        if (start != null) {
            float content = getPaint().measureText(getText().toString()) + start.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Example: width 300, start padding 16, text 100, drawable 24, gap 8 gives content 132
            // and a shift of 84 − 16 = 68 px.
            canvas.translate((getWidth() - content) / 2f - getPaddingStart(), 0);
        }
        super.onDraw(canvas);
    }
}
