/*
 * Small view and context helpers: a fade-in animation, a tint filter, an ads-suppression toggle
 * and an orientation check.
 */
package app.animation2

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.promotion.ads.helper.AdsHelper

fun fadeIn(target: ViewGroup) {
    ValueAnimator.ofFloat(0.0f, 1.0f).apply {
        duration = 300L
        // With type 0, the listener sets target's alpha on each frame, going from 0 to 1 over 300
        // ms.
        addUpdateListener(AnimationUpdateListener(0, target))
        start()
    }
}

fun createTintFilter(color: Int): PorterDuffColorFilter {
    return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}

/**
 * Does nothing when the fragment has no activity; otherwise it writes the flag to AdsHelper's
 * showing field.
 */
fun Fragment.setAdsSuppressed(isSuppressed: Boolean) {
    this.activity?.let {
        val instance = AdsHelper.getInstance(it.application)
        instance.showing = isSuppressed
    }
}

val Context.isLandscape
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
