package app.animation2

import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ViewGroup

/**
 * Fades the group from transparent to opaque over 300 ms, starting at once.
 */
fun fadeIn(target: ViewGroup) {
    ValueAnimator.ofFloat(0.0f, 1.0f).apply {
        duration = 300L
        addUpdateListener(AnimationUpdateListener(0, target))
        start()
    }
}

fun createTintFilter(color: Int): PorterDuffColorFilter {
    // SRC_ATOP tints only drawn pixels, so transparent areas stay transparent.
    return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}
