/*
 * An image view target that can resize its view's height to the drawable's aspect ratio at the
 * current width before showing it. setResource shows the drawable at once and also posts a
 * follow-up to the view's message queue.
 */
package app.ui.ratio;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.google.android.material.imageview.ShapeableImageView;

import app.common.PostedRunnable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

public final class AspectRatioImageTarget extends DrawableImageViewTarget {
    public AspectRatioImageTarget(ShapeableImageView imgTarget) {
        super(imgTarget);
    }

    public static void setDrawableWithRatio(AspectRatioImageTarget target, Drawable drawable) {
        int w = target.view.getWidth();
        if (drawable != null) {
            // The ratio is width over height, so a 400 by 300 drawable gives about 1.333 and an
            // 800-pixel-wide view becomes 600 tall. A view that has not been laid out has width 0
            // and gets height 0.
            float ratio = (drawable.getIntrinsicWidth() * 1f) / drawable.getIntrinsicHeight();
            ViewGroup.LayoutParams layoutParams = target.view.getLayoutParams();
            layoutParams.height = (int) (w / ratio);
            target.view.setLayoutParams(layoutParams);
        }
        target.superShowDrawable(drawable);
    }

    @Override // DrawableImageViewTarget
    protected final void setResource(Drawable drawable) {
        super.setResource(drawable);
        this.view.post(new PostedRunnable(this, 1, drawable));
    }

    // Lets the static helper call the parent implementation without posting again.
    private void superShowDrawable(Drawable drawable) {
        super.setResource(drawable);
    }
}
