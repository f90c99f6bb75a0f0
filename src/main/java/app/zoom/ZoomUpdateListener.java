/*
 * Applies each animation frame's value as an equal horizontal and vertical zoom on the
 * ZoomController, then redraws.
 */
package app.zoom;

import android.animation.ValueAnimator;

public final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ZoomController target;

    public ZoomUpdateListener(ZoomController zoomController) {
        this.target = zoomController;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast throws.
        float scaleValue = (Float) valueAnimator.getAnimatedValue();
        target.setZoom(scaleValue, scaleValue, false);
        target.invalidateView();
    }
}
