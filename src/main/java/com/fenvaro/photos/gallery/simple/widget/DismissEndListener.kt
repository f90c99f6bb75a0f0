/*
 * Calls onReset on the frame layout's dismiss listener, if one is set, once the animation it
 * listens to ends.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DismissEndListener(val frameLayout: DismissFrameLayout) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        frameLayout.mDismissListener?.onReset()
    }
}
