/*
 * Flags the shared ZoomController while a zoom animation runs and, when the animation ends, undoes
 * any net growth of the display rectangle.
 */
package app.zoom;

import android.animation.Animator;

public final class ZoomAnimatorListener implements Animator.AnimatorListener {

    public final ZoomController target;

    public ZoomAnimatorListener(ZoomController zoomController) {
        this.target = zoomController;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        target.isZoomAnimating = true;
        target.animationStartWidth = target.displayRect.width();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        float targetWidth = target.displayRect.width();
        // For example, a width going from 100 to 200 gives 2, which is inverted to 0.5 and applied
        // so the rectangle returns to its starting size; shrinking or unchanged widths are kept.
        float widthScale = targetWidth / target.animationStartWidth;
        if (widthScale > 1.0F) {
            widthScale = (1.0F / widthScale);
            target.setZoom(widthScale, widthScale, true);
            target.invalidateView();
        }
        target.isZoomAnimating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Cancelling skips the size correction.
        target.isZoomAnimating = false;
    }


    @Override
    public final void onAnimationRepeat(Animator animator) {
        // No action required...
    }
}
