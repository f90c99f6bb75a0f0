package app.common;

import android.graphics.drawable.Drawable;

import app.ui.ratio.AspectRatioImageTarget;

/** Work posted to a view's queue; kind 1 sizes an AspectRatioImageTarget's view to the drawable it shows. */
public final class PostedRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public PostedRunnable(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 1) {
            AspectRatioImageTarget.setDrawableWithRatio((AspectRatioImageTarget) target, (Drawable) value);
        }
    }
}
